/*
 * Exercises the app's features end to end in Robolectric, against Api's mock server. Each test
 * calls start, sometimes with a referrer. It then acts through real views, the shared view model
 * or the activity's callbacks, and checks the screen, saved preferences, recorded requests or the
 * VPN service's state. Asynchronous work is awaited with run and a condition, and work already
 * queued on the main looper with idle. Setting LiveData values directly skips the screens that
 * would normally set them.
 */
package com.ex.sputnikvpn

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.SkuDetails
import com.ex.sputnikvpn.models.CredentialsHelper
import com.ex.sputnikvpn.start.Phone
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.StandInRewardedVideoAd
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.strongswan.android.R
import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.logic.VpnStateService.State
import java.time.Duration

/** One test for each feature of the app, run as the app runs. */
class FeaturesTest : AppTest() {

    /**
     * performClick runs the listener synchronously. It needs a screen with the start button to be
     * showing, otherwise findViewById yields null and the call throws.
     */
    private fun clickStart() = activity.findViewById<View>(R.id.vpn_start_button).performClick()

    /**
     * The nullable cast turns an absent dialog into null, which the reward tests assert on.
     */
    private fun rewardDialog() = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?

    /** Taps the start button, lets the phone launch the control activity and the tunnel settle. */
    private fun connect() {
        clickStart()
        // The wait does not assert; callers check the state afterwards.
        run(3000) { vpn.state == State.CONNECTED }
    }

    @Test
    fun startAndLogin() {
        // With this referrer the test expects adsMode "1" and sub_referrer "campaign", and the
        // postback test expects cid=7.
        start("7.campaign.1")
        assertEquals("1", prefs.referrer!!.adsMode)
        // The register body must carry the device's ad id, the stored authorization token as
        // password, and the referrer's middle part.
        val register = Api.requests.first { it.path == "/apiv2/auth/register" }.body.readUtf8()
        val id = CredentialsHelper(app).getAdvertismentId()!!
        assertTrue(register.contains("\"adv_id\":\"$id\""))
        assertTrue(register.contains("\"password\":\"${CredentialsHelper(app).getAuthorizationToken()}\""))
        assertTrue(register.contains("\"sub_referrer\":\"campaign\""))
        // The token from Api.TOKEN is saved and then sent as a Bearer header on the server-list
        // request.
        assertEquals("tok", prefs.accessToken!!.payload.accessToken)
        assertEquals("Bearer tok", Api.requests.first { it.path == "/apiv2/servers/strongswan" }.getHeader("Authorization"))
        assertEquals(View.VISIBLE, activity.binding.navView.visibility)

        // The Play Store's service going away after the referrer was read is no error.
        val errors = mutableListOf<Throwable>()
        // Collects RxJava errors that have nowhere else to go, so the test can show that none
        // arise when the referrer client's connection is reported lost.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        (shadowOf(app).boundServiceConnections + shadowOf(app).unboundServiceConnections)
            .filter { it.javaClass.name.startsWith("com.android.installreferrer") }
            .forEach { it.onServiceDisconnected(null) }
        // Null restores the default handler, so later tests are unaffected.
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun initialServerIsARandomFastestFreeOneAndSaved() {
        start()
        // Only Germany in Api.SERVERS is both fastest and free, so the random pick always lands on
        // de, and it is saved as the selected country.
        assertEquals("de", model.selectedServer.value!!.iso3166_2)
        assertEquals("de", prefs.selectedCountry)
    }

    @Test
    fun homeConnectsAndDisconnects() {
        start()
        run(2500) { model.vpnState.value != null } // the first poll may come before the service binds
        assertEquals("Press to start VPN", activity.findViewById<TextView>(R.id.vpn_status_text).text)
        connect()
        // The profile is read back from the profile database by UUID. Its gateway must be de's
        // only server, 10.0.0.1.
        val profile = VpnProfileDataSource(app).open().getVpnProfile(model.profile.value!!.getUUID())
        assertEquals("10.0.0.1", profile!!.gateway)
        run(2500) { model.vpnState.value == State.CONNECTED }
        assertEquals("VPN connected", activity.findViewById<TextView>(R.id.vpn_status_text).text)
        // A second tap on the same button disconnects.
        clickStart()
        run(3000) { vpn.state == State.DISABLED }
        assertEquals(State.DISABLED, vpn.state)
    }

    @Test
    fun homeAsksAPremiumServerOfAFreeUserForAReward() {
        start()
        // Selects us, the only premium entry, while the user has no premium status.
        model.selectedServer.value = server("us")
        idle()
        // An alpha of 0.9 shows the lock. The premium test expects 0 once premium is on.
        assertEquals(0.9f, activity.findViewById<ImageView>(R.id.lock_image_country).alpha)
        clickStart()
        idle()
        assertNotNull(rewardDialog())
        // No activity was started: the tap opened only the reward dialog, not the VPN.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun countriesSheetRefreshesAndConnectsAFreeServer() {
        start()
        connect()
        // The countries tab opens a sheet dialog rather than a destination, so its views are found
        // through ShadowDialog.
        activity.findViewById<View>(R.id.navigation_countries).performClick()
        run(1000)
        val sheet = ShadowDialog.getLatestDialog()
        val list = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        // All three entries of Api.SERVERS are listed, including the premium one.
        assertEquals(3, list.adapter!!.itemCount)

        // Cutting SERVERS before the United States entry and closing the array leaves Germany and
        // France, so after a refresh the list should drop from 3 rows to 2.
        Api.answer("/apiv2/servers/strongswan", 200, Api.SERVERS.substringBefore(",\n {\"country\":\"United States\"") + "]")
        val swipe = sheet.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        // The refresh listener is private, so reflection reads it and calls it as a pull gesture
        // would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Two server-list requests: the one at start and the refresh.
        run(5000) { Api.paths().count { it == "/apiv2/servers/strongswan" } == 2 }
        assertEquals(2, Api.paths().count { it == "/apiv2/servers/strongswan" })
        run(2000) { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)

        // While connected: the old tunnel goes down, then the new one comes up, in that order.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        run(2500)
        assertEquals("fr", model.selectedServer.value!!.iso3166_2)
        assertEquals("10.0.0.2", model.profile.value!!.gateway)
        assertEquals(State.CONNECTED, vpn.state)
        assertEquals(R.id.navigation_home, destination())
    }

    @Test
    fun countriesSheetAsksForARewardForAPremiumServer() {
        start()
        activity.findViewById<View>(R.id.navigation_countries).performClick()
        run(1000)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        // Position 2 is the United States. The selection is saved even though the reward dialog
        // stops the connection.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals("us", model.selectedServer.value!!.iso3166_2)
        assertNotNull(rewardDialog())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun rewardDialogPlaysAVideoOrOpensPremium() {
        start()
        model.selectedServer.value = server("us")
        clickStart()
        idle()
        // The title comes from the activity's newInstance call.
        assertEquals("Premium server", rewardDialog()!!.dialog!!.findViewById<TextView>(R.id.title).text)
        // Before the rewarded ad is filled, the video choice ends on the premium screen.
        rewardDialog()!!.dialog!!.findViewById<Button>(R.id.watch_video_button).performClick()
        run(1000)
        assertEquals(R.id.navigation_premium, destination())

        (MobileAds.getRewardedVideoAdInstance(app) as StandInRewardedVideoAd).fillForTest()
        // With the ad filled, the reward path starts the VPN profile through the START_PROFILE
        // action.
        activity.onRewardVideo()
        idle()
        assertEquals("org.strongswan.android.action.START_PROFILE", shadowOf(app).nextStartedActivity.action)

        // Back on Home, start still opens the dialog, since premium status was never set. The
        // premium button also leads to the premium screen.
        activity.navController.navigate(R.id.navigation_home)
        idle()
        clickStart()
        idle()
        rewardDialog()!!.dialog!!.findViewById<Button>(R.id.premium_button).performClick()
        run(1000)
        assertEquals(R.id.navigation_premium, destination())
    }

    @Test
    fun premiumScreenListsSubscriptionsAndPremiumHidesAdsAndLocks() {
        // This referrer ends in 0, unlike the 1 used by the ads tests.
        start("7.campaign.0")
        // One subscription parsed from JSON. Its productId is kept as given.
        model.skuDetails.value = listOf(SkuDetails(
            """{"productId":"1_mouth","type":"subs","title":"Month (VPN)","price":"$3.00","price_amount_micros":3000000,"price_currency_code":"USD","original_price":"$3.00"}"""
        ))
        activity.findViewById<View>(R.id.navigation_premium).performClick()
        run(1000)
        val item = activity.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
        // The adapter shows this product as "1 month".
        assertEquals("1 month", item.findViewById<TextView>(R.id.description).text)
        // The click reaches the activity through PremiumShopSelectListener. Nothing is checked
        // afterwards beyond the call not throwing.
        item.performClick()

        // With premium on, the banner container becomes INVISIBLE and the lock on the premium us
        // entry drops to alpha 0.
        model.userPremiumStatus.value = true
        model.selectedServer.value = server("us")
        activity.navController.navigate(R.id.navigation_home)
        run(1000)
        assertEquals(View.INVISIBLE, activity.binding.adViewBottom.visibility)
        assertEquals(0f, activity.findViewById<ImageView>(R.id.lock_image_country).alpha)
    }

    @Test
    fun adsShowABannerAndAnInterstitialOnEachNavigationInAdsModeOne() {
        start("7.campaign.1")
        // The banner container holds exactly one child, an AdView.
        assertTrue(activity.binding.adViewBottom.getChildAt(0) is AdView)
        assertEquals(1, activity.binding.adViewBottom.childCount)
        run(3000) { activity.interstitialAd != null }
        val ad = activity.interstitialAd!!
        // The interstitial's callback is still unset until a navigation happens. Setting it on
        // navigation is what shows the ad on each move.
        assertNull(ad.fullScreenContentCallback)
        activity.navController.navigate(R.id.navigation_premium)
        assertNotNull(ad.fullScreenContentCallback)
    }

    @Test
    fun postbackAlarmCallsTheHoldUrlAndMarksThePostbackSent() {
        start("7.campaign.1")
        run(5000) { prefs.isPostBackSend }
        // The tracker URL carries the referrer's first part, 7, as cid. dispatch matches it by the
        // /postback path alone.
        assertTrue(Api.paths().contains("/postback?userid=USER_ID&cid=7&status=waiting"))
        assertTrue(prefs.isPostBackSend)

        // Only requests after this point count. Since the flag is saved, a new postback() must not
        // call /apiv2/postback.
        Api.requests.clear()
        model.postback()
        run(500)
        assertFalse(Api.paths().contains("/apiv2/postback"))
    }

    @Test
    fun failoverSwitchesToAnotherFreeServerAfterFiveConnectingReports() {
        start()
        repeat(5) { model.vpnState.value = State.CONNECTING }
        assertEquals("de", model.selectedServer.value!!.iso3166_2)
        model.vpnState.value = State.CONNECTING
        assertEquals("fr", model.selectedServer.value!!.iso3166_2)
        assertEquals("10.0.0.2", model.profile.value!!.gateway)
        assertEquals("org.strongswan.android.action.START_PROFILE", shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun vpnStateIsPushedByTheServiceAndPolled() {
        start()
        clickStart()
        Phone.launchStartedActivities(app)
        idle()
        // The service pushes CONNECTING at once. One more second of main-looper time brings
        // CONNECTED.
        assertEquals(State.CONNECTING, model.vpnState.value)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(State.CONNECTED, model.vpnState.value)

        // With the activity no longer a listener, DISABLED can reach the model only through
        // polling.
        vpn.unregisterListener(activity)
        vpn.disconnect()
        run(3000) { model.vpnState.value == State.DISABLED }
        assertEquals(State.DISABLED, model.vpnState.value)

        // Polling ends with the activity.
        controller.pause().stop().destroy()
        // After destroy, this hand-set CONNECTING survives 2500 ms, which shows no poll overwrote
        // it.
        model.vpnState.value = State.CONNECTING
        run(2500)
        assertEquals(State.CONNECTING, model.vpnState.value)
    }

    @Test
    fun fallbackDialogAfterFifteenSecondsRetriesOrCloses() {
        // Register answers 500, so login cannot complete and Home is not awaited.
        Api.answer("/apiv2/auth/register", 500, "")
        start(waitForHome = false)
        run(2000) { Api.paths().isNotEmpty() }
        // Fifteen seconds of looper time bring up the fallback dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Something wrong!", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)

        // The positive button retries: exactly one more register request, and nothing else.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run(2000) { Api.paths().size == 2 }
        assertEquals(listOf("/apiv2/auth/register", "/apiv2/auth/register"), Api.paths())
        assertFalse(activity.isFinishing)
        // onClick is called as the dialog would call it. The negative button finishes the
        // activity.
        activity.onClick(dialog, AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun connectingScreenShowsTheSelectedServerAndState() {
        start()
        activity.navController.navigate(R.id.navigation_connecting)
        run(2500)
        // This screen shows the raw state name, unlike Home's sentence.
        assertEquals("DISABLED", activity.findViewById<TextView>(R.id.vpn_status_text).text)
        val flag = activity.findViewById<ImageView>(R.id.selected_country_flag).drawable
        // The flag is drawn from the drawable of the selected country, de.
        assertEquals(R.drawable.ic_de, shadowOf(flag).createdFromResId)
    }

    @Test
    fun profileExcludesListedAppsAndMagnetLinkApps() {
        // Registers an app that handles magnet links. The profile must exclude it as well as every
        // package in R.array.excludedApps.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW).setData(Uri.parse("magnet:?xt=urn:btih:gdorejge")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.torrent"; name = "Open" } }
        )
        start()
        val profile = model.profile.value!!
        assertEquals(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE, profile.selectedAppsHandling)
        assertTrue(profile.selectedApps.containsAll(app.resources.getStringArray(R.array.excludedApps).toList()))
        assertTrue(profile.selectedApps.contains("org.torrent"))
    }
}

/*
 * Robolectric tests of the app's behaviour: parsing of install-referrer strings,
 * PreferencesService defaults and bad stored values, HMAC-signed credentials, the register, login
 * and server-fetch chain, the choice of initial server and failover, the server and shop list
 * rows, and the alarm receiver's postback. Network tests first script replies with Api.answer,
 * then launch with start() and drive the main looper with run(millis, until), which returns early
 * once the condition holds. They then check Api.paths() and Api.requests in the order the requests
 * arrived.
 */
package com.ex.sputnikvpn

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.ex.sputnikvpn.adapters.ServersAdapter
import com.ex.sputnikvpn.adapters.ShopAdapter
import com.ex.sputnikvpn.di.PreferencesService
import com.ex.sputnikvpn.models.CredentialsHelper
import com.ex.sputnikvpn.models.servers.Servers
import com.ex.sputnikvpn.models.servers.ServersItem
import com.ex.sputnikvpn.models.token.JwtPayload
import com.ex.sputnikvpn.models.token.Payload
import com.ex.sputnikvpn.receivers.ScheduledAlarmReceiver
import com.ex.sputnikvpn.ui.countries.ServerSelectListener
import com.ex.sputnikvpn.ui.premium.PremiumShopSelectListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.R
import org.strongswan.android.logic.VpnStateService.State
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The rules that the features rest on. */
class RulesTest : AppTest() {

    @Test
    fun referrerDataTakesOneTwoOrThreeParts() {
        // With one part, that part is the referrer, cid stays null and adsMode falls back to "0".
        // With two parts, the first is cid. With four parts, the third gives adsMode and the
        // fourth ("x") is ignored.
        PreferencesService.ReferrerData.create("abc").run { assertEquals(listOf(null, "abc", "0"), listOf(cid, referrer, adsMode)) }
        PreferencesService.ReferrerData.create("7.abc").run { assertEquals(listOf("7", "abc", "0"), listOf(cid, referrer, adsMode)) }
        PreferencesService.ReferrerData.create("7.abc.1.x").run { assertEquals(listOf("7", "abc", "1"), listOf(cid, referrer, adsMode)) }
    }

    @Test
    fun preferencesDefaultWhenUnsetAndDropAMalformedToken() {
        // On a fresh preferences file, referrer and token read as null, the country as an empty
        // string and the postback flag as false.
        val prefs = PreferencesService(app)
        assertNull(prefs.referrer)
        assertNull(prefs.accessToken)
        assertEquals("", prefs.selectedCountry)
        assertFalse(prefs.isPostBackSend)
        prefs.accessToken = JwtPayload(Payload("a", "r"))
        assertEquals("a", prefs.accessToken!!.payload.accessToken)
        // Unparsable JSON written straight under ACCESS_TOKEN in the package-named preferences
        // file must make the getter give null rather than throw.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putString("ACCESS_TOKEN", "{oops").commit()
        assertNull(prefs.accessToken)
        prefs.setPostBackSend()
        assertTrue(prefs.isPostBackSend)
    }

    @Test
    fun credentialsKeepTheIdAndSignItWithHmac() {
        // Two separate helpers must agree on adv_id, so the id is not drawn afresh for each
        // instance.
        val first = CredentialsHelper(app).getCredentials()
        val second = CredentialsHelper(app).getCredentials()
        assertEquals(first.adv_id, second.adv_id)
        // The expected password is the lowercase hex of HMAC-SHA256 over adv_id, keyed with
        // TOKEN's bytes. "%02x" turns each of the 32 bytes into two digits, giving 64 characters.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(CredentialsHelper.TOKEN.toByteArray(), "HmacSHA256")) }
        val hex = mac.doFinal(first.adv_id.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(hex, first.password)
    }

    @Test
    fun registerConflictLogsIn() {
        // A 409 Conflict on register must make login the second request, and the chain must then
        // go on to fetch the servers.
        Api.answer("/apiv2/auth/register", 409, "")
        start()
        assertEquals("/apiv2/auth/login", Api.paths()[1])
        assertTrue(Api.paths().contains("/apiv2/servers/strongswan"))
    }

    @Test
    fun anotherRegisterErrorStopsTheChain() {
        Api.answer("/apiv2/auth/register", 500, "")
        start(waitForHome = false)
        // After 2.5 s, register must still be the only request: a 500 ends the chain.
        run(2500)
        assertEquals(listOf("/apiv2/auth/register"), Api.paths())
    }

    @Test
    fun storedTokenFetchesServersAndARejectedOneRegistersAgain() {
        // With a stored token, the first request must carry "Bearer old". The scripted 401 on the
        // server fetch must then trigger a new registration, with the postback also sent.
        PreferencesService(app).accessToken = JwtPayload(Payload("old", "r"))
        Api.answer("/apiv2/servers/strongswan", 401, "")
        start(waitForHome = false)
        run(4000) { Api.paths().contains("/apiv2/auth/register") }
        assertEquals("Bearer old", Api.requests[0].getHeader("Authorization"))
        assertTrue(Api.paths().containsAll(listOf("/apiv2/postback", "/apiv2/servers/strongswan", "/apiv2/auth/register")))
        // The fetch after the new token fails too: no second registration.
        run(4000) { Api.paths().count { it == "/apiv2/servers/strongswan" } == 2 }
        // An extra 1.5 s shows that no late second registration follows.
        run(1500)
        assertEquals(1, Api.paths().count { it == "/apiv2/auth/register" })
    }

    @Test
    fun initialServerIsTheSavedCountry() {
        PreferencesService(app).selectedCountry = "fr"
        start()
        assertEquals("fr", model.selectedServer.value!!.iso3166_2)
    }

    @Test
    fun initialServerIsAnyFreeOneWithoutAFastestFree() {
        // "xx" matches no server. The replace marks the fastest server as premium, so a free
        // server ("fr") must be picked and written back as the saved country.
        PreferencesService(app).selectedCountry = "xx"
        Api.answer("/apiv2/servers/strongswan", 200, Api.SERVERS.replace("\"is_fastest\":1,\"is_premium\":0", "\"is_fastest\":1,\"is_premium\":1"))
        start()
        assertEquals("fr", model.selectedServer.value!!.iso3166_2)
        assertEquals("fr", prefs.selectedCountry)
    }

    @Test
    fun connectedResetsTheFailoverCounter() {
        start()
        // CONNECTED between the two runs of five CONNECTING updates must clear the failover count,
        // so the selection stays on "de".
        repeat(5) { model.vpnState.value = State.CONNECTING }
        model.vpnState.value = State.CONNECTED
        repeat(5) { model.vpnState.value = State.CONNECTING }
        assertEquals("de", model.selectedServer.value!!.iso3166_2)
    }

    /**
     * premium is 0 for a free server and 1 for a premium one. The ISO code fills all three string
     * fields.
     */
    private fun item(iso: String, premium: Int) = ServersItem(iso, iso, 0, premium, iso, emptyList())

    @Test
    fun serversAdapterLocksPremiumServersForFreeUsersOnly() {
        val servers = Servers().apply { add(item("de", 0)); add(item("us", 1)) }
        val listener = object : ServerSelectListener { override fun serverSelected(server: ServersItem) {} }
        // Binds one row in a fresh adapter and reads the visibility of its lock icon.
        fun lock(premiumUser: Boolean?, position: Int): Int {
            val adapter = ServersAdapter(servers, listener, premiumUser)
            val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
            adapter.onBindViewHolder(holder, position)
            return holder.itemView.findViewById<View>(R.id.lock_image).visibility
        }
        // A null premiumUser counts as a free user, so the premium "us" row is locked. A free
        // server is never locked, and a premium user sees no lock.
        assertEquals(View.VISIBLE, lock(null, 1))
        assertEquals(View.GONE, lock(false, 0))
        assertEquals(View.GONE, lock(true, 1))
    }

    @Test
    fun shopAdapterDividesThePriceByTheSubscriptionDays() {
        // 73000000 micros is 73.00 USD. "1_year" must show 73 / 365 = 0.2 per day, and any other
        // SKU shows the full 73.0.
        fun perDay(sku: String): String {
            val details = SkuDetails(
                """{"productId":"$sku","type":"subs","title":"Subscription","price":"$73.00","price_amount_micros":73000000,"price_currency_code":"USD","original_price":"$73.00"}"""
            )
            val listener = object : PremiumShopSelectListener { override fun onPremiumShopItemSelected(skuDetails: SkuDetails) {} }
            val adapter = ShopAdapter(listOf(details), listener, app)
            val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
            adapter.onBindViewHolder(holder, 0)
            return holder.itemView.findViewById<android.widget.TextView>(R.id.per_day).text.toString()
        }
        assertEquals(String.format(app.getString(R.string.cost_per_day), 0.2, "USD"), perDay("1_year"))
        assertEquals(String.format(app.getString(R.string.cost_per_day), 73.0, "USD"), perDay("other"))
    }

    @Test
    fun alarmReceiverSendsNothingWithoutAUrlAndNoBroadcastOnAnError() {
        // An intent without hold_url must send no request at all.
        ScheduledAlarmReceiver().onReceive(app, Intent())
        Api.answer("/postback", 500, "")
        ScheduledAlarmReceiver().onReceive(app, Intent().putExtra("hold_url", System.getProperty("sputnik.tracker.url")))
        run(2000) { Api.requests.isNotEmpty() }
        // The extra 300 ms leaves time for any late request or broadcast after the 500.
        run(300)
        assertEquals(listOf("/postback"), Api.paths())
        // After a failed postback, no ALARM_SENT_ACTION broadcast may go out.
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == ScheduledAlarmReceiver.ALARM_SENT_ACTION })
    }
}

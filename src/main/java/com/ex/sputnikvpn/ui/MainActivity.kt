/*
 * Runs the app's single activity: it hosts the navigation graph, binds the strongSwan
 * VpnStateService and mirrors its state into SharedViewModel, and drives start-up, ads,
 * subscriptions and a delayed postback alarm. onCreate must run first, because it injects every
 * @Inject field, creates the binding and view model, and starts the Rx timers and polls used
 * everywhere else. Start-up runs from the install referrer to setupBillingClient and runLoginFlow,
 * then to the servers being fetched, and then to the relay's single emission, which shows the
 * navigation bar and banner and picks an initial server. State is shared through SharedViewModel
 * LiveData, PreferencesService, the mService binding and the interstitialAd field. The two
 * CompositeDisposable fields split start-up work, which is disposed once servers arrive, from the
 * polls, which live until onDestroy.
 */
package com.ex.sputnikvpn.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.installreferrer.api.ReferrerDetails
import com.ex.sputnikvpn.R
import com.ex.sputnikvpn.di.PreferencesService
import com.ex.sputnikvpn.di.VpnManager
import com.ex.sputnikvpn.models.Credentials
import com.ex.sputnikvpn.models.PostbackInterval
import com.ex.sputnikvpn.models.SharedViewModel
import com.ex.sputnikvpn.models.servers.ServersItem
import com.ex.sputnikvpn.models.token.PostBackConstants
import com.ex.sputnikvpn.receivers.ScheduledAlarmReceiver
import com.ex.sputnikvpn.ui.premium.PremiumShopSelectListener
import com.ex.sputnikvpn.ui.premium.RewardDialogFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.strongswan.android.logic.StrongSwanApplication
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity(), DialogInterface.OnClickListener, VpnStateService.VpnStateListener,
    RewardDialogFragment.RewardDialogEventListener, PremiumShopSelectListener {

    /**
     * The navigation listener compares the referrer's adsMode with ADS_MODE_ON_EACH_ACTION. Only
     * that value shows an interstitial on every destination change, and any other value just logs.
     */
    private val ADS_MODE_NORMAL = "0"
    private val ADS_MODE_ON_EACH_ACTION = "1"

    @Inject
    lateinit var navOptions: NavOptions

    @Inject
    lateinit var adMobInterstitialAd: Single<InterstitialAd>

    @Inject
    lateinit var rewardVideo: Single<RewardedVideoAd>

    @Inject
    lateinit var referrer: Single<ReferrerDetails>

    @Inject
    lateinit var credentials: Credentials

    @Inject
    lateinit var preferencesService: PreferencesService

    @Inject
    lateinit var vpnManager: VpnManager

    /**
     * Registered in onResume and unregistered in onPause, so alarm broadcasts are only heard while
     * the activity is resumed.
     */
    var scheduledAlarmListener = ScheduledAlarmListener()

    /**
     * Holds the 15-second fallback dialog timer and the referrer subscription. Both are disposed
     * when servers are first fetched, and again in onDestroy.
     */
    var disposables = CompositeDisposable()

    /* the timer and intervals below, which run until the activity is destroyed */
    private val lifetimeDisposables = CompositeDisposable()

    /**
     * Set in onCreate. Both adSize and loadAdaptiveBanner read it, so neither may run before
     * setContentView.
     */
    lateinit var binding: ActivityMainBinding

    lateinit var navController: NavController

    lateinit var sharedViewModel: SharedViewModel

    /**
     * Assigned only in setupBillingClient, which runs only after the referrer succeeds. Until
     * then, onPremiumShopItemSelected would throw.
     */
    lateinit var billingClient: BillingClient

    /**
     * Nothing in this class assigns it. While it is null, the first pop-and-navigate block in the
     * servers observer is skipped.
     */
    var currentNavController: LiveData<NavController>? = null

    /**
     * Converts the banner container's pixel width to dp for an adaptive anchored banner. Before
     * layout the container width is 0, so the screen width is used instead. For example, 1080 px
     * at density 2.75 gives 392.7, which toInt truncates to 392 dp.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = binding.adViewBottom.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Called from onResume and once after the first server fetch. Only a status of true skips the
     * banner, so a null or false status still loads one.
     */
    fun loadAdaptiveBanner() {

        if (sharedViewModel.userPremiumStatus.value == true) {
            return
        }

        val adView = AdView(this)

        /* replace the banner of an earlier call instead of stacking another one */
        binding.adViewBottom.removeAllViews()
        binding.adViewBottom.addView(adView)

        adView.adUnitId = getString(R.string.ad_banner)

        // The ad size must be set before loadAd. It is computed at this moment, so a later
        // rotation keeps the old size until the next call.
        adView.adSize = adSize

        val adRequest = AdRequest.Builder().build()

        adView.loadAd(adRequest)
    }

    /**
     * Set by the one-second poll when an ad loads, and cleared by the full-screen callbacks. While
     * it is null, the poll requests another ad.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Stays null until the asynchronous bind completes and becomes null again on disconnect.
     * Callers therefore use ?. or check it for null first.
     */
    private var mService: VpnStateService? = null
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The service lives in this process, so the binder is its LocalBinder and exposes the
            // instance directly.
            mService = (service as VpnStateService.LocalBinder).service
            /* now that the service is bound, register for status events */
            if (mVisible) {
                mService?.registerListener(this@MainActivity)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }
    /**
     * Toggled by onStart and onStop, so listener registration follows visibility.
     */
    private var mVisible = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as StrongSwanApplication).appComponent.inject(this)

        sharedViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(SharedViewModel::class.java)

        // Hands the injected objects to the view model, whose register, postback and servers calls
        // can then use them.
        sharedViewModel.credentials.value = credentials
        sharedViewModel.preferencesService.value = preferencesService

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        // Fires on every destination change, including the initial one. showInterstitial does
        // nothing when no ad is loaded or the user is premium.
        navController.addOnDestinationChangedListener { controller: NavController, dest: NavDestination, args ->

            val referrerData = preferencesService.referrer
            if (referrerData != null) {

                if (referrerData.adsMode == ADS_MODE_ON_EACH_ACTION) {
                    Log.d("AAA", "ADS_MODE_ON_EACH_ACTION")
                    showInterstitial()
                } else {
                    Log.d("AAA", "ADS_MODE_NORMAL")
                }
            }
        }

        // INVISIBLE rather than GONE keeps the banner's space in the layout.
        sharedViewModel.userPremiumStatus.observe(this@MainActivity, { isPremium ->
            if (isPremium) {
                binding.adViewBottom.visibility = View.INVISIBLE
            } else {
                binding.adViewBottom.visibility = View.VISIBLE
            }
        })

        // A local flag captured by the poll lambda. The poll ticks every second while a load can
        // take longer, so the flag keeps requests from overlapping.
        var interstitialInProgress = false


        // Receives true when an interstitial loads and when the 5-second timer fires. filter and
        // take(1) mean only the first of these starts the start-up branch.
        val relay = PublishSubject.create<Boolean>()

        relay
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it }
                .take(1)
                .subscribe {
                    // On the timeout path no ad is held yet, so this shows nothing.
                    showInterstitial()

                    // Registered once thanks to take(1). It acts only when firstTimeServersFetched
                    // becomes true; false or null values return early.
                    sharedViewModel.firstTimeServersFetched.observe(this@MainActivity, {
                        if (it == false) return@observe

                        // Cancels the 15-second "Something wrong" dialog and the referrer
                        // subscription now that start-up has succeeded.
                        disposables.dispose()

                        val navView = binding.navView
                        navView.visibility = View.VISIBLE

                        loadAdaptiveBanner()

                        currentNavController?.value?.apply {

                            /* pop up to home and show home fragment with new servers list */
                            popBackStack()
                            navigate(
                                R.id.navigation_home,
                                null,
                                navOptions
                            )
                        }

                        /* pop up to home and show home fragment with new servers list */
                        navController.apply {
                            popBackStack()
                            navigate(
                                R.id.navigation_home,
                                null,
                                navOptions
                            )
                        }

                        /* try to find previously saved country in shared preferences,
                        * else choose the fastest one
                         */
                        var savedCountry = preferencesService.selectedCountry
                        // Example: if the saved country "de" has no matching server in the new
                        // list, savedCountry is reset to null and the random choice below runs.
                        var initialServer: ServersItem? = null
                        if (!savedCountry.isNullOrEmpty()) {
                            initialServer =
                                sharedViewModel.servers.value?.find { it.iso3166_2 == savedCountry }
                            if (initialServer == null) {
                                savedCountry = null
                            }
                        }

                        if (savedCountry.isNullOrEmpty()) {
                            Log.d("AAA", "Trying to choose random fastest server")
                            // First picks a random free server flagged fastest. If there is none,
                            // it picks any random free server. If the list is null or has no free
                            // servers, the result stays null.
                            initialServer = sharedViewModel.servers.value?.filter {
                                it.is_fastest == 1 && it.is_premium == 0
                            }
                                ?.shuffled()
                                ?.firstOrNull()
                            if (initialServer == null) {
                                initialServer = sharedViewModel.servers.value?.filter {
                                    it.is_premium == 0
                                }
                                    ?.shuffled()
                                    ?.firstOrNull()
                            }
                        }

                        if (initialServer != null) {
                            Log.d("AAA", "Random server was set")
                            sharedViewModel.selectedServer.value = initialServer

                            // Saving the ISO code means the next launch takes the saved-country
                            // branch above.
                            preferencesService.selectedCountry =
                                initialServer.iso3166_2

                        } else {
                            Log.d(
                                "AAA",
                                "Something wrong, no fastest or normal servers"
                            )
                        }

                    })
                }


        /* just emit true once in timeout to few seconds */
        Completable.timer(5, TimeUnit.SECONDS)
                .takeIf { interstitialAd == null } /* skip timeout if interstitial was loaded */
                ?.subscribeBy(
                    onComplete = {
                        Log.d("AAA", "completable timer interstitial timeout?")
                        relay.onNext(true)
                    }
                )
                ?.addTo(lifetimeDisposables)

        // Copies the service state into the view model every two seconds, starting at once. Before
        // binding completes this writes null.
        Observable.interval(0, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .distinct()
                .subscribe{
                    sharedViewModel.vpnState.value = mService?.state
                }
                .addTo(lifetimeDisposables)

        Log.d("AAA", "---- IS CONNECTED ${isConnected()}")

        // Keeps one interstitial preloaded. It requests only when none is held, none is loading
        // and premium status is explicitly false, so a null status also skips the request.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    if (interstitialAd == null && !interstitialInProgress && sharedViewModel.userPremiumStatus.value == false) {

                        Log.d("AAA", "Requesting interstitial")

                        interstitialInProgress = true

                        // On success the ad is stored and the relay is fed, so a fast load can
                        // trigger start-up before the 5-second timer does.
                        adMobInterstitialAd.subscribeBy(
                                onError = {
                                    Log.d(
                                        "AAA",
                                        "something wrong with interstitial ${it.message}"
                                    )
                                    interstitialInProgress = false
                                },
                                onSuccess = {
                                    interstitialAd = it
                                    interstitialInProgress = false
                                    relay.onNext(true)
                                }
                        )
                    }
                }
                .addTo(lifetimeDisposables)


        /* support showing the navigation menu button and
        application top app bar if there are DrawerLayouts in the app
         */
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_home,
            R.id.navigation_countries,
            R.id.navigation_premium
        )
        .setOpenableLayout(null)
        .setFallbackOnNavigateUpListener {
            // Returning false reports the up navigation as not handled.
            false
        }
        .build()

        // Bottom navigation items navigate through the shared navController.
        binding.navView.setupWithNavController(navController)

        // Persisting the token sends the next launch's runLoginFlow down the servers branch
        // instead of register.
        sharedViewModel.jwtPayload.observe(this@MainActivity) { jwtPayload ->
            preferencesService.accessToken = jwtPayload
        }

        sharedViewModel.postbackInterval.observe(this@MainActivity) { postbackInterval ->
            Log.d("AAA", "postback value changed, schedule alarm")
            // Each new interval re-arms the alarm. scheduleAlarm cancels any pending one first.
            scheduleAlarm(postbackInterval)
        }

        /* show something wrong dialog and suggest restarting the app if nothing happened in 15 seconds */
        val fallbackIfNothingHappensDisposable =
                Completable.timer(
                        15,
                        TimeUnit.SECONDS,
                        AndroidSchedulers.mainThread()
                )
                        .subscribe(Action {

                            val builder = AlertDialog.Builder(this@MainActivity)

                            builder.setTitle("Something wrong!")
                            builder.setMessage("Check internet connection and try again or restart an app")
                            builder.setCancelable(false)
                            builder.setPositiveButton(
                                    "Try again",
                                    this@MainActivity
                            )

                            builder.setNegativeButton("Cancel", this@MainActivity)

                            builder.show()
                        })
        fallbackIfNothingHappensDisposable.addTo(disposables)

        // On error, billing is never set up and login runs directly. On success, the referrer is
        // stored, credentials are updated, billing is started and then login runs.
        referrer.subscribeBy(
            onError = {
                Log.d("AAA", "error while fetching the referrer")
                runLoginFlow()
            },
            onSuccess = {
                Log.d("AAA", "got installation referrer - ${it.installReferrer}, updating credentials")

                /* store referrer  */
                preferencesService.setReferrer(it.installReferrer)

                /* parse additional info */
                val referrerData = PreferencesService.ReferrerData.create(it.installReferrer)

                /* save subs referrer value to the credentials */
                sharedViewModel.credentials.value?.apply {
                    // Sets the sub-referrer on the credentials object held by the view model
                    // before runLoginFlow uses it.
                    sub_referrer = referrerData.referrer
                }

                setupBillingClient()

                runLoginFlow()
            }
        ).addTo(disposables)

        /* start the underlying VPN service */
        bindService(
            Intent(this, VpnStateService::class.java),
            mServiceConnection,
            BIND_AUTO_CREATE
        )
    }

    /**
     * Arms a single RTC_WAKEUP alarm that delivers the hold-status URL to ScheduledAlarmReceiver.
     * It returns early once the postback is marked sent, or when the referrer or its cid is
     * missing.
     */
    private fun scheduleAlarm(postbackInterval: PostbackInterval) {

        if (preferencesService.isPostBackSend) {
            return
        }

        val referrerData = preferencesService.referrer
        if (referrerData?.cid.isNullOrEmpty()) {
            Log.d("AAA", "Can`t schedule alarm, referrer data or cid value is empty")
            return
        }

        val intent = Intent(this, ScheduledAlarmReceiver::class.java)
        val holdStatusUrl = String.format(PostBackConstants.HOLD_STATUS_URL, referrerData!!.cid)
        intent.putExtra("hold_url", holdStatusUrl)

        // The same request code and target make every call resolve to one PendingIntent. With
        // FLAG_UPDATE_CURRENT its extras are refreshed, and cancel then drops any earlier alarm.
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.let {
            it.cancel(pendingIntent)

            // The interval is in minutes. For example, 30 gives 30 × 60 × 1000 = 1,800,000 ms
            // after the current wall-clock time.
            val timeout = postbackInterval.timeout * 60 * 1000
            val calendar: Calendar = Calendar.getInstance()
            it.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis + timeout, pendingIntent)
        }

    }

    /**
     * Reloads the banner on each resume, and loadAdaptiveBanner replaces the previous one.
     */
    override fun onResume() {
        super.onResume()
        registerReceiver(
                scheduledAlarmListener,
                IntentFilter(ScheduledAlarmReceiver.ALARM_SENT_ACTION)
        )

        loadAdaptiveBanner()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registerReceiver call in onResume. Unregistering a receiver that is not
        // registered throws, so the two must stay in step.
        unregisterReceiver(scheduledAlarmListener)
    }

    /**
     * Without a stored token it registers. With one, it republishes the token (the jwtPayload
     * observer saves it back), then requests the postback interval and the servers. The dialog's
     * retry button also calls it.
     */
    private fun runLoginFlow() {
        val accessToken = preferencesService.accessToken

        if (accessToken == null) {
            Log.d("AAA", "no access token yet, try to register")
            sharedViewModel.register()
        } else {
            Log.d("AAA", "access token exists, try to get servers")
            sharedViewModel.jwtPayload.value = accessToken

            sharedViewModel.postback()

            sharedViewModel.servers()
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Any button other than the positive one, which here is Cancel, finishes the activity.
        if (which == DialogInterface.BUTTON_POSITIVE) runLoginFlow() else finish()
    }

    override fun onStart() {
        super.onStart()
        // The flag is set before registering so that a later onServiceConnected also registers.
        mVisible = true
        mService?.registerListener(this)
    }

    /**
     * Returns true only with no error and a CONNECTED or CONNECTING state, and false while
     * unbound. When logged from onCreate, it runs before bindService, so it reports false.
     */
    private fun isConnected(): Boolean {

        if (mService == null) {
            return false
        }

        if (mService!!.errorState == VpnStateService.ErrorState.NO_ERROR &&
                (
                        mService!!.state == VpnStateService.State.CONNECTED
                                || mService!!.state == VpnStateService.State.CONNECTING
                                )
        ) {
            return true
        }

        return false
    }

    override fun onStop() {
        super.onStop()
        // The flag is cleared so that a connection arriving while stopped does not register the
        // listener.
        mVisible = false
        mService?.unregisterListener(this@MainActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the polls and timers and any start-up work still pending, so their main-thread
        // callbacks cannot touch a destroyed activity.
        disposables.dispose()
        lifetimeDisposables.dispose()
        /* bound in onCreate, whether or not the service has connected since */
        unbindService(mServiceConnection)
    }

    /**
     * Does nothing when premium is true or no ad is held. Each callback clears interstitialAd, so
     * an ad is shown at most once and the one-second poll then loads a replacement.
     */
    fun showInterstitial() {

        if (sharedViewModel.userPremiumStatus.value == true) {
            return
        }

        interstitialAd?.let {
            it.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd = null
                    super.onAdFailedToShowFullScreenContent(adError)
                }

                override fun onAdShowedFullScreenContent() {
                    interstitialAd = null
                    super.onAdShowedFullScreenContent()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    interstitialAd = null
                }
            }

            it.show(this@MainActivity)
        }

    }

    /**
     * Shows an interstitial when the state changes to CONNECTED or DISABLED. It compares against
     * the view model's value before overwriting it. The two-second poll also writes vpnState, so a
     * change the poll records first is not treated as a transition here.
     */
    override fun stateChanged() {

        mService!!.apply {

            Log.d("AAA", "VPN stateChanged $state")

            val currState = state

            if (currState != sharedViewModel.vpnState.value)
                if (currState == VpnStateService.State.CONNECTED || currState == VpnStateService.State.DISABLED) {
                    showInterstitial()
                }

            sharedViewModel.vpnState.value = currState
        }

    }

    /**
     * Called from the reward dialog. If no video is available the user is sent to the premium
     * screen. Once the reward is earned, the VPN is enabled with the profile currently held in the
     * view model.
     */
    override fun onRewardVideo() {

        rewardVideo.subscribeBy(
                onError = {
                    Log.d("AAA", "No video?")
                    navController.navigate(R.id.navigation_premium)
                },
                onSuccess = {
                    it.show()

                    it.setRewardedVideoAdListener(object : RewardedAdLoadCallback(),
                            RewardedVideoAdListener {
                        override fun onRewardedVideoAdLoaded() {
                            Log.d("AAA", ">>>onRewardedVideoAdLoaded")
                        }

                        override fun onRewardedVideoAdOpened() {
                            Log.d("AAA", ">>>onRewardedVideoAdOpened")
                        }

                        override fun onRewardedVideoStarted() {
                            Log.d("AAA", ">>>onRewardedVideoStarted")
                        }

                        override fun onRewardedVideoAdClosed() {
                            Log.d("AAA", ">>>onRewardedVideoAdClosed")
                        }

                        override fun onRewarded(p0: RewardItem?) {
                            Log.d("AAA", ">>>onRewarded")
                            vpnManager.enableVpn(sharedViewModel.profile.value)
                        }

                        override fun onRewardedVideoAdLeftApplication() {
                            Log.d("AAA", ">>>onRewardedVideoAdLeftApplication")
                        }

                        override fun onRewardedVideoAdFailedToLoad(p0: Int) {
                            Log.d("AAA", ">>>onRewardedVideoAdFailedToLoad")
                        }

                        override fun onRewardedVideoCompleted() {
                            Log.d("AAA", ">>>onRewardedVideoCompleted")
                        }
                    })
                }
        )
    }

    /**
     * Reached from the reward dialog's premium choice.
     */
    override fun onPremium() {
        navController.navigate(
                R.id.navigation_premium
        )
    }

    /**
     * Receives ALARM_SENT_ACTION while resumed and marks the postback as sent. From then on,
     * scheduleAlarm returns at its first check.
     */
    inner class ScheduledAlarmListener : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            preferencesService.setPostBackSend()
        }
    }

    /**
     * Builds the billing client whose listener handles purchases made through launchBillingFlow.
     * For each PURCHASED item it sends an acknowledgement, which sets premium status on success,
     * and fires the approve-status request. startConnection then leads to BillingStateListener.
     */
    private fun setupBillingClient() {
        val purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->

                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (purchase in purchases) {

                        // Skips purchases that are pending or in any other non-purchased state.
                        // They arrive again through this listener when their state changes.
                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                            continue
                        }

                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()

                        billingClient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            AcknowledgePurchaseResponseListener {
                                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                                    sharedViewModel.userPremiumStatus.value = true
                                } else {
                                    Log.d(
                                        "AAA",
                                        "purchase can`t be acknowledged, code ${it.responseCode}"
                                    )
                                }
                            }
                        )

                        // Runs for every purchased item, whatever the acknowledgement result,
                        // because the acknowledgement completes asynchronously. A URL that
                        // toHttpUrlOrNull cannot parse becomes an error instead of a request.
                        Completable.create { emitter ->
                            try {

                                val referrerData = preferencesService.referrer

                                val cid = referrerData?.cid
                                val client = OkHttpClient().newBuilder().build()
                                val approveStatusUrl =
                                    String.format(PostBackConstants.APPROVE_STATUS_URL, cid)
                                val url = approveStatusUrl.toHttpUrlOrNull()
                                if (url != null) {
                                    val request = Request.Builder().url(url).build()
                                    // execute is a blocking call, which is why the Completable
                                    // subscribes on the IO scheduler. close releases the response
                                    // without reading its body.
                                    client.newCall(request).execute().close()
                                    emitter.onComplete()
                                } else {
                                    emitter.onError(Throwable("approve url is null?"))
                                }
                            } catch (e: Exception) {
                                emitter.onError(e)
                            }
                        }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                onError = {
                                    it.printStackTrace()
                                },
                                onComplete = {
                                    Log.d("AAA", "approve url send")
                                }
                            )
                    }
                }
            }

        // The billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()

        billingClient.startConnection(BillingStateListener())
    }

    /**
     * The result of the flow is delivered to purchasesUpdatedListener, not returned here.
     * billingClient must already exist, so this relies on the referrer having succeeded.
     */
    override fun onPremiumShopItemSelected(skuDetails: SkuDetails) {

        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        billingClient.launchBillingFlow(this, billingFlowParams)
    }

    inner class BillingStateListener : BillingClientStateListener {
        /**
         * Once setup succeeds, it loads subscription details for the product IDs in
         * R.array.purchases and restores premium status from the purchases already owned.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d("AAA", "billing successfully setup")

                var skuList = resources.getStringArray(R.array.purchases).toMutableList()

                val params = SkuDetailsParams.newBuilder()
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

                // The list is published without checking the response code, so observers may
                // receive null.
                billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
                    sharedViewModel.skuDetails.value = skuDetailsList
                }

                // Reads the library's cached subscription purchases synchronously, so existing
                // subscribers become premium without a network round trip.
                val purchasesResult =
                    billingClient.queryPurchases(BillingClient.SkuType.SUBS)

                val purchases = purchasesResult.purchasesList
                purchases?.let {
                    for (purchase in purchases) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

                            Log.d("AAA", "user has purchases")

                            // Premium is set before acknowledgement, unlike the new-purchase path,
                            // because an owned PURCHASED subscription already counts.
                            sharedViewModel.userPremiumStatus.value = true

                            if (!purchase.isAcknowledged) {

                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()

                                billingClient.acknowledgePurchase(
                                    acknowledgePurchaseParams,
                                    AcknowledgePurchaseResponseListener {
                                        if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                                            Log.d(
                                                "AAA",
                                                "purchase acknowledged"
                                            )
                                        } else
                                            Log.d(
                                                "AAA",
                                                "purchase can`t be acknowledged, code ${it.responseCode}"
                                            )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun onBillingServiceDisconnected() {
        }
    }
}

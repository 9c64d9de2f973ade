/*
 * Sets up the Mobile Ads SDK when constructed and offers rewarded video and interstitial ads as
 * RxJava Singles. Construction sets test device ids and then initializes the SDK. rewardedVideoAd
 * is created, and its first ad loaded, only after initialization completes. requestRewardVideo
 * answers from that one shared instance and starts loading the next ad on every subscription,
 * while requestAdMobInterstitial loads a fresh interstitial for each subscriber.
 */
package com.ex.sputnikvpn.di

import android.content.Context
import com.ex.sputnikvpn.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.reward.RewardedVideoAd
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import okhttp3.internal.immutableListOf

class AdMobService(val context: Context) {

    private val testId = immutableListOf("YOUR_TEST_DEVICE_ID")

    init {
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(testId).build()
        )
        MobileAds.initialize(context,object: OnInitializationCompleteListener{
            override fun onInitializationComplete(status: InitializationStatus?) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)
                rewardedVideoAd.loadAd(
                    context.getString(R.string.ad_reward_video),
                    AdRequest.Builder().build())
            }
        })
    }

    /**
     * Assigned only in the initialization callback, so subscribing to requestRewardVideo before
     * initialization finishes throws UninitializedPropertyAccessException.
     */
    lateinit var rewardedVideoAd: RewardedVideoAd

    fun requestRewardVideo(): Single<RewardedVideoAd> {
        return Single.create(object: SingleOnSubscribe<RewardedVideoAd>{
            override fun subscribe(emitter: SingleEmitter<RewardedVideoAd>?) {

                // Emits the ad only if one is already loaded; otherwise the Single fails at once
                // instead of waiting for a load to finish.
                if (rewardedVideoAd.isLoaded)
                    emitter!!.onSuccess(rewardedVideoAd)
                else
                    emitter!!.onError(Throwable("no reward video loaded"))

                // Preload the next reward video
                rewardedVideoAd.loadAd(
                        context.getString(R.string.ad_reward_video),
                        AdRequest.Builder().build())
            }
        })
    }

    /**
     * Single.create is cold, so every subscriber triggers its own InterstitialAd.load. The
     * callback settles the Single with the ad or with the load error's message.
     */
    fun requestAdMobInterstitial(): Single<InterstitialAd> = Single.create{
            emitter->
        InterstitialAd.load(context,context.getString(R.string.ad_interstitial),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    emitter.onSuccess(interstitialAd)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    emitter.onError(Throwable(adError.message))
                }
            })

    }

}

/*
 * Stand-in for the mobile ads SDK (no served version has this API, and an ad service is not
 * rebuilt): the members the app calls. Nothing is fetched; the banner is a plain placeholder view
 * and callbacks come later on the main thread, as the SDK's do.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.StandInRewardedVideoAd

internal val mainHandler = Handler(Looper.getMainLooper())

object MobileAds {
    private var rewardedVideoAd: RewardedVideoAd? = null

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {}

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        mainHandler.post { listener.onInitializationComplete(object : InitializationStatus {}) }
    }

    @JvmStatic
    fun getRewardedVideoAdInstance(context: Context): RewardedVideoAd =
        rewardedVideoAd ?: StandInRewardedVideoAd().also { rewardedVideoAd = it }
}

class RequestConfiguration private constructor() {
    class Builder {
        fun setTestDeviceIds(ids: List<String>) = this
        fun build() = RequestConfiguration()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

/** The banner: a grey placeholder strip of the asked size. */
class AdView(context: Context) : TextView(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) {
        text = "AD"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
        height = ((adSize?.height ?: 50) * resources.displayMetrics.density).toInt()
    }
}

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}

/*
 * Stand-in for the mobile ads SDK's rewarded video (see com.google.android.gms.ads.Ads.kt). It
 * has no fill: loadAd never loads a video. Only a test's own call to fillForTest() gives it one,
 * which show() then plays to the reward.
 */
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.mainHandler

interface RewardedVideoAd {
    val isLoaded: Boolean
    fun loadAd(adUnitId: String, request: AdRequest)
    fun show()
    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener)
}

interface RewardItem

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(p0: RewardItem?)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(p0: Int)
    fun onRewardedVideoCompleted()
}

class StandInRewardedVideoAd internal constructor() : RewardedVideoAd {
    private var listener: RewardedVideoAdListener? = null

    override var isLoaded = false
        private set

    /** For tests only: the next show() plays a video. */
    fun fillForTest() {
        isLoaded = true
    }

    override fun loadAd(adUnitId: String, request: AdRequest) {
        mainHandler.post { if (!isLoaded) listener?.onRewardedVideoAdFailedToLoad(NO_FILL) }
    }

    override fun show() {
        if (!isLoaded) return
        isLoaded = false
        mainHandler.post {
            listener?.run {
                onRewardedVideoAdOpened()
                onRewardedVideoStarted()
                onRewardedVideoCompleted()
                onRewarded(object : RewardItem {})
                onRewardedVideoAdClosed()
            }
        }
    }

    override fun setRewardedVideoAdListener(listener: RewardedVideoAdListener) {
        this.listener = listener
    }

    companion object {
        private const val NO_FILL = 3
    }
}

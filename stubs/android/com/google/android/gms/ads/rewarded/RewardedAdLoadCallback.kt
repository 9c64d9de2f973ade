/*
 * Stand-in for the mobile ads SDK's rewarded-ad load callback (see com.google.android.gms.ads.Ads.kt).
 */
package com.google.android.gms.ads.rewarded

abstract class RewardedAdLoadCallback

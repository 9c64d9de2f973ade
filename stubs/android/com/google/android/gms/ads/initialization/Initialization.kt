/*
 * Stand-in for the mobile ads SDK's initialization types (see com.google.android.gms.ads.Ads.kt).
 */
package com.google.android.gms.ads.initialization

interface InitializationStatus

interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus?)
}

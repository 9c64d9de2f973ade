/*
 * Dagger module that supplies app-wide objects built from the Application: the context, display
 * strings for VPN states, credentials, ad Singles, navigation animations, a VpnManager and the
 * install referrer. Every provider is @Singleton, so the component creates each object once and
 * reuses it. The module builds its AdMobService when the module itself is constructed, so ads SDK
 * setup starts before any ad is requested.
 */
package com.ex.sputnikvpn.di

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.navigation.NavOptions
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.ex.sputnikvpn.R
import com.ex.sputnikvpn.models.Credentials
import com.ex.sputnikvpn.models.CredentialsHelper
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.reward.RewardedVideoAd
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.core.Single
import javax.inject.Singleton
import org.strongswan.android.logic.VpnStateService

@Module
class AppModule(private val app: Application) {

    /**
     * One instance backs both ad providers below.
     */
    private val adMobService = AdMobService(app)

    @Singleton
    @Provides
    fun provideContext(): Context{
        return app
    }

    @Singleton
    @Provides
    fun provideVpnStateMapping(): Map<VpnStateService.State,String>{
        // Only these four states have text; looking up any other state in the map returns null.
        return mapOf(
            VpnStateService.State.DISABLED to app.getString(R.string.press_to_start_vpn),
            VpnStateService.State.CONNECTED to app.getString(R.string.vpn_connected),
            VpnStateService.State.CONNECTING to app.getString(R.string.vpn_connecting),
            VpnStateService.State.DISCONNECTING to app.getString(R.string.vpn_disconnecting)
        )
    }

    @Singleton
    @Provides
    fun providesCredentials(): Credentials {
        // Read once through CredentialsHelper and then shared by every injection site.
        return CredentialsHelper(app).getCredentials()
    }

    @Singleton
    @Provides
    fun providesAdMob(): Single<InterstitialAd> = adMobService.requestAdMobInterstitial()

    @Singleton
    @Provides
    fun providesAdMobReward(): Single<RewardedVideoAd> = adMobService.requestRewardVideo()

    @Singleton
    @Provides
    fun providesNavigationOptionsWithAnimation(): NavOptions {
        // Forward navigation uses the left-hand slides, and going back uses the right-hand ones.
        return NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_left)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_right)
            .setPopExitAnim(R.anim.slide_out_right).build()
    }

    @Singleton
    @Provides
    fun providesVpnManager(): VpnManager {
        return VpnManager(app)
    }

    @Singleton
    @Provides
    fun providesInstallReferer(): Single<ReferrerDetails>{

        // Each subscription opens its own referrer client connection, and the result arrives
        // through the listener below.
        return Single.create{
            val client = InstallReferrerClient.newBuilder(app).build()
            // Ends the connection once the Single has answered or is disposed.
            it.setCancellable { client.endConnection() }
            client.startConnection(object : InstallReferrerStateListener {

                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Only OK yields referrer details. Every other code, including unlisted ones,
                    // fails the Single with the code's name as the message.
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            Log.d("AAA","providesInstallReferer OK")
                            it.onSuccess(client.getInstallReferrer())
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            Log.d("AAA","providesInstallReferer FEATURE_NOT_SUPPORTED")
                            it.onError(Throwable("FEATURE_NOT_SUPPORTED"))
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            Log.d("AAA",        "providesInstallReferer SERVICE_UNAVAILABLE")
                            it.onError(Throwable("SERVICE_UNAVAILABLE"))
                        }
                        else -> { it.onError(Throwable("UNKNOWN_ERROR")) }
                    }
                }

                // A lost connection to the referrer service is reported as an error, unless the Single
                // has already answered.
                override fun onInstallReferrerServiceDisconnected() { it.tryOnError(Throwable("SERVICE_DISCONNECTED")) }
            })
        }

    }
}

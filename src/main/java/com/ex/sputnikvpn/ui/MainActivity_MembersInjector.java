/*
 * Fills seven fields of a MainActivity from seven providers. The constructor or create stores the
 * providers. injectMembers then asks each provider for one value and passes it to the matching
 * static inject method, which assigns it to the activity's field. The static methods can also be
 * called on their own to set a single field. For the interstitial ad, the rewarded video ad and
 * the referrer details, the activity receives an RxJava Single rather than the objects themselves.
 */
package com.ex.sputnikvpn.ui;

import androidx.navigation.NavOptions;

import com.android.installreferrer.api.ReferrerDetails;
import com.ex.sputnikvpn.di.PreferencesService;
import com.ex.sputnikvpn.di.VpnManager;
import com.ex.sputnikvpn.models.Credentials;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import dagger.MembersInjector;

import io.reactivex.rxjava3.core.Single;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Credentials> credentialsProvider;

  private final Provider<PreferencesService> preferencesServiceProvider;

  private final Provider<Single<InterstitialAd>> adMobInterstitialAdProvider;

  private final Provider<NavOptions> navOptionsProvider;

  private final Provider<VpnManager> vpnManagerProvider;

  private final Provider<Single<RewardedVideoAd>> rewardVideoProvider;

  private final Provider<Single<ReferrerDetails>> referrerProvider;

  // Each argument is kept as given, with no null check, so a null provider fails only when
  // injectMembers calls get() on it.
  public MainActivity_MembersInjector(Provider<Credentials> credentialsProvider,
      Provider<PreferencesService> preferencesServiceProvider,
      Provider<Single<InterstitialAd>> adMobInterstitialAdProvider,
      Provider<NavOptions> navOptionsProvider, Provider<VpnManager> vpnManagerProvider,
      Provider<Single<RewardedVideoAd>> rewardVideoProvider,
      Provider<Single<ReferrerDetails>> referrerProvider) {
    this.credentialsProvider = credentialsProvider;
    this.preferencesServiceProvider = preferencesServiceProvider;
    this.adMobInterstitialAdProvider = adMobInterstitialAdProvider;
    this.navOptionsProvider = navOptionsProvider;
    this.vpnManagerProvider = vpnManagerProvider;
    this.rewardVideoProvider = rewardVideoProvider;
    this.referrerProvider = referrerProvider;
  }

  // Static factory that only calls the constructor with the same arguments in the same order.
  public static MembersInjector<MainActivity> create(
      Provider<Credentials> credentialsProvider,
      Provider<PreferencesService> preferencesServiceProvider,
      Provider<Single<InterstitialAd>> adMobInterstitialAdProvider,
      Provider<NavOptions> navOptionsProvider, Provider<VpnManager> vpnManagerProvider,
      Provider<Single<RewardedVideoAd>> rewardVideoProvider,
      Provider<Single<ReferrerDetails>> referrerProvider) {
    return new MainActivity_MembersInjector(credentialsProvider, preferencesServiceProvider, adMobInterstitialAdProvider, navOptionsProvider, vpnManagerProvider, rewardVideoProvider, referrerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in the order the providers were declared, with one get() per provider per
    // call. If any get() throws, the fields before it stay set and the ones after it are left
    // untouched.
    injectCredentials(instance, credentialsProvider.get());
    injectPreferencesService(instance, preferencesServiceProvider.get());
    injectAdMobInterstitialAd(instance, adMobInterstitialAdProvider.get());
    injectNavOptions(instance, navOptionsProvider.get());
    injectVpnManager(instance, vpnManagerProvider.get());
    injectRewardVideo(instance, rewardVideoProvider.get());
    injectReferrer(instance, referrerProvider.get());
  }

  public static void injectCredentials(MainActivity instance, Credentials credentials) {
    instance.credentials = credentials;
  }

  public static void injectPreferencesService(MainActivity instance,
      PreferencesService preferencesService) {
    instance.preferencesService = preferencesService;
  }

  // Stores the Single itself, not the ad; code that reads the field must subscribe to obtain an
  // InterstitialAd.
  public static void injectAdMobInterstitialAd(MainActivity instance,
      Single<InterstitialAd> adMobInterstitialAd) {
    instance.adMobInterstitialAd = adMobInterstitialAd;
  }

  public static void injectNavOptions(MainActivity instance, NavOptions navOptions) {
    instance.navOptions = navOptions;
  }

  public static void injectVpnManager(MainActivity instance, VpnManager vpnManager) {
    instance.vpnManager = vpnManager;
  }

  // Like the interstitial field, this holds a Single<RewardedVideoAd> that has to be subscribed
  // to.
  public static void injectRewardVideo(MainActivity instance, Single<RewardedVideoAd> rewardVideo) {
    instance.rewardVideo = rewardVideo;
  }

  // The referrer is also a Single, so the ReferrerDetails arrive only through a subscription.
  public static void injectReferrer(MainActivity instance,
      Single<ReferrerDetails> referrer) {
    instance.referrer = referrer;
  }
}

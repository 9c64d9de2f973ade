/*
 * Wires AppModule into the app's activity, fragments and shared view model. The constructor runs
 * initialize, which wraps each AppModule factory in DoubleCheck. As a result, each module method
 * runs at most once per component, on first use, and later lookups return that same object. Each
 * inject method hands these cached values to the target's MembersInjector helpers.
 * PreferencesService is the exception: it is built anew for each injection from the cached
 * Context. A component can only be created through Builder, which requires an AppModule.
 */
package com.ex.sputnikvpn.di;

import android.content.Context;

import androidx.navigation.NavOptions;

import com.android.installreferrer.api.ReferrerDetails;
import com.ex.sputnikvpn.models.Credentials;
import com.ex.sputnikvpn.models.SharedViewModel;
import com.ex.sputnikvpn.models.SharedViewModel_MembersInjector;
import com.ex.sputnikvpn.ui.MainActivity;
import com.ex.sputnikvpn.ui.MainActivity_MembersInjector;
import com.ex.sputnikvpn.ui.connected.ConnectedFragment;
import com.ex.sputnikvpn.ui.connecting.ConnectingFragment;
import com.ex.sputnikvpn.ui.connecting.ConnectingFragment_MembersInjector;
import com.ex.sputnikvpn.ui.countries.CountriesFragment;
import com.ex.sputnikvpn.ui.countries.CountriesFragment_MembersInjector;
import com.ex.sputnikvpn.ui.home.HomeFragment;
import com.ex.sputnikvpn.ui.home.HomeFragment_MembersInjector;
import com.ex.sputnikvpn.ui.premium.PremiumFragment;
import com.ex.sputnikvpn.ui.splash.SplashFragment;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import javax.inject.Provider;

import org.strongswan.android.logic.VpnStateService;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider field is assigned once in initialize and afterwards only read; an inject call
   * before that would hit a null field, which the constructor rules out by initializing first.
   */
  private Provider<Credentials> providesCredentialsProvider;

  /**
   * Read only by getPreferencesService; no injection target receives the Context directly.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Single<InterstitialAd>> providesAdMobProvider;

  private Provider<NavOptions> providesNavigationOptionsWithAnimationProvider;

  private Provider<VpnManager> providesVpnManagerProvider;

  private Provider<Single<RewardedVideoAd>> providesAdMobRewardProvider;

  private Provider<Single<ReferrerDetails>> providesInstallRefererProvider;

  /**
   * Because this is a DoubleCheck, HomeFragment and ConnectingFragment receive the same map
   * instance from one component.
   */
  private Provider<Map<VpnStateService.State, String>> provideVpnStateMappingProvider;

  /**
   * Private, so construction goes through Builder, which has already checked that the module is
   * non-null.
   */
  private DaggerAppComponent(AppModule appModuleParam) {

    initialize(appModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each call builds a separate PreferencesService, so injecting MainActivity and then
   * HomeFragment yields two instances that share one Context object.
   */
  private PreferencesService getPreferencesService() {
    return new PreferencesService(provideContextProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // DoubleCheck is lazy, so no module method runs here; each factory only stores the module, and
    // the order of these assignments does not matter.
    this.providesCredentialsProvider = DoubleCheck.provider(AppModule_ProvidesCredentialsFactory.create(appModuleParam));
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    this.providesAdMobProvider = DoubleCheck.provider(AppModule_ProvidesAdMobFactory.create(appModuleParam));
    this.providesNavigationOptionsWithAnimationProvider = DoubleCheck.provider(AppModule_ProvidesNavigationOptionsWithAnimationFactory.create(appModuleParam));
    this.providesVpnManagerProvider = DoubleCheck.provider(AppModule_ProvidesVpnManagerFactory.create(appModuleParam));
    this.providesAdMobRewardProvider = DoubleCheck.provider(AppModule_ProvidesAdMobRewardFactory.create(appModuleParam));
    this.providesInstallRefererProvider = DoubleCheck.provider(AppModule_ProvidesInstallRefererFactory.create(appModuleParam));
    this.provideVpnStateMappingProvider = DoubleCheck.provider(AppModule_ProvideVpnStateMappingFactory.create(appModuleParam));
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(SplashFragment splashFragment) {
    // This fragment doesn't have any injected fields,
    // look out for fields annotated with @Inject
  }

  @Override
  public void inject(CountriesFragment countriesFragment) {
    injectCountriesFragment(countriesFragment);
  }

  @Override
  public void inject(PremiumFragment premiumFragment) {
    // This fragment doesn't have any injected fields,
    // look out for fields annotated with @Inject
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(ConnectingFragment connectingFragment) {
    injectConnectingFragment(connectingFragment);
  }

  @Override
  public void inject(ConnectedFragment connectedFragment) {
    // This fragment doesn't have any injected fields,
    // look out for fields annotated with @Inject
  }

  @Override
  public void inject(SharedViewModel sharedViewModel) {
    injectSharedViewModel(sharedViewModel);
  }

  /**
   * Sets seven MainActivity fields; injecting another activity reuses all cached values except
   * PreferencesService.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectCredentials(instance, providesCredentialsProvider.get());
    MainActivity_MembersInjector.injectPreferencesService(instance, getPreferencesService());
    MainActivity_MembersInjector.injectAdMobInterstitialAd(instance, providesAdMobProvider.get());
    MainActivity_MembersInjector.injectNavOptions(instance, providesNavigationOptionsWithAnimationProvider.get());
    MainActivity_MembersInjector.injectVpnManager(instance, providesVpnManagerProvider.get());
    MainActivity_MembersInjector.injectRewardVideo(instance, providesAdMobRewardProvider.get());
    MainActivity_MembersInjector.injectReferrer(instance, providesInstallRefererProvider.get());
    return instance;
  }

  /**
   * Receives the same Credentials and VpnManager objects as MainActivity from this component.
   */
  private CountriesFragment injectCountriesFragment(CountriesFragment instance) {
    CountriesFragment_MembersInjector.injectCredentials(instance, providesCredentialsProvider.get());
    CountriesFragment_MembersInjector.injectNavOptions(instance, providesNavigationOptionsWithAnimationProvider.get());
    CountriesFragment_MembersInjector.injectVpnManager(instance, providesVpnManagerProvider.get());
    return instance;
  }

  /**
   * The state-to-String map and the VpnManager here are the shared cached ones; only
   * PreferencesService is fresh.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectVpnStateMapping(instance, provideVpnStateMappingProvider.get());
    HomeFragment_MembersInjector.injectPreferencesService(instance, getPreferencesService());
    HomeFragment_MembersInjector.injectNavOptions(instance, providesNavigationOptionsWithAnimationProvider.get());
    HomeFragment_MembersInjector.injectVpnManager(instance, providesVpnManagerProvider.get());
    return instance;
  }

  private ConnectingFragment injectConnectingFragment(ConnectingFragment instance) {
    ConnectingFragment_MembersInjector.injectNavOptions(instance, providesNavigationOptionsWithAnimationProvider.get());
    ConnectingFragment_MembersInjector.injectVpnStateMapping(instance, provideVpnStateMappingProvider.get());
    return instance;
  }

  /**
   * SharedViewModel gets only the VpnManager, the same object that MainActivity and the fragments
   * hold.
   */
  private SharedViewModel injectSharedViewModel(SharedViewModel instance) {
    SharedViewModel_MembersInjector.injectVpnManager(instance, providesVpnManagerProvider.get());
    return instance;
  }

  /**
   * Collects the one required module; calling appModule again replaces the earlier value.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module throws NullPointerException at this call rather than later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder networkService(NetworkService networkService) {
      // The argument is only null-checked and then dropped; the component never reads
      // NetworkService, Credentials or PreferencesService instances passed in this way.
      Preconditions.checkNotNull(networkService);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder credentials(Credentials credentials) {
      Preconditions.checkNotNull(credentials);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder preferencesService(PreferencesService preferencesService) {
      Preconditions.checkNotNull(preferencesService);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException when appModule was never set, so a component cannot exist
      // without its module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}

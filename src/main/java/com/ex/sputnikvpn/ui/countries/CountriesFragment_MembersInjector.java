/*
 * Gives a CountriesFragment its Credentials, NavOptions and VpnManager. The three providers are
 * stored at construction. Each injectMembers call draws one value from each provider, in that
 * order, and writes them into the fragment through the matching static inject methods.
 */
package com.ex.sputnikvpn.ui.countries;

import androidx.navigation.NavOptions;

import com.ex.sputnikvpn.di.VpnManager;
import com.ex.sputnikvpn.models.Credentials;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CountriesFragment_MembersInjector implements MembersInjector<CountriesFragment> {
  private final Provider<Credentials> credentialsProvider;

  private final Provider<NavOptions> navOptionsProvider;

  private final Provider<VpnManager> vpnManagerProvider;

  // Providers are kept as passed, with no null checks, so a missing binding shows up only when
  // injectMembers calls get().
  public CountriesFragment_MembersInjector(Provider<Credentials> credentialsProvider,
      Provider<NavOptions> navOptionsProvider, Provider<VpnManager> vpnManagerProvider) {
    this.credentialsProvider = credentialsProvider;
    this.navOptionsProvider = navOptionsProvider;
    this.vpnManagerProvider = vpnManagerProvider;
  }

  public static MembersInjector<CountriesFragment> create(
      Provider<Credentials> credentialsProvider, Provider<NavOptions> navOptionsProvider,
      Provider<VpnManager> vpnManagerProvider) {
    return new CountriesFragment_MembersInjector(credentialsProvider, navOptionsProvider, vpnManagerProvider);
  }

  @Override
  public void injectMembers(CountriesFragment instance) {
    // If a get() throws, the fields assigned before it remain set and the later ones stay
    // unchanged.
    injectCredentials(instance, credentialsProvider.get());
    injectNavOptions(instance, navOptionsProvider.get());
    injectVpnManager(instance, vpnManagerProvider.get());
  }

  // Static, so a single field can be set without building an injector; the value is stored as
  // given, null included.
  public static void injectCredentials(CountriesFragment instance, Credentials credentials) {
    instance.credentials = credentials;
  }

  public static void injectNavOptions(CountriesFragment instance, NavOptions navOptions) {
    instance.navOptions = navOptions;
  }

  public static void injectVpnManager(CountriesFragment instance, VpnManager vpnManager) {
    instance.vpnManager = vpnManager;
  }
}

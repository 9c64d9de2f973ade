/*
 * Populates a HomeFragment with four values: the VpnStateService.State-to-String map, a
 * PreferencesService, NavOptions and a VpnManager. The constructor and create keep the four
 * providers. injectMembers asks each provider for one value, in that order, and passes it to the
 * static inject method that assigns the fragment's field. The static methods also let a caller set
 * any one field directly.
 */
package com.ex.sputnikvpn.ui.home;

import androidx.navigation.NavOptions;

import com.ex.sputnikvpn.di.PreferencesService;
import com.ex.sputnikvpn.di.VpnManager;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import org.strongswan.android.logic.VpnStateService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<Map<VpnStateService.State, String>> vpnStateMappingProvider;

  private final Provider<PreferencesService> preferencesServiceProvider;

  private final Provider<NavOptions> navOptionsProvider;

  private final Provider<VpnManager> vpnManagerProvider;

  // Unlike the other injectors here, this one takes the map provider first; create takes the
  // arguments in the same order.
  public HomeFragment_MembersInjector(
      Provider<Map<VpnStateService.State, String>> vpnStateMappingProvider,
      Provider<PreferencesService> preferencesServiceProvider,
      Provider<NavOptions> navOptionsProvider, Provider<VpnManager> vpnManagerProvider) {
    this.vpnStateMappingProvider = vpnStateMappingProvider;
    this.preferencesServiceProvider = preferencesServiceProvider;
    this.navOptionsProvider = navOptionsProvider;
    this.vpnManagerProvider = vpnManagerProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<Map<VpnStateService.State, String>> vpnStateMappingProvider,
      Provider<PreferencesService> preferencesServiceProvider,
      Provider<NavOptions> navOptionsProvider, Provider<VpnManager> vpnManagerProvider) {
    return new HomeFragment_MembersInjector(vpnStateMappingProvider, preferencesServiceProvider, navOptionsProvider, vpnManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // One get() per provider per call; if one throws, the earlier fields stay set and the later
    // ones are not touched.
    injectVpnStateMapping(instance, vpnStateMappingProvider.get());
    injectPreferencesService(instance, preferencesServiceProvider.get());
    injectNavOptions(instance, navOptionsProvider.get());
    injectVpnManager(instance, vpnManagerProvider.get());
  }

  public static void injectVpnStateMapping(HomeFragment instance,
      Map<VpnStateService.State, String> vpnStateMapping) {
    // The map is kept by reference, so later changes to it elsewhere show through this field.
    instance.vpnStateMapping = vpnStateMapping;
  }

  public static void injectPreferencesService(HomeFragment instance,
      PreferencesService preferencesService) {
    instance.preferencesService = preferencesService;
  }

  public static void injectNavOptions(HomeFragment instance, NavOptions navOptions) {
    instance.navOptions = navOptions;
  }

  public static void injectVpnManager(HomeFragment instance, VpnManager vpnManager) {
    instance.vpnManager = vpnManager;
  }
}

/*
 * Sets a ConnectingFragment's NavOptions and its map from VpnStateService.State to String.
 * injectMembers reads each of the two providers once, in that order, and the static inject methods
 * assign the values to the fragment's fields.
 */
package com.ex.sputnikvpn.ui.connecting;

import androidx.navigation.NavOptions;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import org.strongswan.android.logic.VpnStateService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectingFragment_MembersInjector implements MembersInjector<ConnectingFragment> {
  private final Provider<NavOptions> navOptionsProvider;

  // Yields a map keyed by VpnStateService.State. Nothing here checks that every state has an
  // entry, so Map.get on an absent state returns null.
  private final Provider<Map<VpnStateService.State, String>> vpnStateMappingProvider;

  public ConnectingFragment_MembersInjector(Provider<NavOptions> navOptionsProvider,
      Provider<Map<VpnStateService.State, String>> vpnStateMappingProvider) {
    this.navOptionsProvider = navOptionsProvider;
    this.vpnStateMappingProvider = vpnStateMappingProvider;
  }

  public static MembersInjector<ConnectingFragment> create(
      Provider<NavOptions> navOptionsProvider,
      Provider<Map<VpnStateService.State, String>> vpnStateMappingProvider) {
    return new ConnectingFragment_MembersInjector(navOptionsProvider, vpnStateMappingProvider);
  }

  @Override
  public void injectMembers(ConnectingFragment instance) {
    injectNavOptions(instance, navOptionsProvider.get());
    injectVpnStateMapping(instance, vpnStateMappingProvider.get());
  }

  public static void injectNavOptions(ConnectingFragment instance, NavOptions navOptions) {
    instance.navOptions = navOptions;
  }

  public static void injectVpnStateMapping(ConnectingFragment instance,
      Map<VpnStateService.State, String> vpnStateMapping) {
    // The map is stored by reference, so changes made to it elsewhere are visible through the
    // fragment's field.
    instance.vpnStateMapping = vpnStateMapping;
  }
}

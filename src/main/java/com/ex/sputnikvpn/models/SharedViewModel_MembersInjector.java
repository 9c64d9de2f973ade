/*
 * Supplies a SharedViewModel with its VpnManager: injectMembers draws one value from the stored
 * provider and passes it to the static injectVpnManager, which writes it straight into the
 * instance's field.
 */
package com.ex.sputnikvpn.models;

import com.ex.sputnikvpn.di.VpnManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedViewModel_MembersInjector implements MembersInjector<SharedViewModel> {
  private final Provider<VpnManager> vpnManagerProvider;

  public SharedViewModel_MembersInjector(Provider<VpnManager> vpnManagerProvider) {
    this.vpnManagerProvider = vpnManagerProvider;
  }

  public static MembersInjector<SharedViewModel> create(Provider<VpnManager> vpnManagerProvider) {
    return new SharedViewModel_MembersInjector(vpnManagerProvider);
  }

  @Override
  public void injectMembers(SharedViewModel instance) {
    // get() is called on every injection and its result is not cached here.
    injectVpnManager(instance, vpnManagerProvider.get());
  }

  public static void injectVpnManager(SharedViewModel instance, VpnManager vpnManager) {
    instance.vpnManager = vpnManager;
  }
}

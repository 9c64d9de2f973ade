/*
 * Exposes NetworkService.providesVpnApi as a Factory, calling it on each get() and throwing
 * NullPointerException if it returns null. DaggerAppComponent never creates this factory, and its
 * Builder drops any NetworkService passed in, so no VpnApi reaches the classes it injects.
 */
package com.ex.sputnikvpn.di;

import com.ex.sputnikvpn.network.VpnApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkService_ProvidesVpnApiFactory implements Factory<VpnApi> {
  private final NetworkService module;

  public NetworkService_ProvidesVpnApiFactory(NetworkService module) {
    this.module = module;
  }

  @Override
  public VpnApi get() {
    return providesVpnApi(module);
  }

  public static NetworkService_ProvidesVpnApiFactory create(NetworkService module) {
    return new NetworkService_ProvidesVpnApiFactory(module);
  }

  public static VpnApi providesVpnApi(NetworkService instance) {
    return Preconditions.checkNotNull(instance.providesVpnApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

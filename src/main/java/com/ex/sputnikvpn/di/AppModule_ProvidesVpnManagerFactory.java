/*
 * Wraps AppModule.providesVpnManager as a Factory that calls the module on each get() and throws
 * NullPointerException on a null result. The single VpnManager shared by MainActivity, the
 * fragments and SharedViewModel comes from DaggerAppComponent's DoubleCheck.
 */
package com.ex.sputnikvpn.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesVpnManagerFactory implements Factory<VpnManager> {
  private final AppModule module;

  public AppModule_ProvidesVpnManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VpnManager get() {
    return providesVpnManager(module);
  }

  public static AppModule_ProvidesVpnManagerFactory create(AppModule module) {
    return new AppModule_ProvidesVpnManagerFactory(module);
  }

  public static VpnManager providesVpnManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesVpnManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package com.ex.sputnikvpn.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import org.strongswan.android.logic.VpnStateService;

/**
 * Each get() calls the module again; the single shared state map comes from the DoubleCheck
 * wrapper in DaggerAppComponent, not from this factory.
 */
public final class AppModule_ProvideVpnStateMappingFactory implements Factory<Map<VpnStateService.State, String>> {
  private final AppModule module;

  public AppModule_ProvideVpnStateMappingFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Map<VpnStateService.State, String> get() {
    return provideVpnStateMapping(module);
  }

  public static AppModule_ProvideVpnStateMappingFactory create(AppModule module) {
    return new AppModule_ProvideVpnStateMappingFactory(module);
  }

  /**
   * Fails with a NullPointerException if the module method returns null, so a missing state
   * mapping shows up here rather than later in a consuming fragment.
   */
  public static Map<VpnStateService.State, String> provideVpnStateMapping(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideVpnStateMapping(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

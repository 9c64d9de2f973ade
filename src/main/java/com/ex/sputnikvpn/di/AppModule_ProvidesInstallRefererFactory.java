/*
 * Provides the install-referrer Single from AppModule.providesInstallReferer and calls the module
 * again on each get() without memoizing. DaggerAppComponent wraps it in DoubleCheck, so
 * MainActivity, the only consumer it injects, receives one cached Single.
 */
package com.ex.sputnikvpn.di;

import com.android.installreferrer.api.ReferrerDetails;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.core.Single;

public final class AppModule_ProvidesInstallRefererFactory implements Factory<Single<ReferrerDetails>> {
  private final AppModule module;

  public AppModule_ProvidesInstallRefererFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Single<ReferrerDetails> get() {
    return providesInstallReferer(module);
  }

  public static AppModule_ProvidesInstallRefererFactory create(AppModule module) {
    return new AppModule_ProvidesInstallRefererFactory(module);
  }

  /**
   * Rejects a null Single with a NullPointerException carrying the message below.
   */
  public static Single<ReferrerDetails> providesInstallReferer(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesInstallReferer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

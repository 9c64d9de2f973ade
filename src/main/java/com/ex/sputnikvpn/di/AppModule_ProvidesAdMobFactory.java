/*
 * Supplies the interstitial ad Single by asking AppModule.providesAdMob on every get(), with no
 * caching of its own; a null from the module throws NullPointerException with the message below
 * instead of reaching an injected field.
 */
package com.ex.sputnikvpn.di;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.core.Single;

public final class AppModule_ProvidesAdMobFactory implements Factory<Single<InterstitialAd>> {
  private final AppModule module;

  public AppModule_ProvidesAdMobFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Single<InterstitialAd> get() {
    // Delegates to the static method, so both entry points share the same null check.
    return providesAdMob(module);
  }

  public static AppModule_ProvidesAdMobFactory create(AppModule module) {
    return new AppModule_ProvidesAdMobFactory(module);
  }

  public static Single<InterstitialAd> providesAdMob(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesAdMob(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

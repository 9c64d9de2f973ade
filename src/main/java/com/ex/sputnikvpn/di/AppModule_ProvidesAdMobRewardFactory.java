/*
 * Hands out AppModule's Single of a RewardedVideoAd, calling the module afresh on each get();
 * injected classes see one instance only because DaggerAppComponent puts a DoubleCheck wrapper
 * around this factory.
 */
package com.ex.sputnikvpn.di;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.core.Single;

public final class AppModule_ProvidesAdMobRewardFactory implements Factory<Single<RewardedVideoAd>> {
  private final AppModule module;

  public AppModule_ProvidesAdMobRewardFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Single<RewardedVideoAd> get() {
    return providesAdMobReward(module);
  }

  public static AppModule_ProvidesAdMobRewardFactory create(AppModule module) {
    return new AppModule_ProvidesAdMobRewardFactory(module);
  }

  /**
   * Null-checks the module result, so a null Single fails here with a NullPointerException.
   */
  public static Single<RewardedVideoAd> providesAdMobReward(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesAdMobReward(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

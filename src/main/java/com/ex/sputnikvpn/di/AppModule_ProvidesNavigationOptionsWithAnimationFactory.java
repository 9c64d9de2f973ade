/*
 * Yields the NavOptions from AppModule.providesNavigationOptionsWithAnimation, calling the module
 * on every get(); a null result throws NullPointerException. Because DaggerAppComponent caches the
 * result, MainActivity, CountriesFragment, HomeFragment and ConnectingFragment share one
 * NavOptions object per component.
 */
package com.ex.sputnikvpn.di;

import androidx.navigation.NavOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesNavigationOptionsWithAnimationFactory implements Factory<NavOptions> {
  private final AppModule module;

  public AppModule_ProvidesNavigationOptionsWithAnimationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NavOptions get() {
    // The factory holds no state beyond the module, so each call here invokes the module again.
    return providesNavigationOptionsWithAnimation(module);
  }

  public static AppModule_ProvidesNavigationOptionsWithAnimationFactory create(AppModule module) {
    return new AppModule_ProvidesNavigationOptionsWithAnimationFactory(module);
  }

  public static NavOptions providesNavigationOptionsWithAnimation(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesNavigationOptionsWithAnimation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

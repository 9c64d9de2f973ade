/*
 * Builds a new PreferencesService from the Context provider on every get(), with no caching.
 * DaggerAppComponent does not use this class; its getPreferencesService does the same construction
 * directly with its cached Context.
 */
package com.ex.sputnikvpn.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesService_Factory implements Factory<PreferencesService> {
  private final Provider<Context> contextProvider;

  public PreferencesService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesService get() {
    return newInstance(contextProvider.get());
  }

  public static PreferencesService_Factory create(Provider<Context> contextProvider) {
    return new PreferencesService_Factory(contextProvider);
  }

  public static PreferencesService newInstance(Context context) {
    return new PreferencesService(context);
  }
}

/*
 * Turns AppModule.providesCredentials into a Factory: each get() calls the module again, and a
 * null result throws NullPointerException with the message below. DaggerAppComponent caches the
 * first result, so every class it injects shares one Credentials object.
 */
package com.ex.sputnikvpn.di;

import com.ex.sputnikvpn.models.Credentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesCredentialsFactory implements Factory<Credentials> {
  private final AppModule module;

  public AppModule_ProvidesCredentialsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Credentials get() {
    return providesCredentials(module);
  }

  public static AppModule_ProvidesCredentialsFactory create(AppModule module) {
    return new AppModule_ProvidesCredentialsFactory(module);
  }

  public static Credentials providesCredentials(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesCredentials(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

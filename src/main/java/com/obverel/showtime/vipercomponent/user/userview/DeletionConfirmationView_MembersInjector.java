/*
 * Sets the theme and resource managers on a DeletionConfirmationView from the two Providers given
 * at construction. Each injection calls get() on the providers again. The static inject methods
 * set one field at a time from a Provider passed in.
 */
package com.obverel.showtime.vipercomponent.user.userview;

import com.obverel.showtime.service.resource.ResourceManager;
import com.obverel.showtime.service.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeletionConfirmationView_MembersInjector implements MembersInjector<DeletionConfirmationView> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<ResourceManager> mResourceManagerProvider;

  public DeletionConfirmationView_MembersInjector(Provider<ThemeManager> mThemeManagerProvider,
      Provider<ResourceManager> mResourceManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mResourceManagerProvider = mResourceManagerProvider;
  }

  public static MembersInjector<DeletionConfirmationView> create(
      Provider<ThemeManager> mThemeManagerProvider, Provider<ResourceManager> mResourceManagerProvider) {
    return new DeletionConfirmationView_MembersInjector(mThemeManagerProvider, mResourceManagerProvider);
  }

  @Override
  public void injectMembers(DeletionConfirmationView instance) {
    // Fails fast with a clear message instead of a bare NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Each call takes a fresh get() from its provider. Whether that returns a shared instance
    // depends on how the provider is bound.
    instance.mThemeManager = mThemeManagerProvider.get();
    instance.mResourceManager = mResourceManagerProvider.get();
  }

  /**
   * Static per-field setters that need no injector instance.
   */
  public static void injectMThemeManager(
      DeletionConfirmationView instance, Provider<ThemeManager> mThemeManagerProvider) {
    instance.mThemeManager = mThemeManagerProvider.get();
  }

  public static void injectMResourceManager(
      DeletionConfirmationView instance, Provider<ResourceManager> mResourceManagerProvider) {
    instance.mResourceManager = mResourceManagerProvider.get();
  }
}

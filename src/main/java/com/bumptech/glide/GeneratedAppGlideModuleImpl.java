package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.diamond.ui.GlideRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The module that Glide's annotation processor writes for an app with generated request classes:
 * Glide finds it by this name, and its factory makes every {@code Glide.with(...)} the app's
 * {@link GlideRequestManager}, which the app's code casts it to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return GlideRequestManager::new;
  }
}

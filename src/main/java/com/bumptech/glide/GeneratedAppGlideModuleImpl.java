package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garvidor.app.demo.CataGlide;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of what Glide's annotation processor generates (no processor runs in
 * this build). Glide finds this class by name and asks it for the request manager factory, so
 * Glide.with(..) returns the app's GlideRequestManager, which GlideAppHelper casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final CataGlide appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new CataGlide();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @NonNull
  @Override
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}

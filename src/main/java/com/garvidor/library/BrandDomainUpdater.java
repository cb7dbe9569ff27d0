package com.garvidor.library;

import com.garvidor.library.apiclient.models.user.BrandDomain;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Writes into the shared StartParams in place and returns that same object, so every holder of it
 * sees the new brand domain.
 */
public final class BrandDomainUpdater extends Lambda implements Function1 {
   public final ConnectionStateInput.StartParams settings;

   public BrandDomainUpdater(ConnectionStateInput.StartParams settings) {
      super(1);
      this.settings = settings;
   }

   @Override
   public final Object invoke(Object value) {
      BrandDomain brandDomain = (BrandDomain) value;
      Intrinsics.checkNotNullParameter(brandDomain, "brandDomain");
      this.settings.brandDomain = brandDomain;
      return this.settings;
   }
}

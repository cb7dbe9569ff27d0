package com.garvidor.library;

import com.garvidor.library.apiclient.models.user.BrandDomain;

import dd.l_2;

import ed.m_2;

/**
 * Writes into the shared StartParams in place and returns that same object, so every holder of it
 * sees the new brand domain.
 */
public final class BrandDomainUpdater extends m_2 implements l_2 {
   public final ConnectionStateInput.StartParams settings;

   public BrandDomainUpdater(ConnectionStateInput.StartParams settings) {
      super(1);
      this.settings = settings;
   }

   @Override
   public final Object invoke(Object value) {
      BrandDomain brandDomain = (BrandDomain) value;
      ed.l_2.f(brandDomain, "brandDomain");
      ConnectionStateInput.StartParams settings = this.settings;
      settings.brandDomain = brandDomain;
      return settings;
   }
}

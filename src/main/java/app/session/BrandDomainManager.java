package app.session;

import com.garvidor.library.apiclient.models.user.BrandDomain;

import app.garvidor.core.KeyValueStore;

import app.util.Logger;

import nc.a_2;

import ob.j_2;
import ob.n_2;
import ob.u_2;
import ob.y_2;

/**
 * Wrapper per {@link BrandDomain} che cache-a in memoria il dato letto dallo storage.
 * Lo stesso approccio è usato in {@link UserManager}.
 */
public final class BrandDomainManager {
  public final KeyValueStore storage;
  public BrandDomain brandDomain;

  public BrandDomainManager(KeyValueStore storage) {
    this.storage = storage;
  }

  /**
   * clearBrandDomain drops the cached copy, so the next getOrLoadBrandDomain reads storage again.
   */
  public final u_2<Boolean> removeBrandDomain() {
    return storage.deleteKey("DOMAIN")
        .p(this::clearBrandDomain);
  }

  public final j_2<BrandDomain> getOrLoadBrandDomain() {
    // Storage is read only while nothing is cached.
    if (brandDomain != null) return j_2.e(this::cachedBrandDomain);

    return storage.readStoredValue("DOMAIN", BrandDomain.class)
        .j(BrandDomain::isValid)
        .h(this::setBrandDomain)
        .f(()-> Logger.log("BrandDomainManager can't load BrandDomain from IPreferenceStorage."))
        .z(a_2.c());
  }

  public final u_2<BrandDomain> saveBrandDomain(BrandDomain brandDomain) {
    // A domain equal to the cached one is not written again, and the cached value is returned as
    // is.
    boolean isNewDomain = this.brandDomain == null || !this.brandDomain.equals(brandDomain);

    if(!isNewDomain) return u_2.l(this::brandDomainResult);

    // The cache is set before the write is issued, and nothing here resets it if storing fails.
    this.brandDomain = brandDomain;

    return storage.storeValue("DOMAIN", brandDomain)
        .z(this::getBrandDomain)
        .K(a_2.c());
  }

  private BrandDomain getBrandDomain(Boolean ignored) {
    return brandDomain;
  }

  private void setBrandDomain(BrandDomain brandDomain) {
    this.brandDomain = brandDomain;
  }

  private void clearBrandDomain(Boolean ignored) {
    this.brandDomain = null;
  }

  private n_2 cachedBrandDomain() {
    return j_2.p(brandDomain);
  }

  private y_2 brandDomainResult() {
    return u_2.y(brandDomain);
  }
}

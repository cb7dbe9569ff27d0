/*
 * Keeps one BrandDomain cached in memory and backed by the key-value store under the "DOMAIN" key.
 * Reads go to the store only while the cache is empty. Saves skip the store write when the value
 * equals the cached one. Removal clears the cache after the delete emits. The public brandDomain
 * field is state that every method reads or writes, with no synchronization.
 */
package app.session;

import com.garvidor.library.apiclient.models.user.BrandDomain;

import app.garvidor.core.KeyValueStore;

import app.util.Logger;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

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

  public final Single<Boolean> removeBrandDomain() {
    return storage.deleteKey("DOMAIN")
        .doOnSuccess(this::clearBrandDomain);
  }

  public final Maybe<BrandDomain> getOrLoadBrandDomain() {
    // Maybe.defer reads the cached field when the result is subscribed, not when this method is
    // called.
    if (brandDomain != null) return Maybe.defer(this::cachedBrandDomain);

    // A stored value that fails isValid is dropped, so the Maybe completes empty and the cache
    // stays null; the next call goes back to storage.
    return storage.readValue("DOMAIN", BrandDomain.class)
        .filter(BrandDomain::isValid)
        .doOnSuccess(this::setBrandDomain)
        .doOnComplete(()-> Logger.log("BrandDomainManager can't load BrandDomain from IPreferenceStorage."))
        .subscribeOn(Schedulers.io());
  }

  public final Single<BrandDomain> saveBrandDomain(BrandDomain brandDomain) {
    // Equality is decided by BrandDomain.equals, and an equal value returns the cached instance
    // without any store write.
    boolean isNewDomain = this.brandDomain == null || !this.brandDomain.equals(brandDomain);

    if(!isNewDomain) return Single.defer(this::brandDomainResult);

    // The cache is set before the write runs, so it holds the new value even if the write fails or
    // is never subscribed.
    this.brandDomain = brandDomain;

    // The Boolean from storeValue is discarded, and the field's value when the write finishes is
    // emitted.
    return storage.storeValue("DOMAIN", brandDomain)
        .map(this::getBrandDomain)
        .subscribeOn(Schedulers.io());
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

  private MaybeSource<BrandDomain> cachedBrandDomain() {
    return Maybe.just(brandDomain);
  }

  private SingleSource<BrandDomain> brandDomainResult() {
    return Single.just(brandDomain);
  }
}

/*
 * Keeps the current User cached in memory and persists it through the key-value store, preferring
 * the encrypted "USER_SECURE" entry with the plain "USER" entry as fallback. loadUser fills the
 * cache from storage. The update methods need a cached user, change it, and call saveUser only
 * when something differs. clearAllStoredData deletes the user, identifier, domain and OAuth2 keys
 * and then drops the cache. Only refreshAccessToken and saveUser are synchronized on the shared
 * user field.
 */
package app.session;

import com.garvidor.library.apiclient.models.auth.AccessToken;
import com.garvidor.library.apiclient.models.auth.AuthResponse;
import com.garvidor.library.apiclient.models.registration.RegistrationResponse;
import com.garvidor.library.apiclient.models.user.OAuth2Settings;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.push.models.PushPlatformToken;

import app.garvidor.core.KeyValueStore;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

/**
 * Wrapper per {@link User} che cache-a in memoria il dato letto dallo storage.
 * Lo stesso approccio è usato in {@link BrandDomainManager}.
 */
public final class UserManager {
  public final KeyValueStore storage;
  public User user;

  public UserManager(KeyValueStore storage) {
    this.storage = storage;
  }

  /**
   * These are the keys this manager and BrandDomainManager write. USER_SECURE goes through
   * deleteEncrypted, not deleteKey. clearUser then drops the cached user.
   */
  public final Single<Boolean> clearAllStoredData() {
    List<Single<Boolean>> removeActions = new ArrayList<>();
    removeActions.add(storage.deleteKey("USER"));
    removeActions.add(storage.deleteEncrypted("USER_SECURE"));
    removeActions.add(storage.deleteKey("USER_IDENTIFIER"));
    removeActions.add(storage.deleteKey("DOMAIN"));
    removeActions.add(storage.deleteKey("OAUTH2"));

    // all yields true only if every delete emitted TRUE. filter turns false into empty, and
    // toSingle then fails with NoSuchElementException, so clearUser runs only when all five
    // deletes succeed.
    Boolean expected = Boolean.TRUE;
    return Single.merge(removeActions)
        .all(expected::equals)
        .filter(expected::equals)
        .toSingle().doOnSuccess(this::clearUser)
        .subscribeOn(Schedulers.io());
  }

  public final synchronized Single<User> refreshAccessToken(AuthResponse login) {
    // Without a cached user this fails at once instead of reading storage, so loadUser must have
    // completed first.
    if (this.user == null) return Single.error(new IllegalStateException("Missing user"));

    AccessToken newAccessToken = new AccessToken(login.getAccessToken(), login.getExpiresIn());

    // An equal token skips the write and returns the cached user.
    boolean hasNewToken = !newAccessToken.equals(this.user.getOAuth2Settings().getAccessToken());

    if (hasNewToken) {
      // The cached settings are changed in place before saving, so the cache holds the new token
      // even if the save fails.
      this.user.getOAuth2Settings().setAccessToken(newAccessToken);
      return saveUser(this.user);
    }

    return Single.defer(this::currentUserResult);
  }

  public final Single<User> applyRegistration(RegistrationResponse registration) {
    if (this.user == null) return Single.error(new IllegalStateException("Missing user"));

    // The user is rebuilt rather than mutated: the id and OAuth2 settings come from the
    // registration, while the identifier, password and both push tokens are carried over.
    final OAuth2Settings settings = new OAuth2Settings(registration);
    final User user = this.user;
    final User updatedUser = new User(
        registration.getIdUser(),
        user.getIdentifier(),
        user.getPassword(),
        user.getPushToken(),
        user.getLastPushTokenSentToServer(),
        settings
    );
    this.user = updatedUser;

    return saveUser(this.user);
  }

  public final Single<User> updateLastSentPushToken(PushPlatformToken token) {
    if(this.user == null) return Single.error(new IllegalStateException("Missing user"));

    // This compares against the token last sent to the server, not the current push token, so the
    // two are tracked separately.
    boolean needSave = !token.equals(this.user.getLastPushTokenSentToServer());

    if (needSave) {
      this.user.setLastPushTokenSentToServer(token);
      return saveUser(this.user);
    }

    return Single.defer(this::currentUserResultAfterPushUpdate);
  }

  public final Maybe<User> loadUser() {
    if (this.user != null) return Maybe.defer(this::cachedUser);

    // The encrypted entry is tried first. If that read errors or completes empty, the plain "USER"
    // entry is read instead. An empty result from both only logs, and the cache is left null.
    return storage.readEncrypted("USER_SECURE", User.class)
        .onErrorResumeNext(storage.readValue("USER", User.class))
        .switchIfEmpty(storage.readValue("USER", User.class))
        .doOnSuccess(this::setUser)
        .doOnComplete(()-> Logger.log("UserManager can't load User from IPreferenceStorage."))
        .subscribeOn(Schedulers.io());
  }

  /**
   * synchronized covers only building the chain; the writes themselves run later on the io
   * scheduler.
   */
  public final synchronized Single<User> saveUser(User user) {
    Boolean expected = Boolean.TRUE;
    // The identifier is always stored in plain form, and a failed encrypted write falls back to
    // the plain "USER" key. Unless both writes emit TRUE, the Single fails with
    // NoSuchElementException and the cache is not updated.
    return Single.merge(
        storage.storeValue("USER_IDENTIFIER", user.getIdentifier()),
        storage.storeEncrypted("USER_SECURE", user)
            .onErrorResumeNext(storage.storeValue("USER", user))
    )
        .all(expected::equals)
        .filter(expected::equals)
        .toSingle().doOnSuccess(s -> setUserFromResult(user, s))
        .map(this::getUser)
        .subscribeOn(Schedulers.io());
  }

  public final Single<User> updatePushToken(PushPlatformToken token) {
    if (this.user == null) return Single.error(new IllegalStateException("Missing user"));

    // A token equal to the current push token returns the cached user with no write.
    boolean needSave = !token.equals(this.user.getPushToken());

    if (needSave) {
      this.user.setPushToken(token);
      return saveUser(this.user);
    }

    return Single.defer(this::currentUserResultAfterTokenUpdate);
  }

  private User getUser(Boolean ignored) {
    return user;
  }

  private void setUser(User user) {
    this.user = user;
  }

  private void setUserFromResult(User user, Boolean ignored) {
    this.user = user;
  }

  private void clearUser(Boolean ignored) {
    this.user = null;
  }

  private MaybeSource<User> cachedUser() {
    return Maybe.just(user);
  }

  /**
   * This helper and the two below are identical: each defers reading the cached user until
   * subscription.
   */
  private SingleSource<User> currentUserResult() {
    return Single.just(this.user);
  }

  private SingleSource<User> currentUserResultAfterPushUpdate() {
    return Single.just(this.user);
  }

  private SingleSource<User> currentUserResultAfterTokenUpdate() {
    return Single.just(this.user);
  }
}

/*
 * Persists app settings and the signed-in phone user as key/value rows in the Room preferences
 * table, and returns them as RxJava types that run on the io scheduler. Every getter goes through
 * readPreference, which loads a row, drops it when its value is null or empty, and decodes it.
 * Every setter goes through writePreference, which encodes the value and inserts a row. Strings
 * are kept as-is and all other values are stored as Gson JSON, so a key must be read with the type
 * it was written with. Many public methods only delegate to others, so different interface methods
 * share the same keys.
 */
package com.garvidor.app.demo.data.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import migrations.PowerPromptPrefs;
import migrations.PreferenceStore;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.migrations.Session;
import app.user.PhoneUser;
import storage.PhoneUserStore;
import storage.StorageManager;
import timber.log.Timber;
import user.PreferenceEntity;

public class DemoPreferenceStore implements PreferenceStore, StorageManager, PhoneUserStore, PowerPromptPrefs, Session {

    private DemoRoomDatabase database;
    private Gson gson;

    public DemoPreferenceStore(DemoRoomDatabase database) {
        this.database = database;
        gson = new Gson();
    }

    /**
     * Any failure in the query or in decoding, such as malformed JSON, ends the Maybe empty
     * through onErrorComplete. Callers therefore see an unreadable value exactly as they see a
     * missing key.
     */
    private <T> Maybe<T> readPreference(String key, Class<T> type) {
        return database.preferencesDao().findByKey(key)
                .filter(DemoPreferenceStore::hasValue)
                .flatMap(it -> toPreferenceValue(type, it))
                .onErrorComplete()
                .subscribeOn(Schedulers.io());
    }

    private static boolean hasValue(PreferenceEntity entity) throws Exception {
        return !TextUtils.isEmpty(entity.getValue());
    }

    private MaybeSource toPreferenceValue(Class type, PreferenceEntity entity) throws Exception {
        Timber.d("Loading " + entity.getKey() + ": " + entity.getValue());
        // String preferences are stored raw, and every other type goes through gson.fromJson, so
        // writePreference must store values in the matching form.
        Object value = String.class.equals(type) ? entity.getValue() :
                gson.fromJson(entity.getValue(), type);
        // A null result from parsing yields Maybe.empty() instead of a null value.
        return value != null ? Maybe.just(value) : Maybe.empty();
    }

    private static Boolean toBoolean(Integer count) throws Exception {
        // Unboxing makes a null count throw. Because key is the table's primary key, count is 0 or
        // 1, and 1 means a row was there.
        return count == 1;
    }

    /**
     * Example: true becomes the JSON text "true" and 5000L becomes "5000", while the String "abc"
     * is stored without quotes. The Single emits true once the insert completes and fails with the
     * insert's error otherwise.
     */
    private <T> Single<Boolean> writePreference(String key, T value) {
        String serializedValue = value instanceof String ? (String) value : gson.toJson(value);
        PreferenceEntity entity = new PreferenceEntity(key, serializedValue);
        return database.preferencesDao().insert(entity)
                .toSingleDefault(true)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No scheduler is set here, so callers add subscribeOn themselves, as removePhoneUser does.
     */
    private Single<Boolean> deletePreference(String key) {
        return database.preferencesDao().deleteByKey(key)
                .map(DemoPreferenceStore::toBoolean);
    }

    @Override
    public Single<Boolean> removePhoneUser() {
        // deleteByKey removes the PHONE_USER row; true when there was one, whether or not its value parses.
        return deletePreference("PHONE_USER").subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Boolean> isAskIgnoreBatteryOpt() {
        // A missing, empty or unparseable ASKIGNBATOPT value reads as true, so it stays true until
        // false has been stored.
        return readPreference("ASKIGNBATOPT", Boolean.class).toSingle(true).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Boolean> setFirstRun(boolean firstRun) {
        return writePreference("FIRSTRUN", firstRun)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<PhoneUser> getPhoneUser() {
        // With no default, an absent or unreadable PHONE_USER makes toSingle fail with
        // NoSuchElementException instead of emitting a value.
        return readPreference("PHONE_USER", PhoneUser.class)
                .toSingle()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void setAskIgnoreBatteryOpt(boolean ask) {
        // subscribe() starts the insert at once, and the caller does not learn when or whether it
        // finished.
        writePreference("ASKIGNBATOPT", ask).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public Single<Boolean> setPhoneUser(PhoneUser phoneUser) {
        return writePreference("PHONE_USER", phoneUser).subscribeOn(Schedulers.io());
    }

    @Override
    public void setAskDisableMiuiOpt(boolean ask) {
        writePreference("DISMIUIOPT", ask).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public Single<Boolean> isAskDisableMiuiOpt() {
        return readPreference("DISMIUIOPT", Boolean.class).toSingle(true).subscribeOn(Schedulers.io());
    }

    public Single<Long> getLastAskedReviewTime() {
        // A missing LASTASKEDREVIEW row reads as 0.
        return readPreference("LASTASKEDREVIEW", Long.class).toSingle(0L).subscribeOn(Schedulers.io());
    }

    public Single<Boolean> isOnboardingDone() {
        // Onboarding reads as false until true is stored, unlike the ask flags, which default to
        // true.
        return readPreference("ONBOARDING", Boolean.class).toSingle(false).subscribeOn(Schedulers.io());
    }

    public void setAskReview(boolean ask) {
        writePreference("ASKREVIEW", ask).subscribeOn(Schedulers.io()).subscribe();
    }

    public void setLastAskedReviewTime(long timestamp) {
        writePreference("LASTASKEDREVIEW", timestamp).subscribeOn(Schedulers.io()).subscribe();
    }

    public Single<Boolean> isAskReview() {
        return readPreference("ASKREVIEW", Boolean.class).toSingle(true).subscribeOn(Schedulers.io());
    }

    public void setOnboardingDone(boolean done) {
        writePreference("ONBOARDING", done).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Alias of getPhoneUser; the alias methods below likewise reuse the keys of the methods they
     * call.
     */
    @Override
    public Single<PhoneUser> loadPhoneUser() {
        return getPhoneUser();
    }

    @Override
    public Single<Boolean> shouldAskBatteryOptimizations() {
        return isAskIgnoreBatteryOpt();
    }

    @Override
    public Single<Boolean> shouldAskVendorBatteryOptimizations() {
        return isAskDisableMiuiOpt();
    }

    @Override
    public void setAskVendorBatteryOptimizations(boolean ask) {
        setAskDisableMiuiOpt(ask);
    }

    @Override
    public void setAskBatteryOptimizations(boolean ask) {
        setAskIgnoreBatteryOpt(ask);
    }

    @Override
    public Single<Boolean> storePhoneUser(PhoneUser phoneUser) {
        return setPhoneUser(phoneUser);
    }

    @Override
    public Single<PhoneUser> getStoredUser() {
        return getPhoneUser();
    }

    @Override
    public Single<Boolean> cleanUser() {
        return removePhoneUser();
    }

    @Override
    public Single<Boolean> clearPhoneUser() {
        return removePhoneUser();
    }

    @Override
    public Single<Boolean> storeFirstRun(boolean firstRun) {
        return setFirstRun(firstRun);
    }
}

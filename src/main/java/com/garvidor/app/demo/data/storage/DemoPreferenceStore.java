package com.garvidor.app.demo.data.storage;

import android.text.TextUtils;

import aa.f_2;
import migrations.PreferenceStore;
import ob.j_2;
import ob.n_2;
import ob.u_2;
import app.user.PhoneUser;
import user.PreferenceEntity;

public class DemoPreferenceStore implements PreferenceStore {

    /**
     * Key strings such as "PHONE_USER" are shared by readers and writers; renaming one side leaves
     * stored values unreachable.
     */
    private DemoRoomDatabase database;
    private f_2 gson;

    public DemoPreferenceStore(DemoRoomDatabase database) {
        this.database = database;
        gson = new f_2();
    }

    private <T> j_2<T> readPreference(String key, Class<T> type) {
        return database.preferencesDao().findByKey(key)
                .j(DemoPreferenceStore::hasValue)
                .k(it -> toPreferenceValue(type, it))
                .s()
                .z(nc.a_2.c());
    }

    /**
     * A null or empty value is treated the same as a missing row.
     */
    private static boolean hasValue(PreferenceEntity entity) throws Exception {
        return !TextUtils.isEmpty(entity.getValue());
    }

    private n_2 toPreferenceValue(Class type, PreferenceEntity entity) throws Exception {
        vg.a_2.d("Loading " + entity.getKey() + ": " + entity.getValue());
        // String preferences are stored raw, and every other type goes through gson.j, so
        // writePreference must store values in the matching form.
        Object value = String.class.equals(type) ? entity.getValue() :
                gson.j(entity.getValue(), type);
        // A null result from parsing yields j_2.i() instead of a null value.
        return value != null ? j_2.p(value) : j_2.i();
    }

    private static Boolean toBoolean(Integer count) throws Exception {
        // Unboxing makes a null count throw. Because key is the table's primary key, count is 0 or
        // 1, and 1 means present.
        return count == 1;
    }

    private <T> u_2<Boolean> writePreference(String key, T value) {
        // Strings are stored unchanged so that readPreference can return them without parsing.
        String serializedValue = value instanceof String ? (String) value : gson.r(value);
        PreferenceEntity entity = new PreferenceEntity(key, serializedValue);
        return database.preferencesDao().insert(entity)
                .x(true)
                .K(nc.a_2.c());
    }

    private u_2<Boolean> readFlag(String key) {
        return database.preferencesDao().countByKey(key)
                .z(DemoPreferenceStore::toBoolean);
    }

    @Override
    public u_2<Boolean> hasPhoneUser() {
        // This checks only that a PHONE_USER row exists, not that its value parses.
        return readFlag("PHONE_USER").K(nc.a_2.c());
    }

    @Override
    public u_2<Boolean> isAskIgnoreBatteryOpt() {
        return readPreference("ASKIGNBATOPT", Boolean.class).E(true).K(nc.a_2.c());
    }

    @Override
    public u_2<Boolean> setFirstRun(boolean firstRun) {
        return writePreference("FIRSTRUN", firstRun)
                .K(nc.a_2.c());
    }

    @Override
    public u_2<PhoneUser> getPhoneUser() {
        return readPreference("PHONE_USER", PhoneUser.class)
                .D()
                .K(nc.a_2.c());
    }

    @Override
    public void setAskIgnoreBatteryOpt(boolean ignore) {
        writePreference("ASKIGNBATOPT", ignore).K(nc.a_2.c()).H();
    }

    @Override
    public u_2<Boolean> setPhoneUser(PhoneUser phoneUser) {
        return writePreference("PHONE_USER", phoneUser).K(nc.a_2.c());
    }

    @Override
    public void setDismissUiOpt(boolean dismiss) {
        writePreference("DISMIUIOPT", dismiss).K(nc.a_2.c()).H();
    }

    @Override
    public u_2<Boolean> isDismissUiOpt() {
        return readPreference("DISMIUIOPT", Boolean.class).E(true).K(nc.a_2.c());
    }

    public u_2<Long> getLastAskedReviewTime() {
        return readPreference("LASTASKEDREVIEW", Long.class).E(0L).K(nc.a_2.c());
    }

    public u_2<Boolean> isOnboardingDone() {
        return readPreference("ONBOARDING", Boolean.class).E(true).K(nc.a_2.c());
    }

    public void setAskReview(boolean ask) {
        writePreference("ASKREVIEW", ask).K(nc.a_2.c()).H();
    }

    public void setLastAskedReviewTime(long timestamp) {
        writePreference("LASTASKEDREVIEW", timestamp).K(nc.a_2.c()).H();
    }

    public u_2<Boolean> isAskReview() {
        return readPreference("ASKREVIEW", Boolean.class).E(true).K(nc.a_2.c());
    }

    public void setOnboardingDone(boolean done) {
        writePreference("ONBOARDING", done).K(nc.a_2.c()).H();
    }
}

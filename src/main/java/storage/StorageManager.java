package storage;

import app.user.PhoneUser;

import io.reactivex.Single;

import migrations.MigrationPrefs;

/**
 * What the messaging screen reads from the app's preferences. The screen hands it on to the
 * prompts, which store the answers through MigrationPrefs.
 */
public interface StorageManager extends MigrationPrefs {
    Single<PhoneUser> loadPhoneUser();

    Single<Boolean> shouldAskBatteryOptimizations();

    Single<Boolean> shouldAskVendorBatteryOptimizations();
}

package storage;

import app.user.PhoneUser;

import io.reactivex.Single;

import migrations.PowerPromptPrefs;

/**
 * What the messaging screen reads from the app's preferences. The screen hands it on to the
 * prompts, which store the answers through PowerPromptPrefs.
 */
public interface StorageManager extends PowerPromptPrefs {
    Single<PhoneUser> loadPhoneUser();

    Single<Boolean> shouldAskBatteryOptimizations();

    Single<Boolean> shouldAskVendorBatteryOptimizations();
}

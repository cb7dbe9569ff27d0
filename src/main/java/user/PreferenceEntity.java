package user;

/**
 * One row of the app's catademo_prefs table: a value stored under its key.
 */
public class PreferenceEntity {
    private final String key;
    private final String value;

    public PreferenceEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

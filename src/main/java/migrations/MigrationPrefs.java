package migrations;

/**
 * Remembers the answers to the battery optimization and vendor (MIUI) prompts.
 */
public interface MigrationPrefs {
    void setMiuiPromptShown(boolean ask);

    void setBatteryPromptShown(boolean ask);
}

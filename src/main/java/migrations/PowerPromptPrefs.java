package migrations;

/**
 * Remembers the answers to the battery optimization and vendor (MIUI) prompts.
 */
public interface PowerPromptPrefs {
    void setAskVendorBatteryOptimizations(boolean ask);

    void setAskBatteryOptimizations(boolean ask);
}

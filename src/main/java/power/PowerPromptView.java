package power;

import migrations.PowerPromptPrefs;

/**
 * Prompts about power settings that stop the app in the background: the system battery
 * optimization, and a vendor's own restrictions (MIUI). Each stores its "don't ask again" answer
 * in the given store.
 */
public interface PowerPromptView {
    void showBatteryPrompt(PowerPromptPrefs storageManager);

    void showMiuiPrompt(PowerPromptPrefs storageManager);
}

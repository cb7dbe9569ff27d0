package app.util;

import android.annotation.SuppressLint;
import android.app.usage.UsageStatsManager;

/**
 * Holds the UsageStatsManager, or null where it is not available;
 * checks that need it are skipped when it is null.
 */
public final class UsageStatsHolder
{
    public final UsageStatsManager usageStatsManager;

    /**
     * To be used where UsageStatsManager is not available.
     */
    public UsageStatsHolder()
    {
        this.usageStatsManager = null;
    }

    /**
     * Passing null here has the same effect as the no-argument constructor: every usage-stats
     * check is skipped.
     */
    @SuppressLint("WrongConstant")
    public UsageStatsHolder(final UsageStatsManager usageStatsManager)
    {
        this.usageStatsManager = usageStatsManager;
    }
}

/*
 * Wraps an Android Context in a final field so it can be injected.
 */
package app.util;

import android.content.Context;

public final class AppContextHolder
{
    public final Context context;

    public AppContextHolder(Context context)
    {
        this.context = context;
    }
}

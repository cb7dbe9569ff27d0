/*
 * Supplies a settings screen with version texts, a connection status summary and a click handler
 * that reports whether it consumed the preference.
 */
package com.garvidor.app.demo.ui.settings

import android.app.Activity
import android.content.Context
import androidx.preference.Preference

interface PreferenceProvider {
    val appVersion: String
    val sdkVersion: String
    fun getSummary(context: Context): String
    fun handlePreferenceClick(activity: Activity, preference: Preference): Boolean
}

/*
 * Hooks a logout flow calls on its host activity: a message first, then login navigation.
 */
package com.garvidor.app.demo.ui.settings

interface SettingsView {
    fun showLoggingOutMessage()
    fun navigateToLogin()
}

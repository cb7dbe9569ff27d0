/*
 * Shows the settings screen, fills the version summaries from an injected PreferenceProvider and
 * hands every preference click to it. While resumed, a once-per-second poll on a computation
 * thread asks the provider for the connection summary, drops repeats and writes changes to the
 * status preference on the main thread. onCreatePreferences must run before the poll starts so the
 * status preference is set. The poll is disposed on the next resume or when the view is destroyed.
 */
package com.garvidor.app.demo.ui.settings

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import com.garvidor.app.demo.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class SettingsFragment : SettingsBaseFragment() {

    /**
     * Set in onCreatePreferences. The poller writes to it, so reading it before that call throws.
     */
    private lateinit var statusPreference: Preference

    @Inject lateinit var presenter: PreferenceProvider

    /**
     * Handle of the status poller; null until the first resume.
     */
    private var subscription: Disposable? = null

    override fun onDestroyView() {
        if (subscription?.isDisposed == false) {
            subscription?.dispose()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        // The poller of an earlier resume is stopped first, so one poller runs at a time.
        subscription?.dispose()
        // An initial delay of 0 shows the status at once, then every second; ticks giving
        // connected, connected, connecting update the summary only twice because of
        // distinctUntilChanged.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
            .flatMapSingle {
                // getSummary runs on each tick on the computation thread; if requireContext throws
                // because the fragment is detached, the error ends the poll and goes to Timber::e.
                Single.defer {
                    Single.just(presenter.getSummary(requireContext()))
                }
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { statusPreference.summary = it },
                Timber::e
            )

        super.onResume()
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        findPreference<Preference>(getString(R.string.pref_key_app_version))?.apply {
            summary = presenter.appVersion
        }
        findPreference<Preference>(getString(R.string.pref_key_sdk_version))?.apply {
            summary = presenter.sdkVersion
        }

        // The !! makes a missing status preference fail here rather than later inside the poller.
        statusPreference = findPreference(getString(R.string.pref_key_connection_status))!!

        //tint preferences
        context?.apply {
            // Reads colorPrimary from the theme; getColor falls back to 0 if the attribute is
            // unset, and recycle returns the TypedArray.
            theme?.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))?.run {
                tintPreferences(preferenceScreen, getColor(0, 0))
                recycle()
            }
        }
    }

    /**
     * Walks the preference tree depth first and tints only leaf icons with SRC_IN, so each icon
     * keeps its shape but takes tintColor; a group's own icon is left as is.
     */
    @Suppress("DEPRECATION")
    private fun tintPreferences(p: Preference, tintColor: Int) {
        if (p is PreferenceGroup) {
            for (i in 0 until p.preferenceCount) {
                p.getPreference(i).run { tintPreferences(this, tintColor) }
            }
        } else {
            p.icon?.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * The provider's return value tells the framework whether the click was handled.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean = presenter.handlePreferenceClick(requireActivity(), preference)
}

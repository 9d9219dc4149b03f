/*
 * Publishes the first start preference as a stream. The subject is seeded with the stored value.
 * The change listener pushes the fresh value whenever the first start key changes, and observers
 * get the subject with its subject methods hidden.
 */
package app.firststart

import android.content.Context
import android.content.SharedPreferences
import com.belvato.muc.manager.preference.PreferenceManager
import io.reactivex.rxjava3.subjects.BehaviorSubject

class FirstStartViewModelImpl(context: Context) : FirstStartViewModel {
    private val manager = PreferenceManager(context)
    /**
     * A BehaviorSubject, so each new subscriber gets the current flag at once.
     */
    private val firstStart = BehaviorSubject.createDefault(manager.isFirstStart())

    // Held here because SharedPreferences keeps its listeners only weakly.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == PreferenceManager.firstStartKey) firstStart.onNext(manager.isFirstStart())
    }

    init {
        manager.preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * hide() keeps callers from pushing values into the subject.
     */
    override fun observePreference() = firstStart.hide()
}

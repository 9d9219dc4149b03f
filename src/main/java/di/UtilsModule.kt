/*
 * Binds app-wide helpers as singletons and lets the activity-tagged Context resolve to the
 * application context.
 */
package di

import android.content.Context
import app.crawler.CrawlerFactory
import com.belvato.muc.manager.preference.PreferenceManager
import data.note.NoteManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

val utilsModule = DI.Module("Utils") {
    // FirstStartViewModelImpl only reads the preferences, so the application context serves it.
    bind<Context>(tag = DI.activityTag) with provider { instance<Context>(tag = DI.appContextTag) }
    bind<NoteManager>() with singleton { NoteManager() }
    bind<CrawlerFactory>() with singleton {
        // The three untagged arguments are matched by CrawlerFactory's parameter types against the
        // container's bindings.
        CrawlerFactory(instance(tag = DI.appContextTag), instance(), instance(), instance())
    }
    // Built on the application context, so it outlives any activity.
    bind<PreferenceManager>() with singleton { PreferenceManager(instance(tag = DI.appContextTag)) }
}

/*
 * Sets up the app-wide dependency graph and the Realm database. The di container imports the
 * dependencies module, which pulls in four shared modules and binds the application Context plus
 * single shared ContextUtil and BackStack objects. onCreate then gives Realm its default
 * configuration, which later default-instance lookups rely on.
 */
package com.belvato.muc

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import di.appContextTag
import di.managersModule
import di.servicesModule
import di.utilsModule
import di.viewModelsModule
import io.realm.Realm
import io.realm.RealmConfiguration
import app.player.BackStack
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import util.ContextUtil
import util.ContextUtilImpl

class App : Application(), DIAware {
    /**
     * DI.lazy builds the container only on first injection, so the dependencies module is only
     * read then.
     */
    override val di by DI.lazy { import(dependencies) }

    val dependencies by DI.Module("App") {
        import(servicesModule)
        import(viewModelsModule)
        import(utilsModule)
        import(managersModule)
        bind<Context>(tag = DI.appContextTag) with instance(this@App)
        bind<ContextUtil>() with singleton { ContextUtilImpl(this@App) }
        bind<BackStack>() with singleton { BackStack() }
    }

    private val realm by lazy {
        Realm.getDefaultInstance()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        Realm.init(this)
        // If the stored schema no longer matches the models, the database is deleted and recreated
        // rather than migrated, and reads and writes are allowed on the main thread.
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build()
        )
    }
}

/*
 * Gives each activity its own Kodein container, which extends the application's container and
 * optionally imports a module supplied by the subclass. View models are resolved from that
 * container. The screen is kept on once the activity starts.
 */
package com.belvato.muc

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

abstract class BaseActivity : AppCompatActivity(), DIAware {

    /**
     * Built lazily on first access, so a subclass's defaultScope override is read after
     * construction. The true flag lets that module override bindings inherited from the app
     * container.
     */
    private val kodeinLazy: DI by lazy {
        DI.lazy {
            extend((application as App).di)
            defaultScope?.let { import(it, true) }
        }.di
    }

    override val di: DI get() = kodeinLazy

    open val defaultScope: DI.Module?
        get() = null

    // Resolves the view model from the injection container through an initializer-based factory.
    protected inline fun <reified VM : ViewModel> viewModel(): Lazy<VM> = viewModels {
        val factoryBuilder = InitializerViewModelFactoryBuilder()
        // The delegate resolves the instance only when the initializer first reads it.
        val viewModel: VM by instance()
        factoryBuilder.addInitializer(VM::class) { viewModel }
        factoryBuilder.build()
    }

    override fun onStart() {
        super.onStart()
        window.addFlags(FLAG_KEEP_SCREEN_ON)
    }
}

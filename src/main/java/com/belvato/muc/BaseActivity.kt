package com.belvato.muc

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import l8.c_2
import l8.e_2
import l8.f_2
import o8.d_2
import o8.i_2
import o8.o_2
import o8.r_2

abstract class BaseActivity : AppCompatActivity(), c_2 {

    /**
     * Built on first access, so the application is read only after the activity is attached. A
     * null defaultScope skips the scope step.
     */
    private val kodeinLazy: f_2 by lazy {
        return@lazy c_2.d {
            b((application as App).a())
            defaultScope?.let { d(it, true) }
        }.n()
    }

    override fun n(): f_2 = kodeinLazy

    open val defaultScope: c_2.h_2?
        get() = null

    // Resolves the view model from the injection container through an initializer-based factory.
    protected inline fun <reified VM : ViewModel> viewModel(): Lazy<VM> = viewModels {
        val factoryBuilder = k0.c_2()
        val viewModel: VM by e_2.a(
            this,
            d_2(r_2.d(object : o_2<VM>() {}.a()) as i_2<VM>, VM::class.java),
            null
        )
        factoryBuilder.a(VM::class) { viewModel }
        factoryBuilder.b()
    }

    override fun onStart() {
        super.onStart()
        // Every activity extending this class keeps the screen on from onStart onward; the flag is
        // not cleared here.
        window.addFlags(FLAG_KEEP_SCREEN_ON)
    }
}

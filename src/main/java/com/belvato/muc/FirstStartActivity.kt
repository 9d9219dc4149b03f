/*
 * Shows a first-run screen whose start button tells PreferenceManager to record the start and then
 * opens MainActivity.
 */
package com.belvato.muc

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.belvato.muc.manager.preference.PreferenceManager
import org.kodein.di.instance

class FirstStartActivity : BaseActivity() {
    private val preferenceManager: PreferenceManager by instance()

    private lateinit var start: Button

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_first_start)

        // The button is only found after setContentView inflates the layout, and the lateinit
        // field throws if read before this.
        start = findViewById(R.id.start)
        start.setOnClickListener { onStartClicked() }
    }

    private fun onStartClicked() {
        // The preference is recorded before MainActivity is launched.
        preferenceManager.start()
        startActivity(Intent(this@FirstStartActivity, MainActivity::class.java))
    }
}

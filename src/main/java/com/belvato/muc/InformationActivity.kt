/*
 * Hosts InformationFragment in a plain frame layout; other screens open it through start.
 */
package com.belvato.muc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.muscle.detail.InformationFragment

class InformationActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, InformationActivity::class.java)
            )
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_frame)

        // After recreation the fragment manager restores the fragment, so it is added only on the
        // first creation.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, InformationFragment())
                .commit()
        }
    }
}

/*
 * Shows one photo or video full screen under a toolbar with an up arrow. Callers use start, which
 * packs a title, an optional subtitle and a media UUID into the Intent; onCreate reads them back
 * to set the toolbar and pick PhotoFragment or VideoFragment for the container.
 */
package com.belvato.muc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.muscle.detail.PhotoFragment
import app.muscle.detail.VideoFragment

class FullscreenMediaActivity : BaseActivity() {

    /**
     * Intent extra keys shared by start and onCreate, so both sides must use the same constants.
     */
    companion object {
        private val EXTRA_TITLE = "--x-title"
        private val EXTRA_SUBTITLE = "--x-subtitle"
        private val EXTRA_IMAGE_UUID = "--x-image-uuid"
        private val EXTRA_VIDEO_UUID = "--x-video-uuid"

        /**
         * Null optional arguments are left out of the Intent, so getStringExtra returns null for
         * them and onCreate skips that step.
         */
        fun start(
            context: Activity,
            title: String,
            subtitle: String? = null,
            imageUUID: String? = null,
            videoUUID: String? = null
        ) {
            context.startActivity(
                Intent(context, FullscreenMediaActivity::class.java)
                    .apply {
                        putExtra(EXTRA_TITLE, title)
                        imageUUID?.let { putExtra(EXTRA_IMAGE_UUID, it) }
                        videoUUID?.let { putExtra(EXTRA_VIDEO_UUID, it) }
                        subtitle?.let { putExtra(EXTRA_SUBTITLE, it) }
                    }
            )
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var containerFragment: FrameLayout

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen_media)

        toolbar = findViewById(R.id.toolbar)
        containerFragment = findViewById(R.id.container_fragment)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Title and subtitle are applied on every creation, including after rotation, since the
        // toolbar is rebuilt each time.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        intent.getStringExtra(EXTRA_SUBTITLE)?.let { supportActionBar?.subtitle = it }

        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // again would stack a duplicate.
        savedInstanceState?.let { return }

        intent.getStringExtra(EXTRA_IMAGE_UUID)?.let { uuid ->
            supportFragmentManager.beginTransaction()
                .replace(containerFragment.id, PhotoFragment.newInstance(uuid))
                .commit()
        }

        // If both UUIDs were passed, this second replace runs after the photo one, so the video
        // fragment is the one shown.
        intent.getStringExtra(EXTRA_VIDEO_UUID)?.let { uuid ->
            supportFragmentManager.beginTransaction()
                .replace(containerFragment.id, VideoFragment.newInstance(uuid))
                .commit()
        }
    }

    /**
     * The up arrow acts like back, and every item is reported as handled by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> super.onBackPressed()
        }
        return true
    }
}

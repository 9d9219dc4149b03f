/*
 * Shows a raw HTML resource in a web view under a toolbar titled from a string resource. launch
 * packs both resource ids into the intent, and onCreate reads them back, sets the title and calls
 * loadHtml. loadHtml reads the resource on an IO thread and hands the text to the web view on the
 * main thread. Any toolbar item, including the up arrow, acts as back.
 */
package com.belvato.muc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import app.player.onErrorEmpty

class SimpleRawHtmlActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var webView: WebView


    private fun loadHtml(webView: WebView, htmlRes: Int) {
        // Reading happens inside create, so it runs on the IO scheduler chosen by subscribeOn, and
        // each subscription reads the resource again. Errors pass through onErrorEmpty before
        // reaching subscribe.
        Observable
            .create<String> { emitter -> readRawHtml(this, htmlRes, emitter) }
            .onErrorEmpty()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The MIME type comes from the html extension. With a base URL call the text is taken
                // as it is, so percent and hash characters and non-ASCII text stay intact.
                webView.loadDataWithBaseURL(
                    null, it, MimeTypeMap.getSingleton().getMimeTypeFromExtension("html"),
                    "UTF-8", null
                )
            }
    }


    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_raw_html)

        toolbar = findViewById(R.id.toolbar)
        webView = findViewById(R.id.webView)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Both extras are optional. Without a title the default activity title stays, and without
        // html the web view stays empty.
        if (intent.hasExtra("title")) {
            val titleId = intent.getIntExtra("title", -1)
            title = getString(titleId)
            supportActionBar?.setTitle(getString(titleId))
        }

        if (intent.hasExtra("html")) {
            loadHtml(webView, intent.getIntExtra("html", -1))
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }


    companion object {
        /**
         * The ids must be a string resource and a raw resource. onCreate reads them under the keys
         * "title" and "html".
         */
        fun launch(activity: Activity, @StringRes title: Int, @RawRes html: Int) {
            val intent = Intent(activity, SimpleRawHtmlActivity::class.java).apply {
                putExtra("title", title)
                putExtra("html", html)
            }
            activity.startActivity(intent)
        }

        private fun readRawHtml(activity: SimpleRawHtmlActivity, @RawRes id: Int, emitter: ObservableEmitter<String>) {
            // Reads the whole resource into one string, and use closes the reader even if reading
            // throws. The string is emitted once, then the stream completes.
            val content = activity.resources.openRawResource(id).reader().use { it.readText() }
            emitter.onNext(content)
            emitter.onComplete()
        }

    }

}

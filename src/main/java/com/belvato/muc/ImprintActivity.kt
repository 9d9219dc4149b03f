/*
 * Shows the imprint screen: the layout is inflated through data binding with ImprintViewModel
 * attached, and a toolbar with a title and up arrow is set as the action bar.
 */
package com.belvato.muc

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.databinding.ImprintBinding
import app.viewmodel.ImprintViewModel

class ImprintActivity : BaseActivity() {
    private lateinit var binding: ImprintBinding
    private val viewModel: ImprintViewModel by viewModel()
    private lateinit var toolbar: Toolbar

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Data-binding
        binding = ImprintBinding.inflate(layoutInflater)
        // The view model is attached before the root is set as content, so bound views have their
        // data from the start.
        binding.setViewModel(viewModel)

        setContentView(binding.root)

        // Set toolbar
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.title_imprint)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    /**
     * Any selected menu item, not only home, goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onBackPressed()
        return true
    }
}

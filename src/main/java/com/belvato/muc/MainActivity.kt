/*
 * Hosts the main screen. It binds the muscle selection view model to the layout, adds the hero,
 * info and search fragments, and reacts to the view model's streams. Selecting a muscle updates
 * the toolbar title and puts a detail pager in the fullscreen container, and clearing the
 * selection removes it. The close signal opens the information screen, and a true first-start
 * preference replaces this activity with the first-start screen. Subscriptions are kept in
 * disposables and cleared in onDestroy.
 */
package com.belvato.muc

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.databinding.ActivityMainBinding
import app.muscle.detail.BodyMapFragment
import app.muscle.detail.HeroDetailFragment
import app.muscle.detail.MuscleDetailPagerFragment
import app.muscle.detail.MuscleInfoFragment
import app.muscle.detail.MuscleSelectFragment
import io.reactivex.rxjava3.disposables.Disposable
import app.model.Page
import app.player.DisposableHolder
import app.player.Optional
import androidx.transition.Explode
import androidx.transition.Fade
import androidx.transition.TransitionSet
import app.viewmodel.MuscleSelectionViewModel

class MainActivity : BaseActivity(), DisposableHolder {


    private lateinit var binding : ActivityMainBinding

    private lateinit var toolbar: Toolbar

    private val viewModel: MuscleSelectionViewModel by viewModel()

    private val contentFragment: HeroDetailFragment =
        HeroDetailFragment()

    override val disposables: MutableList<Disposable> = mutableListOf()

    private val defaultFlag :Boolean by lazy{
        return@lazy false
    }


    private val topTitle : String by lazy {
        getString(R.string.full_title)
    }

    /**
     * Looked up on first use, which comes after setContentView in onCreate. The !! throws if the
     * layout has no title view.
     */
    private val titleTextView: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.title)!!
    }

    override fun onBackPressed() {
        // The view model's back stack gets the first chance, and default back handling runs only
        // when pop returns false.
        if (viewModel.backStack.pop()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater).also {
            binding = it
            binding.setViewModel(viewModel)
            setContentView(it.root)
        }

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        setTitleText(topTitle)
        supportFragmentManager.beginTransaction().add(R.id.container_fragment, contentFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.container_fragment_free, MuscleInfoFragment()).commit()
        supportFragmentManager.beginTransaction().add(R.id.container_fragment_search, MuscleSelectFragment()).commit()

        // On recreation the body map is shown with a zero animation duration so it appears without
        // animating. The previous duration is restored right after.
        val previousAnimationDuration = contentFragment.animationDuration

        if (savedInstanceState != null) contentFragment.animationDuration = 0

        contentFragment.showHeroFragment(BodyMapFragment())
        contentFragment.animationDuration = previousAnimationDuration

        // Repeated emissions of the same selection are dropped, so an unchanged muscle does not
        // rebuild the detail fragment.
        addDisposable(viewModel.selectedMuscle.distinctUntilChanged()
            .subscribe(this::onMuscleChanged))

        addDisposable(viewModel.closeSignal
            .subscribe { InformationActivity.start(this) })

        addDisposable(viewModel.preference.subscribe { onFirstStartChanged(it) })

    }

    override fun onDestroy() {
        super.onDestroy()
        clearDisposables()
    }

    private fun onFirstStartChanged(firstStart: Boolean) {
        if (!firstStart) {
            return
        }
        val firstStartActivityIntent = Intent(this, FirstStartActivity::class.java)
        startActivity(firstStartActivityIntent)
        // Finishing here means backing out of the first-start screen does not return to this
        // activity.
        finish()
    }



    private fun onMuscleChanged(muscle: Optional<Page?>) {
        updateContent(muscle.getOrNull())
    }


    private fun updateContent(muscle: Page?) {
        // With no muscle selected, the title falls back to the full app title.
        val newTitle = muscle?.readTitle() ?: topTitle
        setTitleText(newTitle)

        if(defaultFlag)
        {
            if (muscle == null) {
                contentFragment.hideCurrentDetail()
            } else {
                contentFragment.showDetailFragment(MuscleDetailPagerFragment.newInstance(muscle.readUuid()))
            }
        }
        else //Used to make a Fullscreen Fragment possible
        {
            // The "Fullscreen Detail" tag marks the one detail fragment. If none exists when the
            // selection clears, there is nothing to remove, and the method returns without
            // committing.
            val fragmentTransaction = if (muscle == null) {
                val fragmentToBeClosed = supportFragmentManager.findFragmentByTag("Fullscreen Detail")
                    ?: return
                supportFragmentManager.beginTransaction()
                    .remove(fragmentToBeClosed)
            } else {
                val fragmentToBeClosed = supportFragmentManager.findFragmentByTag("Fullscreen Detail")
                // The old fragment, if any, is passed in so its exit can be coordinated with the
                // new one's enter. The replace call then swaps it out of the fullscreen container
                // under the same tag.
                val newFragment = MuscleDetailPagerFragment.newInstance(muscle.readUuid()).setupTransitions(fragmentToBeClosed)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container_fragment_detail_fullscreen,newFragment, "Fullscreen Detail")
            }

            fragmentTransaction.commit()
        }
    }

    /**
     * With a previous fragment, the old one fades out over 350 ms while the new one fades in after
     * a 350 ms delay, so the two play in sequence. The new fragment later leaves with a 200 ms
     * explode. Without a previous fragment, that 200 ms explode is used for enter, exit and return
     * alike.
     */
    private fun Fragment.setupTransitions(prevFragment: Fragment?): Fragment {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(Explode().setDuration(200))
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
        if (prevFragment != null) {
            prevFragment.allowEnterTransitionOverlap = true
            prevFragment.exitTransition = Fade().setDuration(350)
            enterTransition = Fade().setDuration(350).setStartDelay(350)
            exitTransition = transitionSet
        } else {
            enterTransition = transitionSet
            exitTransition = transitionSet
            returnTransition = transitionSet
        }
        return this
    }

    @SuppressLint("InlinedApi", "RestrictedApi")
    private fun setTitleText(title: String) {
        titleTextView.text = title
    }
}

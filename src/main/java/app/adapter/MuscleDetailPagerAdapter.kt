package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.model.Page
import app.muscle.detail.BodyMapFragment
import app.muscle.detail.MuscleDetailFragment
import app.muscle.detail.MuscleFragment
import com.belvato.muc.R

/**
 * The detail pages of one muscle: a page per exercise, titled with the exercise, then the
 * muscle's notes and links, then the detail body map. Without a muscle there are no pages.
 */
class MuscleDetailPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var muscle: Page? = null

    private val exercises get() = muscle?.readDetails().orEmpty()

    fun setMuscle(muscle: Page) {
        this.muscle = muscle
        notifyDataSetChanged()
    }

    override fun getCount() = if (muscle == null) 0 else exercises.size + 2

    override fun getItem(position: Int): Fragment {
        val muscleUUID = muscle?.readUuid() ?: throw IllegalStateException()
        return when (position - exercises.size) {
            0 -> MuscleFragment.newInstance(muscleUUID)
            1 -> BodyMapFragment()
            else -> MuscleDetailFragment.newInstance(muscleUUID, exercises[position].readUuid() ?: "")
        }
    }

    override fun getPageTitle(position: Int): CharSequence = when (position - exercises.size) {
        0 -> context.getString(R.string.notes)
        1 -> context.getString(R.string.body_map)
        else -> exercises[position].readTitle()
    }
}

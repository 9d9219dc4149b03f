package viewholder

import android.view.View
import android.widget.TextView
import com.belvato.muc.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Holds the title view of one search result.
 */
class MuscleSearchViewHolder(view: View, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter) {
    val containerView: TextView = view.findViewById(R.id.title)
}

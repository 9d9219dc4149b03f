/*
 * A search-result row for one Page that highlights the search term inside the page title. Two rows
 * count as equal when their pages share a UUID, so the adapter treats them as the same row
 * whatever the term.
 */
package app.muscle.search

import android.view.View
import androidx.core.content.ContextCompat
import com.belvato.muc.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.utils.FlexibleUtils
import app.model.Page
import viewholder.MuscleSearchViewHolder

class MuscleSearchItem(val muscle: Page, private val searchTerm: String) : AbstractFlexibleItem<MuscleSearchViewHolder>() {
    override fun getLayoutRes(): Int = R.layout.item_muscle_search

    /**
     * Compares only the UUID, and hashCode uses the same UUID to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean = (other as? MuscleSearchItem)?.muscle?.readUuid() == muscle.readUuid()

    override fun hashCode(): Int = muscle.readUuid().hashCode()

    override fun isEnabled(): Boolean = true

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: MuscleSearchViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // The search term is colored with the accent color wherever it appears in the title,
        // inside the row's container view.
        FlexibleUtils.highlightText(
            holder.containerView,
            muscle.readTitle(),
            searchTerm,
            ContextCompat.getColor(holder.containerView.context, R.color.colorAccent)
        )
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>?): MuscleSearchViewHolder {
        return MuscleSearchViewHolder(view, adapter)
    }

}

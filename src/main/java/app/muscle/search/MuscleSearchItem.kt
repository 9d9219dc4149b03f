package app.muscle.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.belvato.muc.R
import d6.b_2
import f6.a_2
import f6.d_2
import app.model.Page
import viewholder.MuscleSearchViewHolder

class MuscleSearchItem(val muscle: Page, private val searchTerm: String) : a_2<MuscleSearchViewHolder>() {
    override fun d(): Int = R.layout.item_muscle_search

    /**
     * Equality and hash use only the uuid, so items for the same muscle compare equal even when
     * their search terms differ.
     */
    override fun equals(other: Any?): Boolean = (other as? MuscleSearchItem?)?.muscle?.readUuid() == muscle.readUuid()

    override fun hashCode(): Int = muscle.readUuid().hashCode()

    override fun i(): Boolean = true

    override fun o(
        adapter: b_2<out d_2<*>>,
        holder: MuscleSearchViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        // The title is bound against the current search term, using the accent colour resolved
        // from the holder's context.
        g6.a_2.g(
            holder.containerView,
            muscle.readTitle(),
            searchTerm,
            ContextCompat.getColor(holder.containerView.context, R.color.colorAccent)
        )
    }

    override fun l(adapter: b_2<out d_2<*>>?, inflater: LayoutInflater, parent: ViewGroup?): MuscleSearchViewHolder {
        return MuscleSearchViewHolder(inflater.inflate(d(), null), adapter)
    }

}

/*
 * Wires a BodyMapView and nearby widgets to view-model state. Marker clicks and double taps are
 * forwarded into a relay or flow, and markers are inflated as label views tinted by their layer.
 * Load errors show as a retryable Snackbar that stays up, and alpha and visibility changes are
 * animated. The side switch and the card both write the same OptionalField<Layer>, so either
 * control can change the side.
 */
@file:JvmName("BodyMapHelper")

package app.bodymap

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.viewmodel.BodyMapViewModel
import app.viewmodel.BodyMapViewModel.Layer
import app.viewmodel.MarkerModel
import app.model.Page
import app.player.OptionalField
import app.player.ValueRelay
import app.databinding.MarkerLabelBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.belvato.muc.R
import com.belvato.muc.view.BodyMapView
import app.flow.ActionFlow
import app.text.LabelFormatter

// Tints the view's background (and the image itself for an ImageView) by the muscle's side.
private fun applyTint(view: View, muscle: Page) {
    val frontTint = ContextCompat.getColor(view.context, R.color.colorLabelBackground)
    val backTint = ContextCompat.getColor(view.context, R.color.colorLabelBackgroundBack)
    // Any layer other than FRONT, including UNDEFINED, gets the back colour.
    val tint = when (Layer.fromRepresentation(muscle.readLayer())) {
        Layer.FRONT -> frontTint
        else -> backTint
    }

    // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the tint.
    val colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)

    // A view with no background gets no background tint.
    view.background?.colorFilter = colorFilter
    (view as? ImageView)?.colorFilter = colorFilter
}

fun bindMarkerClicks(bodyMapView: BodyMapView, payloadClick: ValueRelay<Any>) {
    bodyMapView.onMarkerClicked = {
        it.payload?.let(payloadClick::publish)
    }
}

fun highlightRect(bodyMapView: BodyMapView, rect: RectF) {
    bodyMapView.animateTo(BodyMapView.BodyArea(rect.left, rect.top, rect.right, rect.bottom), true)
}

fun bindDoubleTap(bodyMapView: BodyMapView, subject: ActionFlow<Unit>) {
    bodyMapView.onDoubleTapped = {
        subject.onNext(Unit)
    }
}

fun showLoadError(
    viewGroup: ViewGroup,
    errorState: BodyMapViewModel.ErrorState?
) {
    // A null state means there is no error, so no Snackbar is shown.
    if (errorState == null) return

    Snackbar.make(
        viewGroup,
        viewGroup.context.getString(R.string.failed_loading_prefix).format(errorState.reason.message),
        Snackbar.LENGTH_INDEFINITE
    ).apply {
        setAction(R.string.retry) { errorState.retry() }

        addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                // A swiped-away error is shown again until the user retries
                if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE) {
                    showLoadError(viewGroup, errorState)
                }
            }
        })
    }.show()
}

fun setLoadingAlpha(bodyMapView: BodyMapView, loading: Boolean) {
    // While loading, the map fades to 20% opacity.
    bodyMapView.animate().alpha(if (loading) 0.2f else 1.0f).start()
}

fun showMarkers(bodyMapView: BodyMapView, markers: List<MarkerModel<*>>?) {
    if (markers == null) return
    bodyMapView.setMarkers(markers.asSequence().map { marker ->
        val title = marker.title
        // Each marker inflates its own label binding, and toList creates all of them at once.
        val binding = MarkerLabelBinding.inflate(
            LayoutInflater.from(bodyMapView.context)
        )
        binding.setMarker(marker)

        (marker.payload as? Page)?.let {
            applyTint(binding.labelContainer, it)
            applyTint(binding.triangle, it)
        }
        object : BodyMapView.Marker(
            binding.root,
            marker.positionX,
            marker.positionY,
            marker.payload
        ) {
            /**
             * For example, a collapsed marker with no shortTitle shows the abbreviated title,
             * while an expanded one always shows the full title.
             */
            override fun setCollapsed(collapsed: Boolean) {
                // Collapsed markers show the short title, or an abbreviation of the full one
                var text = marker.shortTitle ?: LabelFormatter.abbreviate(title)
                if (!collapsed) text = title
                // Text that is already on the label is not set again.
                if (binding.label.text.toString() == text) return
                binding.label.text = text
            }
        }
    }.toList())
}

fun animateVisibility(view: View, visible: Boolean?) {
    // Null hides the view at once: alpha 0 and a 0 ms animation, after which the end action sets
    // GONE.
    if (visible == null) {
        view.alpha = 0.0f
        view.visibility = View.INVISIBLE
    }

    // A fade-in from a hidden state starts at alpha 0, so the animation runs from 0 to 1.
    if (view.visibility != View.VISIBLE && visible == true) {
        view.alpha = 0.0f
        view.visibility = View.VISIBLE
    }

    view.animate()
        .alpha(if (visible == true) 1.0f else 0.0f)
        .setDuration(
            if (visible == null) {
                0
            } else {
                350
            }
        )
        .withEndAction {
            // False or null ends the view as GONE once the fade finishes.
            view.visibility = if (visible == true) View.VISIBLE else View.GONE
        }
        .start()

    // The end action runs only after the fade, so the view is made VISIBLE here while the fade-in
    // runs.
    if (visible == true) {
        view.visibility = View.VISIBLE
    }
}

fun bindSideSwitch(
    switch: SwitchCompat,
    layer: OptionalField<Layer>
) {
    // A null layer reads as UNDEFINED, which leaves the switch unchecked; checked means BACK.
    switch.isChecked = (layer.get() ?: Layer.UNDEFINED) == Layer.BACK

    // The listener is added after isChecked is set, so setting the starting state does not write
    // to the layer.
    switch.setOnCheckedChangeListener { _, isChecked ->
        layer.set(if (isChecked) Layer.BACK else Layer.FRONT)
    }
}

fun bindCardToggle(
    layout: CardView,
    layer: OptionalField<Layer>
) {
    layout.setOnClickListener {
        layer.set(
            when (layer.get() ?: Layer.UNDEFINED) {
                Layer.FRONT -> Layer.BACK
                else -> Layer.FRONT
            }
        )
    }
}

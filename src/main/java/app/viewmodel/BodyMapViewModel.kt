/*
 * Drives a body map that starts by loading category markers and then turns each marker click into
 * either a muscle fetch for a category or a muscle selection. Marker clicks are ignored while
 * loading and split by payload type: a Marker is a category and a Page is a muscle. Category
 * clicks are combined with the layer, so a layer change fetches the last category again. Fetched
 * muscles are moved to a suitable layer, filtered by it and turned into markers, which set the
 * highlight and clear the loading and error state. After each fetch or selection an entry is
 * pushed onto the back stack, and its block restores the earlier view.
 */
package app.viewmodel

import android.graphics.RectF
import androidx.lifecycle.ViewModel
import data.muscle.MuscleManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import app.model.Marker
import app.model.Page
import app.player.BackStack
import app.player.LiveEvent
import app.player.ValueRelay
import app.player.mapList
import app.player.mapNotNull
import app.player.onErrorEmpty
import app.player.toLiveData
import app.player.unwrapOptionals
import app.resource.toObservable

class BodyMapViewModel(
    private val manager: MuscleManager,
    private val backStack: BackStack
): ViewModel() {

    enum class Layer {
        FRONT,
        BACK,
        UNDEFINED;

        companion object {
            /**
             * Maps 0 to FRONT and 1 to BACK; any other number gives UNDEFINED, and
             * filterMusclesByLayer shows UNDEFINED muscles on every layer.
             */
            fun fromRepresentation(representation: Int): Layer {
                return when(representation) {
                    0 -> FRONT
                    1 -> BACK
                    else -> UNDEFINED
                }
            }
        }
    }

    companion object {
        /**
         * These rectangles use the same units as marker positions. fullRect is set after
         * categories load, and focusRect is the fallback when there are no markers.
         */
        val focusRect = RectF(0.2F, 0.2F, 0.8F, 0.8F)
        val fullRect = RectF(0F, 0F, 1F, 1F)
        /**
         * With markers at x 0.3 and 0.6 and y 0.4 and 0.5, highlightRectFor returns RectF(0.2,
         * 0.38, 0.7, 0.52).
         */
        private const val horizontalPadding = 0.1F
        private const val verticalPadding = 0.02F
        private const val muscleClickTag = "muscleClicked"
        private const val categoryClickTag = "categoryClicked"
    }

    // markers
    val markerClicks = ValueRelay<Any>()

    // layer
    val layer = LiveEvent(Layer.FRONT)

    // retry
    val retryClicks: Subject<Unit> = PublishSubject.create()

    // category
    private val filteredMarkerClicks = markerClicks.observe()
        .filter {
            // A null loading value counts as not loading. The lambda reads loading only when a
            // click arrives, which is after construction.
            !(loading.get() ?: false) // Ignore marker clicks while loading
        }
    private val categoryClicks = filteredMarkerClicks
        .mapNotNull { it as? Marker }
    /**
     * Emits nothing until both a layer and a category have arrived. After that, every layer change
     * emits the last category again, so its muscles are fetched again.
     */
    private val latestCategory = Observable
        .combineLatest(layer.optionalSubject.unwrapOptionals(), categoryClicks) { _, category -> category } // Re-emit the latest category whenever the layer changes
    val highlight = LiveEvent(focusRect)
    val loading = LiveEvent(true)
    val error = LiveEvent<ErrorState?>()

    // muscle
    val selectedMuscle = LiveEvent<Page?>()
    private val muscleClicks = filteredMarkerClicks
        .mapNotNull { it as? Page }
    /**
     * loading is set before the fetch. handleBack runs after each result, so a back-stack entry
     * follows every loaded muscle list.
     */
    val muscles = latestCategory.doOnNext {
        loading.set(true)
    }.flatMap(::fetchCategoryMuscles).doOnNext {
        handleBack()
    }.toLiveData()
    /**
     * switchLayerIfNeeded must run before the filter, so filterMusclesByLayer reads the layer
     * after any switch.
     */
    val markers = muscles.optionalSubject.unwrapOptionals()
        .doOnNext(::switchLayerIfNeeded) // Switch layer if only the other one has muscles
        .map(::filterMusclesByLayer)
        .mapList { toMuscleMarker(it) as MarkerModel<Any> }
        .toLiveData()
    val shouldUpdateMarkers = markers.optionalSubject.unwrapOptionals()
        .mapList { it.payload }
        .map {
            // Action: Switch layer if required
            val markerPayloads = it
            // True only when the markers are muscles and switchLayerIfNeeded reports muscles on
            // both layers. For example, 2 front and 3 back muscles give true.
            markerPayloads.firstOrNull() is Page && !switchLayerIfNeeded(muscles.get().orEmpty())
        }.toLiveData()

    /**
     * Every marker list clears loading and error and fits the highlight around the new markers.
     */
    private val markersDisposable = markers.optionalSubject.unwrapOptionals()
        .subscribe {
            loading.set(false)
            error.set(null)
            highlight.set(highlightRectFor(it))
        }
    /**
     * selectedMuscle is set first, so handleBack pushes the muscle entry rather than the category
     * entry.
     */
    private val muscleSelectionDisposable = muscleClicks
        .subscribe {
            selectedMuscle.set(it)
            error.set(null)
            handleBack()
        }
    private val retryDisposable = retryClicks.subscribe {
        // With no muscle selected and no muscles loaded, a retry does nothing.
        if (selectedMuscle.get() == null) {
            if (muscles.get().orEmpty().isEmpty()) {
                return@subscribe
            }
        }
        backStack.pop() // -> muscles/categories
    }

    init {
        loadCategories()
    }

    /** Toolkit */
    private fun toCategoryMarker(marker: Marker): MarkerModel<Marker> {
        return MarkerModel(
            title = marker.readTitle(),
            shortTitle = marker.readShortTitle(),
            positionX = marker.readPosX(),
            positionY = marker.readPosY(),
            isOvalSize = false,
            payload = marker
        )
    }

    private fun toMuscleMarker(muscle: Page): MarkerModel<Page> {
        return MarkerModel(
            title = muscle.readTitle(),
            shortTitle = muscle.readShortTitle(),
            positionX = muscle.readPosX(),
            positionY = muscle.readPosY(),
            isOvalSize = true,
            payload = muscle
        )
    }

    /**
     * Pushes the muscle entry while a muscle is selected, and the category entry otherwise.
     */
    private fun handleBack() {
        if (selectedMuscle.get() != null) {
            pushMuscleScreen()
        } else {
            pushCategoryScreen()
        }
    }

    /**
     * An empty list makes all four lookups null, which selects focusRect.
     */
    private fun highlightRectFor(markers: List<MarkerModel<*>>): RectF {
        val maxX = markers.maxByOrNull { it.positionX }
        val minX = markers.minByOrNull { it.positionX }
        val maxY = markers.maxByOrNull { it.positionY }
        val minY = markers.minByOrNull { it.positionY }

        return if (
            maxX != null &&
            minX != null &&
            maxY != null &&
            minY != null
        ) {
            // Specific muscle(s) and adjacent regions should be highlighted
            RectF(
                minX.positionX - horizontalPadding,
                minY.positionY - verticalPadding,
                maxX.positionX + horizontalPadding,
                maxY.positionY + verticalPadding
            )
        } else {
            // No muscles are specified: layout overall category
            focusRect
        }
    }

    /**
     * When the current layer is FRONT and every muscle is on BACK, the layer switches to BACK and
     * the result is true. Muscles on both layers give false. An UNDEFINED current layer is
     * compared against FRONT.
     */
    private fun switchLayerIfNeeded(muscles: List<Page>): Boolean {
        // Check if it is necessary to change the layer
        val currentLayer = this.layer.get() ?: Layer.UNDEFINED
        val otherLayer = if (currentLayer == Layer.FRONT) Layer.BACK else Layer.FRONT

        // Switch to the other layer if only it has muscles
        val currentLayerMuscles = muscles.filter {
            Layer.fromRepresentation(it.readLayer()) == currentLayer
        }
        val otherLayerMuscles = muscles.filter {
            Layer.fromRepresentation(it.readLayer()) == otherLayer
        }
        if (currentLayerMuscles.isEmpty() && otherLayerMuscles.isNotEmpty()) {
            this.layer.set(otherLayer)
        }

        // Check if muscles are on both layers
        return currentLayerMuscles.isEmpty() || otherLayerMuscles.isEmpty()
    }

    private fun filterMusclesByLayer(muscles: List<Page>): List<Page> {
        val currentLayer = this.layer.get() ?: Layer.UNDEFINED
        return muscles.filter {
            val muscleLayer = Layer.fromRepresentation(it.readLayer())
            // Keeps muscles on the current layer plus those with no defined layer.
            muscleLayer == currentLayer || muscleLayer == Layer.UNDEFINED
        }
    }

    private fun fetchCategoryMuscles(category: Marker): ObservableSource<List<Page>> {
        return manager.fetchMuscles(category)
            .toObservable()
            .doOnError { error ->
                loading.set(false)
                // The retry action replays the marker relay, which sends the last click through
                // the chain again.
                this.error.set(ErrorState(error, retryAction = {
                    markerClicks.replay()
                }))
            }
            .onErrorEmpty()
    }

    /**
     * retry does nothing when retryAction is null.
     */
    class ErrorState(
        val reason: Throwable,
        private val retryAction: (() -> Unit)?,
    ) {

        fun retry() {
            retryAction?.invoke()
        }
    }

    private fun loadCategories() {
        // Runs on the io scheduler. On failure the error state gets a retry that calls
        // loadCategories again, and then onErrorEmpty is applied to the stream.
        manager.fetchCategories()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .doOnError { error ->
                this.error.set(ErrorState(
                    reason = error,
                    retryAction = {
                        loadCategories()
                    }
                ))
            }
            .mapList(::toCategoryMarker)
            .onErrorEmpty()
            .subscribe {
                loading.set(false)
                // The cast widens the category markers to the Any-typed list that markers holds.
                markers.set(@Suppress("UNCHECKED_CAST") (it as List<MarkerModel<Any>>))
                highlight.set(fullRect)
            }
    }

    fun pushCategoryScreen() {
        val tag = categoryClickTag
        // single is true and the key is fixed. The block reloads the category markers when the
        // back stack runs it.
        backStack.push(key = tag, single = true) {
            loadCategories()
        }
    }

    fun pushMuscleScreen() {
        val tag = muscleClickTag
        backStack.push(key = tag, single = true) {
            // Clearing the selection lets a later handleBack push the category entry again.
            selectedMuscle.set(null)
        }
    }
}

/*
 * Draws a body contour scaled and panned so that a chosen rectangle of the body, given as
 * fractions of the drawable's bounds, fills the view, and places marker child views over it at
 * fractional anchors. animateTo moves that rectangle, either at once or frame by frame, and each
 * step rebuilds viewMatrix and requests a layout; onDraw and layoutChild both use viewMatrix, so
 * the contour and markers move together. A second matrix, markerMatrix, holds the target area so
 * onLayout can collapse markers that will overlap once the motion ends. setMarkers fades out and
 * removes the previous children and fades in the new ones; a size change refits the contour,
 * refreshes both matrices and expands every marker on the next animation frame.
 */
package com.belvato.muc.view

import io.reactivex.rxjava3.kotlin.toObservable
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.belvato.muc.R
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import io.reactivex.rxjava3.core.Observable
import app.player.postDelayed

class BodyMapView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    companion object {
        /**
         * Used as the fade duration, the fade-in start delay and the delay before old markers are
         * removed, so all three line up.
         */
        const val TAP_DOWN_DELAY = 200L
    }

    /**
     * anchorX and anchorY are fractions of the body drawable's bounds; payload is carried but
     * never read here. setCollapsed(true) is called when the marker overlaps another at the target
     * area, and setCollapsed(false) after a size change.
     */
    abstract class Marker(val view: View, val anchorX: Float, val anchorY: Float, val payload: Any?) {
        abstract fun setCollapsed(collapsed: Boolean)
    }

    /**
     * Fractions of the body drawable's bounds; 0,0,1,1 is the whole body.
     */
    data class BodyArea(val left: Float, val top: Float, val right: Float, val bottom: Float)

    /**
     * Pixel coordinates in the unscaled drawable space, before viewMatrix is applied.
     */
    data class ViewArea(val left: Float, val top: Float, val right: Float, val bottom: Float)

    private data class MarkerRect(val marker: Marker, val left: Int, val top: Int, val right: Int, val bottom: Int) {
        fun overlaps(rect: MarkerRect): Boolean {
            // Rect.intersects uses strict comparisons, so rectangles that only share an edge do
            // not count as overlapping.
            return Rect.intersects(Rect(left, top, right, bottom), Rect(rect.left, rect.top, rect.right, rect.bottom))
        }
    }

    private var doubleTapListener: (() -> Unit)? = null
    private var markerClickListener: ((Marker) -> Unit)? = null
    private var upscaled = false
    private val layerPaint = Paint()
    /**
     * Created on first use, so the value of upscaled at that moment decides whether the contour is
     * rasterized into a bitmap 2.5 times the screen height.
     */
    private val bodyDrawable: Drawable by lazy {
        val body = ContextCompat.getDrawable(context, R.drawable.body_contour)!!

        if (upscaled) {
            createScaledDrawable(body, 2.5f)
        } else {
            body
        }
    }

    /**
     * Width over height as a double, e.g. 400 by 1000 gives 0.4; layoutBody uses it to fit the
     * contour.
     */
    private val bodyAspectRatio: Double by lazy {
        bodyDrawable.intrinsicWidth / bodyDrawable.intrinsicHeight.toDouble()
    }

    private val viewMatrix: Matrix = Matrix()
    private var currentArea: BodyArea = BodyArea(0f, 0f, 1f, 1f)
    /**
     * 12dp in pixels; updateMatrix adds it around the visible area so edge markers are not cut
     * off.
     */
    private val paddingPx = this.context.dp(12f).toInt()
    private val markerMatrix: Matrix = Matrix()
    private var targetArea: BodyArea = BodyArea(0f, 0f, 1f, 1f)
    private var areaAnimator: ValueAnimator? = null
    private var markers: Collection<Marker> = emptyList()

    var onMarkerClicked: ((Marker) -> Unit)?
        get() = markerClickListener
        set(value) { this.markerClickListener = value }

    var onDoubleTapped: (() -> Unit)?
        get() = doubleTapListener
        set(value) { this.doubleTapListener = value }

    /**
     * Queried anew from the default display on each access.
     */
    private val displayMetrics: DisplayMetrics get() {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        return metrics
    }

    /**
     * Returns null for children without AnchoredLayoutParams, so they are neither positioned nor
     * checked for overlap. The anchor is interpolated inside the drawable bounds, e.g. bounds.left
     * 100, right 500, l 0 and anchorX 0.25 give 200, then mapped through the matrix.
     */
    private fun computeChildRect(child: View, matrix: Matrix, l: Int, t: Int, r: Int, b: Int): Rect? {
        val childLayoutParams = child.layoutParams as? AnchoredLayoutParams ?: return null

        val left = l + bodyDrawable.bounds.left
        val right = bodyDrawable.bounds.right
        val top = t + bodyDrawable.bounds.top
        val bottom = bodyDrawable.bounds.bottom

        val childLeft = left.interpolateX(right, childLayoutParams.anchorX)
        val childRight = childLeft + child.measuredWidth
        val childTop = top.interpolateY(bottom, childLayoutParams.anchorY)
        val childBottom = childTop + child.measuredHeight

        val coords = floatArrayOf(childLeft.toFloat(), childTop.toFloat(), childRight.toFloat(), childBottom.toFloat())
        // Only the first mapped point is read below; the child is centered on it by subtracting
        // half its measured size.
        matrix.mapPoints(coords)

        val offsetX = (child.measuredWidth / 2f).toInt()
        val offsetY = (child.measuredHeight / 2f).toInt()

        val cl = coords[0].toInt() - offsetX
        val ct = coords[1].toInt() - offsetY
        val cr = cl + child.measuredWidth
        val cb = ct + child.measuredHeight

        return Rect(cl, ct, cr, cb)
    }

    private fun layoutChild(child: View, l: Int, t: Int, r: Int, b: Int) {
        val rect = computeChildRect(child, viewMatrix, l, t, r, b) ?: return

        child.layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    private fun Int.interpolateX(r: Int, fraction: Float): Int {
        val start = this
        // Linear interpolation truncated toward zero, e.g. 100 to 500 at 0.25 gives 200.
        return (start + (r - start) * fraction).toInt()
    }

    private fun Int.interpolateY(b: Int, fraction: Float): Int {
        val start = this
        return (start + (b - start) * fraction).toInt()
    }

    /**
     * Grows the region along one axis, keeping its center, until it matches the view's aspect
     * ratio. For a 1000x500 view (ratio 2) and a 100x100 region (ratio 1) the padding is
     * (100*2-100)/2 = 50, giving a 200x100 region.
     */
    private fun ViewArea.expandToAspect(): ViewArea {
        val viewAspectRatio = measuredWidth.toFloat() / measuredHeight
        val regionHeight = bottom - top
        val regionWidth = right - left
        val regionAspectRatio = regionWidth / regionHeight
        val padding: Float

        var leftX = left
        var rightX = right
        var topY = top
        var bottomY = bottom

        if (regionAspectRatio < viewAspectRatio) {
            padding = (regionHeight * viewAspectRatio - regionWidth) / 2f
            leftX -= padding
            rightX += padding
        } else {
            padding = ((regionWidth / viewAspectRatio) - regionHeight) / 2f
            topY -= padding
            bottomY += padding
        }

        return ViewArea(leftX, topY, rightX, bottomY)
    }

    private fun createScaledDrawable(body: Drawable, scale: Float): BitmapDrawable {
        val imageRatio = body.intrinsicWidth.toFloat() / body.intrinsicHeight
        // Bitmap height is the screen height times scale, capped at 2000; the width keeps the
        // drawable's ratio, e.g. 1920*2.5 = 4800 is capped to 2000, and ratio 0.5 gives 1000 wide.
        var source = (displayMetrics.heightPixels * scale).toInt()
        if (source > 2000) {
            // Cap the bitmap height at 2000px
            source = 2000
        }
        val width = (source * imageRatio).toInt()
        val result = Bitmap.createBitmap(width, source, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        // Drawing the drawable into the bitmap at full canvas size rasterizes it once at that
        // resolution.
        body.setBounds(0, 0, canvas.width, canvas.height)
        body.draw(canvas)

        return BitmapDrawable(context.resources, result)
    }

    /**
     * markerMatrix is set to the target at once, so overlap checks use final positions during the
     * whole animation. Each frame blends linearly from the area current when this call started, so
     * an interrupted animation is cancelled and the new one starts from wherever it had reached.
     */
    fun animateTo(area: BodyArea, animate: Boolean = true, duration: Long = 400L) {
        areaAnimator?.cancel()
        // Stored before the branch so onSizeChanged can rebuild markerMatrix for the same target.
        targetArea = area.copy()
        updateMatrix(targetArea, markerMatrix)

        if (!animate) {
            // Without animation the view jumps straight to the area and lays out once.
            setArea(area)
        } else {
            // Captured once, so every frame blends from the same start instead of from the
            // previous frame.
            val startRegion = currentArea.copy()

            areaAnimator = ValueAnimator
                .ofFloat(0f, 1f)
                .setDuration(duration)
                .apply {
                    interpolator = LinearOutSlowInInterpolator()

                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        val inverse = 1f - fraction

                        setArea(startRegion.copy(
                            left = (startRegion.left * inverse) + (area.left * fraction),
                            top = (startRegion.top * inverse) + (area.top * fraction),
                            right = (startRegion.right * inverse) + (area.right * fraction),
                            bottom = (startRegion.bottom * inverse) + (area.bottom * fraction)
                        ))
                    }

                    start()
                }
        }
    }

    /**
     * Fits the contour inside w by h keeping its ratio, then centers it. With h 1000, ratio 0.4
     * and w 300, the width 400 is too wide, so the height becomes 750 and the bounds
     * (0,125,300,875).
     */
    private fun layoutBody(w: Int, h: Int) {
        var bodyWidth = (h * bodyAspectRatio).toInt()
        var bodyHeight = h

        if (bodyWidth > w) {
            bodyHeight = (w / bodyAspectRatio).toInt()
            bodyWidth = w
        }

        val offsetX = (w - bodyWidth) / 2
        val offsetY = (h - bodyHeight) / 2

        // The bounds are symmetric, so an odd leftover pixel makes them one pixel larger than the
        // computed size.
        bodyDrawable.setBounds(
            offsetX,
            offsetY,
            w - offsetX,
            h - offsetY
        )
    }

    fun setMarkers(markers: Collection<Marker>) {
        this.markers = markers

        // Runs before the new views are added, so childCount there still counts only the old
        // markers and the fade-in is delayed only when old markers are fading out.
        addMarkers(markers)

        markers.forEach { marker ->
            // Forward clicks on the marker view to the click listener
            marker.view.setOnClickListener {
                markerClickListener?.invoke(marker)
            }

            addMarkerView(marker.view, marker.anchorX, marker.anchorY)
        }
    }

    /**
     * Horizontal fractions run from bounds.left across the width; vertical fractions are
     * multiplied by bounds.bottom, e.g. bottom 875 and top 0.5 give 437.5.
     */
    private fun BodyArea.toViewArea(): ViewArea {
        val region = bodyDrawable.bounds

        return ViewArea(
            left = region.left + left * (region.right - region.left),
            top = region.bottom * top,
            right = region.left + right * (region.right - region.left),
            bottom = region.bottom * bottom
        )
    }

    private fun addMarkerView(view: View, anchorX: Float, anchorY: Float) {
        val layoutParams = view.layoutParams

        // Existing anchored params are reused and only their anchors change.
        if (layoutParams is AnchoredLayoutParams) {
            layoutParams.anchorX = anchorX
            layoutParams.anchorY = anchorY
        } else {
            // The view has no anchored layout params yet, so create them from its width and height.
            val markerLayoutParams = AnchoredLayoutParams(layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT, layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
            markerLayoutParams.anchorX = anchorX
            markerLayoutParams.anchorY = anchorY

            view.layoutParams = markerLayoutParams
        }

        addView(view)
    }

    /**
     * The requested layout moves the children to match the new viewMatrix.
     */
    private fun setArea(area: BodyArea) {
        currentArea = area

        updateMatrix(area, viewMatrix)
        requestLayout()
    }

    /**
     * Pads the visible area by paddingPx, grows it to the view ratio, then moves its top-left
     * corner to the origin and scales its width to measuredWidth, e.g. expanded width 200 in a
     * 1000px view gives factor 5. Since the ratio already matches, the height fills the view as
     * well.
     */
    private fun updateMatrix(area: BodyArea, matrix: Matrix) {
        var viewRegion = area.toViewArea()
        viewRegion = viewRegion.copy(viewRegion.left - paddingPx,
            viewRegion.top - paddingPx,
            viewRegion.right + paddingPx,
            viewRegion.bottom + paddingPx)
        val expanded = viewRegion.expandToAspect()

        val bodyViewWidth = expanded.right - expanded.left
        val factor = measuredWidth / bodyViewWidth

        matrix.setTranslate(-expanded.left, -expanded.top)
        matrix.postScale(factor, factor)
    }

    /**
     * Uses markerMatrix, so the rectangle is where the marker will be at the target area, not
     * where it is now. Children that belong to no marker in markers are skipped.
     */
    private fun collectMarkerRect(child: View, markerRects: MutableList<MarkerRect>, l: Int, t: Int, r: Int, b: Int) {
        val rect = computeChildRect(child, markerMatrix, l, t, r, b) ?: return
        val marker = markers.firstOrNull { it.view == child } ?: return

        markerRects.add(MarkerRect(marker, rect.left, rect.top, rect.right, rect.bottom))
    }

    private fun Context.dp(dp: Float): Float {
        // densityDpi over the 160 dpi baseline, e.g. 12dp at 480 dpi gives 36px.
        return dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    private fun addMarkers(newMarkers: Collection<Marker>) {
        val existingMarkers = mutableListOf<View>()

        // Fade out the current children and remember them for removal
        Observable.range(0, childCount)
                .map { getChildAt(it) }
                .doOnNext { existingMarkers.add(it) }
                .map { it.animate().alpha(0.5f).setDuration(TAP_DOWN_DELAY) }
                .doOnNext { it.start() }
                .subscribe()

        // Fade in the new marker views
        newMarkers.toObservable()
                .map { it.view }
                .doOnNext { it.alpha = 0f }
                .map { it.animate().alpha(0.9f).setDuration(TAP_DOWN_DELAY) }
                .map { animator -> if (childCount > 0) animator.setStartDelay(TAP_DOWN_DELAY) else animator }
                .doOnNext { animator -> animator.start() }
                .subscribe()

        // Remove existing markers after some time
        postDelayed(TAP_DOWN_DELAY) {
            existingMarkers.forEach { removeView(it) }
        }
    }

    /**
     * Accepting every LayoutParams means addView never converts a child's params.
     */
    override fun checkLayoutParams(p: LayoutParams): Boolean {
        return true
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // These are not AnchoredLayoutParams, so a child given them is skipped by
        // computeChildRect.
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        // XML attributes are ignored: inflated children get a 0x0 size and anchor (0,0).
        return AnchoredLayoutParams(0, 0)
    }

    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    override fun onDraw(canvas: Canvas) {
        // setWillNotDraw(false) in init is what lets a ViewGroup reach onDraw.
        super.onDraw(canvas)

        canvas.setMatrix(viewMatrix)

        with(bodyDrawable as? BitmapDrawable) {
            this?.apply {
                paint.isAntiAlias = true
                paint.isFilterBitmap = true

                // A recycled bitmap cannot be drawn, so the whole draw is skipped with a warning.
                if (bitmap.isRecycled) {
                    Log.w("BodyMapView", "Found recycled bitmap. Skpping draw")

                    return
                }
            }
        }

        bodyDrawable.draw(canvas)

        // Resets the matrix so children, drawn after onDraw, are not transformed again; their
        // positions already include viewMatrix.
        canvas.setMatrix(null)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val markerRects = mutableListOf<MarkerRect>()

        val childSequence = (0 until childCount).asSequence().map { getChildAt(it) }

        // Overlap rectangles are gathered before layout; the two passes use different matrices,
        // markerMatrix for overlap and viewMatrix for the children's current positions.
        childSequence.forEach { collectMarkerRect(it, markerRects, l, t, r, b) }
        childSequence.forEach { layoutChild(it, l, t, r, b) }

        // Collapse every marker that overlaps another marker at the target area
        markerRects.forEach { rect1 ->
            markerRects
                    .asSequence()
                    .filter { rect2 -> rect2 != rect1 }
                    .filter { rect2 -> rect1.overlaps(rect2) }
                    .toList()
                    .forEach { overlap -> overlap.marker.setCollapsed(true) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (0 until childCount).asSequence().map { getChildAt(it) }.forEach {
            // Each child is measured against the parent's specs with no space counted as used,
            // since markers float freely over the contour.
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }

        // The view's own size comes from the default measurement, not from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Contour bounds must be set first because both matrices are derived from them and from
        // the new measured size.
        layoutBody(w, h)
        setArea(currentArea)

        updateMatrix(targetArea, markerMatrix)

        // Runs on the next animation frame, after this layout pass.
        postOnAnimation{
            markers.forEach { it.setCollapsed(false) }
        }
    }

    private val gestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // The tap is consumed only when a double-tap listener is set.
                return doubleTapListener?.let { it(); true } ?: false
            }

            // Returning true on down keeps the detector receiving the rest of the gesture, which
            // it needs to see a double tap.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes to the gesture detector; markers get their clicks through their own
        // views.
        return gestureDetector.onTouchEvent(event)
    }

    class AnchoredLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
        var anchorX = 0f
        var anchorY = 0f
    }

    init {
        // Renders the view into a hardware layer using layerPaint.
        setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint)
        setWillNotDraw(false)
    }
}

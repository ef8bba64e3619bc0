/*
 * An image view that fits its drawable inside itself and lets the user pinch-zoom up to MAX_ZOOM,
 * pan while zoomed and double-tap to toggle zoom. Gestures change zoomMatrix and zoom, then
 * applyZoom combines a fit-to-view matrix with zoomMatrix and clamps the pan. A new drawable or a
 * size change resets the zoom.
 */
package com.galtatix.ordermanager

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    companion object {
        private const val MAX_ZOOM = 5f
        private const val DOUBLE_TAP_ZOOM = 2.5f
    }

    // The user's zoom and pan, applied on top of the fit-to-view matrix.
    private val zoomMatrix = Matrix()
    /**
     * The scale held in zoomMatrix, kept between 1 and MAX_ZOOM by zoomTo.
     */
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Example: at zoom 2, a pinch scaleFactor of 1.5 asks for 3.
            zoomTo(zoom * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At 1x a drag is not consumed and nothing pans.
            if (zoom <= 1f) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyZoom()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (zoom > 1f) resetZoom() else zoomTo(DOUBLE_TAP_ZOOM, e.x, e.y)
            return true
        }
    })

    init {
        // MATRIX lets imageMatrix alone decide how the drawable is drawn.
        scaleType = ScaleType.MATRIX
    }

    fun resetZoom() {
        zoom = 1f
        zoomMatrix.reset()
        applyZoom()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetZoom()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed or pinching, the pager must not take the gesture as a page swipe.
        parent?.requestDisallowInterceptTouchEvent(zoom > 1f || event.pointerCount > 1)
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }

    private fun zoomTo(target: Float, focusX: Float, focusY: Float) {
        val next = target.coerceIn(1f, MAX_ZOOM)
        // The matrix is scaled by the ratio of new to old zoom; going from 2.5 to 5 scales it by 2
        // about the focus point.
        zoomMatrix.postScale(next / zoom, next / zoom, focusX, focusY)
        zoom = next
        applyZoom()
    }

    private fun applyZoom() {
        val image = drawable ?: return
        // Before layout or without a sized drawable nothing is applied, and onSizeChanged applies
        // it later.
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val fit = Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        // Keeps the image centred when smaller than the view and its edges outside the view when larger.
        val bounds = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        fit.mapRect(bounds)
        zoomMatrix.mapRect(bounds)
        fun shift(start: Float, end: Float, size: Float): Float = when {
            // Example: in a view 1080 wide, an image mapped to 200..800 shifts by (1080 − 200 −
            // 800) / 2 = 40, which centres it at 240..840.
            end - start <= size -> (size - start - end) / 2f
            // An image wider than the view whose left edge sits at 50 moves left by 50, so no gap
            // shows.
            start > 0f -> -start
            end < size -> size - end
            else -> 0f
        }
        zoomMatrix.postTranslate(shift(bounds.left, bounds.right, width.toFloat()), shift(bounds.top, bounds.bottom, height.toFloat()))
        // postConcat applies the user's zoom after fitting; the shift above has already been added
        // to zoomMatrix, so it carries into later gestures.
        imageMatrix = fit.apply { postConcat(zoomMatrix) }
    }
}

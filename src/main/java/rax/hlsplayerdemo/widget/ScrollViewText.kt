package rax.hlsplayerdemo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls sideways from the right edge to past the left edge, over and over.
 */
class ScrollViewText(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private val scroller = Scroller(context, LinearInterpolator())
    private var scrolling = false

    init {
        setSingleLine()
        setHorizontallyScrolling(true)
        setScroller(scroller)
    }

    fun startScroll() {
        scrolling = true
        val distance = width + paint.measureText(text.toString()).toInt()
        // about 10 px a frame at 60 frames a second
        scroller.startScroll(-width, 0, distance, 0, distance * 1000 / 600 + 1)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scrolling && scroller.isFinished) startScroll()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (scrolling) startScroll()
    }
}

package rax.hlsplayerdemo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls sideways from the right edge to past the left edge, over and over,
 * 100 px a second, until it leaves the window.
 */
class ScrollViewText(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private val step = object : Runnable {
        override fun run() {
            val textWidth = paint.measureText(text.toString()).toInt()
            scrollTo(if (scrollX >= textWidth) -width else scrollX + 3, 0)
            postDelayed(this, 30)
        }
    }

    init {
        setSingleLine()
        setHorizontallyScrolling(true)
    }

    fun startScroll() {
        removeCallbacks(step)
        scrollTo(-width, 0)
        postDelayed(step, 30)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(step)
    }
}

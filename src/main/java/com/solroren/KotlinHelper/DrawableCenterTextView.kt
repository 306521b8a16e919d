package com.solroren.KotlinHelper

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose left compound drawable is drawn together with the text in the middle of the
 * view, as for the "Online" dot of a profile, instead of at the view's left edge.
 */
class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        val left = compoundDrawables[0]
        if (left != null) {
            // Moves the drawable and the text right by half the space they leave free.
            val textWidth = paint.measureText(text.toString())
            val bodyWidth = textWidth + left.intrinsicWidth + compoundDrawablePadding
            val free = width - paddingLeft - paddingRight - bodyWidth
            if (free > 0) {
                canvas.save()
                canvas.translate(free / 2, 0f)
                super.onDraw(canvas)
                canvas.restore()
                return
            }
        }
        super.onDraw(canvas)
    }
}

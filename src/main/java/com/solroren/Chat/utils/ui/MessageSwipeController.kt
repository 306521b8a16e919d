package com.solroren.Chat.utils.ui

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.solroren.R

/**
 * Swipe a message row to the right to reply to it: the row follows the finger up to a limit and
 * springs back; once it has been pulled past the limit, swipeControllerActions.showReplyUI gets
 * its position. Rows are never removed by the swipe.
 */
class MessageSwipeController(private val context: Context, private val swipeControllerActions: SwipeControllerActions) :
    ItemTouchHelper.Callback() {

    private var swipeBack = false
    private var startTracking = false
    private var currentItemViewHolder: RecyclerView.ViewHolder? = null

    /** How far (px) the row must be pulled before a reply is asked for. */
    private val replyThreshold: Float
        get() = context.resources.getDimensionPixelSize(R.dimen.swipe_reply_threshold).toFloat()

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        currentItemViewHolder = viewHolder
        return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.RIGHT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (swipeBack) {
            swipeBack = false
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            trackSwipe(viewHolder, dX, isCurrentlyActive)
        }
        val limited = dX.coerceAtMost(replyThreshold * 1.5f)
        super.onChildDraw(c, recyclerView, viewHolder, limited, dY, actionState, isCurrentlyActive)
    }

    /** While the finger is down the row is pulled; on release past the threshold a reply opens. */
    internal fun trackSwipe(viewHolder: RecyclerView.ViewHolder, dX: Float, isCurrentlyActive: Boolean) {
        if (isCurrentlyActive) {
            swipeBack = true
            if (dX >= replyThreshold) startTracking = true
        } else if (startTracking) {
            startTracking = false
            val position = viewHolder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) swipeControllerActions.showReplyUI(position)
        }
    }
}

/*
 * Lets a RecyclerView list be reordered by dragging. The adapter attaches an ItemTouchHelper to
 * the given RecyclerView when it is built. A long-press on a bound row asks canDrag and, if
 * allowed, starts the drag. The inner callback then moves entries inside the shared datas list one
 * swap at a time and notifies the adapter, so the list and the views stay in step.
 */
package com.belnoro.android.base.widget.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.support.frame.utils.L
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Collections

open class DragAdapter<T>(context: Context, recy: RecyclerView, datas: List<T>) :
    MultiItemTypeAdapter<T>(context, datas) {
    /**
     * Built with InnerCallback during field initialisation, which comes before the init block, so
     * the helper exists when init attaches it.
     */
    private val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(InnerCallback())

    /**
     * Items that want to be draggable implement this; only isLocked must be provided, since
     * setLocked has an empty default body.
     */
    interface ILock {
        fun setLocked(isLocked: Boolean) {}
        fun isLocked(): Boolean
    }

    init {
        itemTouchHelper.attachToRecyclerView(recy)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Long-press is the only way a drag starts, because the callback turns off the helper's
        // own long-press drag. The listener reads the holder's current adapter position when the
        // long-press happens.
        holder.convertView.setOnLongClickListener {
            val pos = holder.adapterPosition
            // NO_POSITION means the holder is no longer tied to an adapter row, so the press is
            // left unconsumed.
            if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            val t = datas[pos]!!
            return@setOnLongClickListener if (canDrag(t)) {
                itemTouchHelper.startDrag(holder)
                true
            } else
                false
        }
    }

    /**
     * A row can move only if the subclass enables dragging and the item implements ILock and is
     * not locked; an item that is not an ILock is never draggable.
     */
    fun canDrag(t: T) = canDrag() && t is ILock && t.isLocked().not()

    /**
     * Off by default, so a subclass must override this to return true before any drag can start.
     */
    open fun canDrag() = false

    inner class InnerCallback() : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Grids get four drag directions and other layouts only vertical ones; the swipe flags
            // are 0, so swiping never triggers.
            return if (recyclerView.layoutManager is GridLayoutManager) {
                makeMovementFlags(
                    ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            } else {
                makeMovementFlags(
                    ItemTouchHelper.DOWN or ItemTouchHelper.UP,
                    0
                )
            }
        }

        override fun isLongPressDragEnabled(): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
            // do nothing
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            L.i("onSelectedChanged:$actionState")
        }


        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Both the dragged row and the row under it must be draggable, so a locked item is
            // neither passed over nor displaced; returning false leaves the list unchanged.
            if (canDrag(datas[fromPosition]) && canDrag(datas[toPosition]!!)) {
                // Adjacent swaps shift the item and keep the others in order: moving 1 to 4 swaps
                // (1,2), (2,3), (3,4), so items 2 to 4 each move up one. Collections.swap writes
                // through set, so datas must be a list that supports it.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(datas, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(datas, i, i - 1)
                    }
                }
                this@DragAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }
            return false
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)

        }
    }
}

/*
 * Lists recorded tracking events in a dialog and lets the user toggle default events and default
 * properties, clear the record, or close the dialog with a long press on the clear button. Rows
 * come from TrackEventObserver.getData, which is passed the default-event flag, and go to
 * MyAdapter, which expands the detail of one selected row. Each toggle flips a companion flag,
 * relabels its button, then refills the adapter's list in place through changeAndReload.
 */
package com.belnoro.android.base.stat.analyse.test

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.quick.qt.analytics.autotrack.ClickTracker

class TrackEventFragment : BaseDialogFragment() {

    companion object {
        /**
         * These flags live in the companion, so they outlast the fragment and apply again when the
         * dialog is next shown.
         */
        private var hasDefaultEvent: Boolean = false
        private var hasDefaultProperty: Boolean = false
    }

    /**
     * These lookups read mView, so they work only after onCreateView has assigned it. They are
     * first touched in onViewCreated.
     */
    private val btnDefaultEvent by lazy { mView.findViewById<Button>(R.id.button_default_event) }
    private val btnDefaultProperty by lazy { mView.findViewById<Button>(R.id.button_default_property) }
    private val btnClear by lazy { mView.findViewById<Button>(R.id.button_clear) }
    private val listView by lazy { mView.findViewById<ListView>(R.id.list_view) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_track_event, null)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter keeps this same list as mListData, so later reloads change it in place
        // instead of replacing the adapter.
        val data = TrackEventObserver.getInstance().getData(hasDefaultEvent)
        val adapter = MyAdapter(context, data)
        listView.adapter = adapter
        listView.setOnItemClickListener { parent, view, position, id ->
            adapter.setSelectedPosition(position)
            ClickTracker.trackListView(parent, view, position)
        }
        btnDefaultEvent.setOnClickListener {
            hasDefaultEvent = !hasDefaultEvent
            // The label names what the next tap will do: remove while the flag is on, add while it
            // is off.
            btnDefaultEvent.text = if (hasDefaultEvent) "移除默认事件" else "添加默认事件"
            changeAndReload(adapter)
            ClickTracker.trackViewOnClick(it)
        }
        btnDefaultProperty.setOnClickListener {
            hasDefaultProperty = !hasDefaultProperty
            btnDefaultProperty.text = if (hasDefaultProperty) "移除默认属性" else "添加默认属性"
            changeAndReload(adapter)
            ClickTracker.trackViewOnClick(it)
        }
        btnClear.setOnClickListener {
            // Both the observer's store and the adapter's list are emptied, so a later reload does
            // not bring the cleared events back.
            TrackEventObserver.getInstance().clearData()
            adapter.mListData.clear()
            adapter.notifyDataSetChanged()
            ClickTracker.trackViewOnClick(it)
        }
        btnClear.setOnLongClickListener {
            // Returning true consumes the long press, so the ordinary click handler does not also
            // run.
            dismissAllowingStateLoss()
            true
        }
    }

    private fun changeAndReload(adapter: MyAdapter) {
        // Clearing and refilling keeps the list reference that MyAdapter holds as a val.
        adapter.mListData.clear()
        adapter.mListData.addAll(TrackEventObserver.getInstance().getData(hasDefaultEvent))
        adapter.notifyDataSetChanged()
    }

    private class ViewHolder {
        var name: TextView? = null
        var time: TextView? = null
        var detail: TextView? = null
    }

    private class MyAdapter(context: Context?, list: ArrayList<TrackEventObserver.EventData>) : BaseAdapter() {
        /**
         * Starts at 0, so the first row opens expanded. A value of -1 means no row is expanded.
         */
        private var mSelectedPosition = 0
        val mListData = list
        private val mInflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * getItem and getItemId return placeholders, and getView reads mListData directly.
         */
        override fun getItem(position: Int): Any? = null

        override fun getItemId(position: Int): Long = 0

        override fun getCount(): Int = mListData.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val viewHolder: ViewHolder
            // A new row stores its ViewHolder in the tag, and a recycled row reuses it without
            // calling findViewById again.
            if (convertView == null) {
                viewHolder = ViewHolder()
                view = mInflater.inflate(R.layout.list_row_event, null)
                viewHolder.name = view.findViewById(R.id.tv_name)
                viewHolder.time = view.findViewById(R.id.tv_time)
                viewHolder.detail = view.findViewById(R.id.tv_detail)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }
            val eventData = mListData[position]
            viewHolder.name?.text = eventData.eventName
            viewHolder.time?.text = eventData.getTime()
            // Only the selected row builds its detail, using the shared hasDefaultProperty flag.
            // Other rows are blanked and hidden so a recycled view never shows stale detail.
            if (position == mSelectedPosition) {
                viewHolder.detail?.text = eventData.getDetail(hasDefaultProperty)
                viewHolder.detail?.visibility = View.VISIBLE
            } else {
                viewHolder.detail?.text = ""
                viewHolder.detail?.visibility = View.GONE
            }
            return view
        }

        // Selecting the already selected row collapses it
        fun setSelectedPosition(position: Int) {
            // With row 2 selected, tapping row 2 gives -1 and tapping row 4 gives 4.
            // notifyDataSetChanged then rebinds every visible row.
            mSelectedPosition = if (mSelectedPosition == position) -1 else position
            notifyDataSetChanged()
        }
    }

}

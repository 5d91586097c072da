/*
 * Backs a home-page list whose entries are mixed: plain objects become one row each, while every
 * ProgramListItem is flattened into one row per program it holds. getCount, getItem and
 * getItemViewType all walk the data list in the same order to map a row back to its object, and
 * getView then builds or reuses a view matching that object's type. Each bound view is tagged with
 * its row and kept weakly in viewHolder so refreshItem can update one row in place. Open events
 * from child views and taps in horizontal program lists are re-sent to the registered listener
 * with this adapter as source.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.LocalSearch;
import org.velbevik.entity.MyProgramTitle;
import org.velbevik.entity.Program;
import org.velbevik.entity.ProgramListItem;
import org.velbevik.entity.SearchTitleEntity;
import org.velbevik.entity.Tag;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.controller.GlobalStyle;
import org.velbevik.framework.view.HorizontalListView;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.BlockProgramListView;
import org.velbevik.myview.HomePageItemView;
import org.velbevik.myview.HotSearchItemView;
import org.velbevik.myview.HotSearchTitleView;
import org.velbevik.myview.MyProgramTitleView;
import org.velbevik.myview.ProgramTitleView;
import org.velbevik.myview.SearchLocalItemView;
import com.belnoro.android.base.utils.CompatibleFunction;

public class HomeAdapter extends BaseAdapter implements OnOpenListener, AdapterView.OnItemClickListener {
    /**
     * Row kinds returned by getItemViewType; the values 0 to 7 are all used, which matches the 8
     * from getViewTypeCount, and VIEW_TYPE_TITLE is the fallback for any object no other check
     * matches.
     */
    private static final int VIEW_TYPE_TITLE = 0x0;
    private static final int VIEW_TYPE_PROGRAM = 0x01;
    private static final int VIEW_TYPE_PROGRAM_ADAPTER = 0x2;
    private static final int VIEW_TYPE_NOTICE = 0x3;
    private static final int VIEW_TYPE_TAG = 0x4;
    private static final int VIEW_TYPE_SEARCH_TITLE = 0x5;
    private static final int VIEW_TYPE_MY_PROGRAM_TITLE = 0x7;
    private static final int VIEW_TYPE_SEARCH_LOCAL = 0x6;
    /**
     * Held weakly so the adapter does not keep the context alive; new views get whatever get()
     * returns at that moment.
     */
    public WeakReference<Context> contextRef;
    /**
     * Entries as handed in, before flattening; a ProgramListItem here stands for several rows.
     */
    private ArrayList<Object> data;
    /**
     * Holds the listener set through setEventListener; every open event leaves the adapter through
     * it.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    /**
     * Maps a row position to the view last bound to it. The entry is dropped when that view is
     * reused for another row, and the weak reference may already be cleared.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();

    public HomeAdapter(Context context) {
        contextRef = new WeakReference<Context>(context);
        data = new ArrayList<Object>();
    }

    /**
     * Replaces every entry; addData then notifies the list once.
     */
    public void setData(ArrayList<?> data) {
        this.data.clear();
        addData(data);
    }

    /**
     * Appends entries as given, so adding a ProgramListItem grows the row count by its number of
     * programs.
     */
    public void addData(ArrayList<?> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Re-binds one visible program row without notifying the whole list. Nothing happens if the
     * row is out of range, was never bound, or its view has been collected. Only a
     * HomePageItemView showing a Program is updated.
     */
    public void refreshItem(int position) {
        if (position < 0 || position >= getCount()) return;
        if (viewHolder.containsKey(position)) {
            View v = viewHolder.get(position).get();
            if (v == null) return;
            Object d = getItem(position);
            if (v instanceof HomePageItemView && d instanceof Program) {
                ((HomePageItemView) v).setProgram((Program) d, false);
            }
        }
    }

    @Override
    public int getCount() {
        int c = 0;
        // Each ProgramListItem counts as one row per program it holds, and any other entry counts
        // as one row. getItem and getItemViewType map each row back to its entry the same way.
        for (int l = 0, t = data.size(); l < t; l++) {
            Object obj = data.get(l);
            if (obj instanceof ProgramListItem) {
                c += ((ProgramListItem) obj).programs.size();
            } else {
                c++;
            }
        }
        return c;
    }

    /**
     * Joins the programId of each Program stored directly in data with commas, so ids 5 and 9 give
     * "5,9". Programs held inside a ProgramListItem are not included. Returns an empty string when
     * there are none or when anything throws, since s is only set at the end.
     */
    public String getProgramIds() {
        StringBuilder stringBuilder;
        String s = "";
        try {
            if (data == null) {
                return "";
            }
            stringBuilder = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && data.get(i) instanceof Program) {
                    stringBuilder.append(String.valueOf(((Program) data.get(i)).programId)).append(",");
                }
            }
            if (stringBuilder.length() == 0) return "";
            // Every id is followed by a comma, so this drops the last one.
            if (stringBuilder.substring(stringBuilder.length() - 1).equalsIgnoreCase(",")) {
                s = stringBuilder.substring(0, stringBuilder.length() - 1);
            }else{
                s = stringBuilder.toString();
            }
        } catch (Exception e) {
        }
        return s;
    }

    public void removeAll() {
        data.clear();
    }

    @Override
    public Object getItem(int position) {
        // Walks the entries, subtracting each one's row count until position falls inside one.
        // With entries [a String, a ProgramListItem of 3 programs, a Notice], row 3 passes the
        // String (3 becomes 2) and returns the list's program at index 2, while row 4 becomes 0
        // after the list and returns the Notice. Rows past the end throw.
        for (int l = 0, t = data.size(); l < t; l++) {
            Object obj = data.get(l);
            if (obj instanceof ProgramListItem) {
                int s = ((ProgramListItem) obj).programs.size();
                if (position < s) return ((ProgramListItem) obj).programs.get(position);
                position -= s;
            } else {
                if (position == 0) return obj;
                position--;
            }
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
            // Anything no check matches, such as a String, is treated as a title row.
            Object obj = getItem(position);
            if (obj instanceof Program) {
                return VIEW_TYPE_PROGRAM;
            } else if (obj instanceof BlockProgramAdapter) {
                return VIEW_TYPE_PROGRAM_ADAPTER;
            } else if (obj instanceof Notice) {
                return VIEW_TYPE_NOTICE;
            } else if (obj instanceof Tag) {
                return VIEW_TYPE_TAG;
            } else if (obj instanceof SearchTitleEntity) {
                return VIEW_TYPE_SEARCH_TITLE;
            } else if (obj instanceof LocalSearch) {
                return VIEW_TYPE_SEARCH_LOCAL;
            } else if (obj instanceof MyProgramTitle) {
                return VIEW_TYPE_MY_PROGRAM_TITLE;
            } else {
                return VIEW_TYPE_TITLE;
            }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = contextRef.get();
        Object data = getItem(position);
        // The recycled view still carries its old row as its tag; that row is removed from
        // viewHolder so refreshItem will not touch a view that now shows other data.
        if (convertView != null) {
            Object o = convertView.getTag();
            if (o instanceof Integer) {
                viewHolder.remove(o);
            }
        }
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_PROGRAM) {
            // Each branch reuses convertView only when it is already the right view class;
            // otherwise it builds a new one, hooks this adapter up as its listener where the view
            // supports it, then binds the row's data.
            if (convertView == null || !(convertView instanceof HomePageItemView)) {
                convertView = new HomePageItemView(context);
                ((HomePageItemView) convertView).setEventListener(this);
            }

            ((HomePageItemView) convertView).setProgram((Program) data, position - 1);
        }else if(viewType == VIEW_TYPE_PROGRAM_ADAPTER) {
            if (convertView == null || !(convertView instanceof HorizontalListView)) {
                convertView = new BlockProgramListView(context);
                ((BlockProgramListView) convertView).listView.setOnItemClickListener(this);
            }
            // The adapter is only set when this view shows a different block, so re-binding the
            // same block leaves the horizontal list as it is.
            if (((BlockProgramListView) convertView).listView.getAdapter() != data) {
                ((BlockProgramListView) convertView).listView.setAdapter((BlockProgramAdapter) data);
            }
        }else if (viewType == VIEW_TYPE_NOTICE) {
            if (convertView == null || !(convertView instanceof NoticeView))
                convertView = new NoticeView(context);
            ((NoticeView) convertView).setNotice((Notice) data);
        } else if (viewType == VIEW_TYPE_TAG) {
            if (convertView == null || !(convertView instanceof HotSearchItemView)) {
                convertView = new HotSearchItemView(context);
                ((HotSearchItemView) convertView).setEventListener(this);

            }
            ((HotSearchItemView) convertView).setHotProgram((Tag) data);
        } else if (viewType == VIEW_TYPE_TITLE) {
            // Title rows must hold a String, since the data is cast to one directly.
            if (convertView == null || !(convertView instanceof ProgramTitleView))
                convertView = new ProgramTitleView(context);
            ((ProgramTitleView) convertView).setTitle((String) data);

        }  else if (viewType == VIEW_TYPE_SEARCH_TITLE) {
            if (convertView == null || !(convertView instanceof HotSearchTitleView)) {
                convertView = new HotSearchTitleView(context);
                ((HotSearchTitleView) convertView).setEventListener(this);
            }
            ((HotSearchTitleView) convertView).setTitle((SearchTitleEntity) data);
        }else if (viewType == VIEW_TYPE_SEARCH_LOCAL) {
            if (convertView == null || !(convertView instanceof SearchLocalItemView)) {
                convertView = new SearchLocalItemView(context);
                ((SearchLocalItemView) convertView).setEventListener(this);
            }
            ((SearchLocalItemView) convertView).setHotProgram((LocalSearch) data);
        } else if (viewType == VIEW_TYPE_MY_PROGRAM_TITLE) {
            if (convertView == null || !(convertView instanceof MyProgramTitleView))
                convertView = new MyProgramTitleView(context);
            ((MyProgramTitleView) convertView).setTitle(((MyProgramTitle) data).text);
        }
        // Tagging and mapping the view under its row lets the next reuse clear the old entry and
        // lets refreshItem find it.
        convertView.setTag(position);
        viewHolder.put(position, new WeakReference<View>(convertView));
        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows (type 0) cannot be clicked; every other row can.
        return getItemViewType(position) != 0;
    }

    /**
     * Replaces any earlier listener, so only one listener receives events.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Re-sends a child view's event with the same type, id and data but with this adapter as
        // source.
        listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
    }

    /**
     * 横向节目列表点击事件
     *
     * @param parent   [AdapterView] 点击的列表
     * @param view     [View] 点击的那个view
     * @param position [int] 点击项的列表下标
     * @param id       [long] 点击的项的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The horizontal list's own adapter supplies the Program; the event is sent with type 0
        // and the program's id.
        Program program = (Program) parent.getAdapter().getItem(position);
        listener.dispatchEvent("onOpen", new OpenEvent(this, 0, program.programId, program));
    }

    /**
     * A simple notice row; NoticeView shows only its title.
     */
    public static class Notice {
        public String title;
        public int type;

        public Notice(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public void setType(int type){
            this.type = type;
        }
    }

    public static class NoticeView extends ViewGroup {
        /**
         * Sizes are given in a 1080-wide design space and scaled to the real width at measure
         * time. The background sits 15 and 20 inside the row, and the title and arrow are placed
         * relative to the background.
         */
        private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 140, 1080, 140, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        private ViewLayout bgLayout = standardLayout.createChildLT(1050, 120, 15, 20, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        private ViewLayout titleLayout = bgLayout.createChildLT(970, 40, 40, 40, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        private ViewLayout arrowLayout = bgLayout.createChildLT(72, 72, 970, 24, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
        private View bgView;
        private TextView titleView;
        private ImageView arrowView;

        public NoticeView(Context context) {
            super(context);
            bgView = new View(context);
            CompatibleFunction.setBackground(bgView, GlobalStyle.getInstance().buildBorderRectBackground());
            addView(bgView);

            titleView = new TextView(context);
            titleView.setTextColor(context.getResources().getColor(R.color.color_theme_slave));
            titleView.setSingleLine();
            titleView.setIncludeFontPadding(false);
            addView(titleView);

            arrowView = new ImageView(context);
            arrowView.setImageResource(R.mipmap.ic_btn_arrow_more);
            addView(arrowView);
        }

        public void setNotice(Notice notice) {
            titleView.setText(notice.title);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            standardLayout.scaleToBounds(width, height);
            bgLayout.scaleToBounds(standardLayout);

            // The text size is read on every measure, so a change in TextSizeManager takes effect
            // on the next layout pass.
            titleView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
            titleLayout.scaleToBounds(bgLayout).measureView(titleView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(titleView);
            // The height offset found while measuring the title is copied to the row and
            // background layouts, so both grow with the title text. The background is measured
            // only after this, so it gets that offset.
            standardLayout.heightOffset = bgLayout.heightOffset = titleLayout.heightOffset;
            bgLayout.measureView(bgView);
            arrowLayout.scaleToBounds(bgLayout);
            setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The background is laid out in row coordinates; the title and arrow are laid out
            // within the background's bounds.
            bgLayout.layoutView(bgView);
            titleLayout.layoutView(titleView, bgLayout);
            arrowLayout.layoutView(arrowView, bgLayout);
        }
    }
}

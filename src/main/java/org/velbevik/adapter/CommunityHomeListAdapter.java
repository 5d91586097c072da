/*
 * Backs a list of Topic entries and picks one of nine row kinds for each entry from its top flag
 * and its topicType. It then builds or reuses the matching item view. Most kinds are custom item
 * views that get the Topic and report opens back to this adapter. The adapter passes each open on
 * as a new OpenEvent, with itself as source, to the listener set through setEventListener. The
 * album kind instead hosts a Cordova web view, built once per row and reused on recycling, which
 * loads a page URL read from the topic's vote_setting JSON. Album rows need the Activity
 * constructor, and every mutator edits the shared list before calling notifyDataSetChanged.
 */
package org.velbevik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import org.velbevik.R;
import org.velbevik.controller.ListViewController;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.myview.FuliTopicItemView;
import org.velbevik.myview.HotVoteTopicItemView;
import org.velbevik.myview.TodayTopicItemView;
import org.velbevik.myview.TopTopicItemView;
import org.velbevik.widget.AdTopicItemView;
import org.velbevik.widget.AudioTopicItemView;
import org.velbevik.widget.TopicItemView;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHomeListAdapter extends BaseAdapter implements ListViewController.ListViewAdapter, OnOpenListener {

    /**
     * With the two-argument constructor this is the caller's own list, not a copy, so changes made
     * here are visible to the caller and the other way round.
     */
    private ArrayList<Topic> data;
    /**
     * Every item view is created from whatever contextRef.get() returns at the moment the row is
     * built.
     */
    public WeakReference<Context> contextRef;
    /**
     * setEventListener clears this manager before adding the new listener.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    /**
     * ListView uses these values as indexes into its recycler, so every constant must stay below
     * getViewTypeCount (9).
     */
    private static final int VIEW_TYPE_TOP_TOPIC = 0;//置顶、活动
    private static final int VIEW_TYPE_MY_COMMON_TOPIC = 1;//普通话题
    private static final int VIEW_TYPE_FULI_TOPIC = 2;
    private static final int VIEW_TYPE_TOUPIAO_REDIAN_TOPIC = 3;
    private static final int VIEW_TYPE_TODAY_TOP_TOPIC = 4;
    private static final int VIEW_TYPE_AUDIO_TOPIC = 5;
    private static final int VIEW_TYPE_AD_TOPIC = 6;//广告
    private static final int VIEW_TYPE_WEB_TOUPIAO_REDIAN_TOPIC = 7;
    private static final int VIEW_TYPE_ALBUM_TOPIC = 8;
    private LayoutInflater mInflate;
    /**
     * The same object as the context, kept as an Activity because the Cordova engine and
     * CordovaContext need one; only the second constructor sets it.
     */
    private Activity ctx;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;

    /**
     * Leaves mInflate, ctx, preferences and pluginEntries null, so an adapter built this way can
     * only render the non-album row kinds.
     */
    public CommunityHomeListAdapter(Context context, ArrayList<Topic> data) {
        super();
        this.contextRef = new WeakReference<Context>(context);
        this.data = data;
    }

    /**
     * Chains to the first constructor with a fresh empty list, then sets everything getWebView
     * relies on.
     */
    public CommunityHomeListAdapter(Activity context, CordovaPreferences preferences, ArrayList<PluginEntry> pluginEntries) {
        this(context, new ArrayList<Topic>());
        this.contextRef = new WeakReference<Context>(context);
        mInflate = LayoutInflater.from(context);

        this.pluginEntries = pluginEntries;
        this.preferences = preferences;
        ctx = context;
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the entry only if the topic at that position still has the expected id, so a stale
     * position does not delete the wrong row; an out-of-range index throws, which is caught and
     * logged, and the list is left unchanged.
     */
    public void removePosition(int position, int mTopicId) {
        try {
            if (data.get(position).topicId == mTopicId) {
                data.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts at index 0, which shifts every existing entry down by one position.
     */
    public void addFirstData(Topic topicFirst) {
        data.add(0, topicFirst);
        notifyDataSetChanged();
    }

    /**
     * The cast is unchecked, so the caller must pass only Topic objects; a wrong element fails
     * only later, when it is read as a Topic.
     */
    public void addData(ArrayList<?> data) {
        this.data.addAll((Collection<? extends Topic>) data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns size minus the entries whose top == 1, so 5 entries with 2 pinned gives 3. Null
     * entries count toward the size but never toward topCount, and a null list gives 0.
     */
    public int getSimpleCount() {
        int count = 0;
        if (data != null) {
            int topCount = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null) {
                    if (data.get(i).top == 1) {
                        topCount++;
                    }
                }
            }
            if (data.size() - topCount >= 0) {
                count = data.size() - topCount;
            }
        }
        return count;
    }

    @Override
    public Topic getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are topicId values; because hasStableIds returns true, each id must keep
        // identifying the same topic across data changes.
        return data.get(position).topicId;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest view type constant, 8.
        return 9;
    }


    @Override
    public int getItemViewType(int position) {
        // Pinned entries map from topicType: 1 gives common, 4, 5 or 15 gives TOUPIAO_REDIAN, 3
        // gives TODAY_TOP, 2 gives FULI, 9 or 17 gives AD, 16 gives ALBUM, and any other value
        // gives TOP_TOPIC. For example, a pinned type 9 gives AD (6).
        if (data.get(position).top == 1) {
            if (data.get(position).topicType == 1) {
                return VIEW_TYPE_MY_COMMON_TOPIC;
            } else if (data.get(position).topicType == 5 || data.get(position).topicType == 4
                    || data.get(position).topicType == 15) {
                return VIEW_TYPE_TOUPIAO_REDIAN_TOPIC;
            } else if (data.get(position).topicType == 3) {
                return VIEW_TYPE_TODAY_TOP_TOPIC;
            } else if (data.get(position).topicType == 2) {
                return VIEW_TYPE_FULI_TOPIC;
            } else if (data.get(position).topicType == 9 || data.get(position).topicType == 17) {
                return VIEW_TYPE_AD_TOPIC;
            } else if (data.get(position).topicType == 16) {//ALBUM
                return VIEW_TYPE_ALBUM_TOPIC;
            }
            return VIEW_TYPE_TOP_TOPIC;
        }
        // Unpinned entries: 7 or 8 gives audio, 16 gives album, 17 gives ad, and everything else,
        // including 9, falls back to common.
        if (data.get(position).topicType == 7 || data.get(position).topicType == 8) {
            return VIEW_TYPE_AUDIO_TOPIC;
        } else if (data.get(position).topicType == 16) {//ALBUM
            return VIEW_TYPE_ALBUM_TOPIC;
        } else if (data.get(position).topicType == 17) {
            return VIEW_TYPE_AD_TOPIC;
        }
        return VIEW_TYPE_MY_COMMON_TOPIC;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch reuses convertView only if it is already the right view class. Otherwise it
        // builds a new one and registers this adapter as its open listener, then binds the topic.
        // The common and top views also receive the position.
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_MY_COMMON_TOPIC) {
            if (convertView == null || !(convertView instanceof TopicItemView)) {
                convertView = new TopicItemView(contextRef.get());
                ((TopicItemView) convertView).setEventListener(this);
            }
            ((TopicItemView) convertView).setTopic(getItem(position), position);

        } else if (type == VIEW_TYPE_TOP_TOPIC) {
            if (convertView == null || !(convertView instanceof TopTopicItemView)) {
                convertView = new TopTopicItemView(contextRef.get());
                ((TopTopicItemView) convertView).setEventListener(this);
            }
            ((TopTopicItemView) convertView).setTopic(getItem(position), position);

        } else if (type == VIEW_TYPE_FULI_TOPIC) {
            if (convertView == null || !(convertView instanceof FuliTopicItemView)) {
                convertView = new FuliTopicItemView(contextRef.get());
                ((FuliTopicItemView) convertView).setEventListener(this);
            }
            ((FuliTopicItemView) convertView).setTopic(getItem(position));

        } else if (type == VIEW_TYPE_TOUPIAO_REDIAN_TOPIC) {
            if (convertView == null || !(convertView instanceof HotVoteTopicItemView)) {
                convertView = new HotVoteTopicItemView(contextRef.get());
                ((HotVoteTopicItemView) convertView).setEventListener(this);
            }
            ((HotVoteTopicItemView) convertView).setTopic(getItem(position));

        } else if (type == VIEW_TYPE_TODAY_TOP_TOPIC) {
            if (convertView == null || !(convertView instanceof TodayTopicItemView)) {
                convertView = new TodayTopicItemView(contextRef.get());
                ((TodayTopicItemView) convertView).setEventListener(this);
            }
            ((TodayTopicItemView) convertView).setTopic(getItem(position));

        } else if (type == VIEW_TYPE_AUDIO_TOPIC) {
            if (convertView == null || !(convertView instanceof AudioTopicItemView)) {
                convertView = new AudioTopicItemView(contextRef.get());
                ((AudioTopicItemView) convertView).setEventListener(this);
            }
            ((AudioTopicItemView) convertView).setTopic(getItem(position));

        } else if (type == VIEW_TYPE_AD_TOPIC) {
            if (convertView == null || !(convertView instanceof AdTopicItemView)) {
                convertView = new AdTopicItemView(contextRef.get());
                ((AdTopicItemView) convertView).setEventListener(this);
            }
            ((AdTopicItemView) convertView).setTopic(getItem(position));

        } else if (type == VIEW_TYPE_ALBUM_TOPIC) {
            // Album rows return directly from the Cordova path instead of reaching the shared
            // return below.
            return getWebView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * Cordova interface tied to the adapter's activity. The cast requires that activity to be an
     * AppCompatActivity, or construction throws ClassCastException. Every message still reaches
     * the superclass handler.
     */
    class CordovaContext extends CordovaInterfaceImpl {

        public CordovaContext(Activity activity) {
            super((androidx.appcompat.app.AppCompatActivity) activity);
        }

        @Override
        public Object onMessage(String id, Object data) {


            if (id.equalsIgnoreCase("onPageFinished")) {
            }
            if (id.equalsIgnoreCase("onPageStarted")) {
            }
            return super.onMessage(id, data);
        }
    }

    /**
     * Stored as the row tag so that a recycled album row keeps its web view and container and only
     * loads a new URL.
     */
    public static class Viewholder {

        CordovaWebView webView;
        RelativeLayout webViewLayout;
    }
    /**
     * On a row's first use it inflates item_webview and creates a Cordova web view from the
     * activity and preferences. It sizes the view to full width and wrapped height, initialises it
     * with a new CordovaContext and the plugin entries, passes the plugin manager to that context,
     * and adds the view to the container. A recycled row takes its holder from the tag.
     */
    private View getWebView(int position, View convertView, ViewGroup parent){
        Viewholder holder;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_webview, null);
            holder = new Viewholder();
            holder.webViewLayout = (RelativeLayout) convertView.findViewById(R.id.webViewLayout);
            holder.webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(ctx, preferences));

            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.webView.getView().setLayoutParams(wvlp);

            CordovaContext cordovaInterface = new CordovaContext(ctx);
            // init runs only on an engine that is not yet initialised; onCordovaInit then receives
            // the view's plugin manager.
            if (!holder.webView.isInitialized()) {
                holder.webView.init(cordovaInterface, pluginEntries, preferences);
            }
            cordovaInterface.onCordovaInit(holder.webView.getPluginManager());
            holder.webView.getCookieManager();
            holder.webViewLayout.addView(holder.webView.getView());
            // Setting the tag is what makes the cast in the else branch valid for recycled album
            // rows.
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        convertView.setBackgroundColor(Color.TRANSPARENT);
        Topic mTopic = data.get(position);
        String link = null;
        // The page URL comes from the "h5Link" key in the vote_setting JSON. If vote_setting is
        // null or unparsable, link stays null and no URL is loaded.
        if (mTopic.vote_setting != null) {
            try {
                JSONObject obj = new JSONObject(mTopic.vote_setting);
                // getString also throws JSONException when the "h5Link" key is absent; the
                // exception is caught below and link stays null.
                link = obj.getString("h5Link");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (link != null) {
            holder.webView.loadUrl(link);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Keeps the type, id and data of the incoming event but makes this adapter the source,
        // then dispatches it under the name "onOpen".
        listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
    }

    public void setEventListener(OnOpenListener listener) {
        // Removes any earlier listener first, so the new one replaces it.
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }
}

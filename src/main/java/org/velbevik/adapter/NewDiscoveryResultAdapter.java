/*
 * Turns a list of NewHomeItem modules into one flat list of mixed rows and renders it in an
 * AdapterView through DiscoveryViewUtils. setData clears the rows and calls parseTheData, which
 * looks at each item's moduleId and adds title rows, whole-module rows or the module's children.
 * getItemViewType then picks one of eleven layouts from each row's class and moduleId, and getView
 * builds or reuses the matching view. Boutique and grid-head rows are recorded by position in
 * viewHolder as weak view references, so refreshItem and refreshSecondItem can update an on-screen
 * row without rebinding the list. setItem swaps one titled section's children for a new set.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.DiscoveryStatEnity;
import org.velbevik.entity.NewHomeItem;
import org.velbevik.entity.NewHomeProgram;
import org.velbevik.entity.NewHomeTitle;
import org.velbevik.entity.NewHomeTopic;
import org.velbevik.event.OnChangeListener;

public class NewDiscoveryResultAdapter extends BaseAdapter {
    /**
     * Rows in display order: each is a NewHomeTitle, a NewHomeItem or an element of some module's
     * list. parseTheData appends to this same list, so it must be cleared before parsing.
     */
    private ArrayList<Object> homeFindData;
    /**
     * Held weakly so the adapter doesn't keep the Context alive; in this class it is read only
     * when getView builds the empty fallback view.
     */
    public WeakReference<Context> contextRef;
    private OnChangeListener onChangeListener;
    private DiscoveryViewUtils viewUtils;
    private final static int VIEW_TYPE_TITLE = 0;//头部
    private final static int VIEW_TYPE_BOUTIQUE = 1; //精品推荐
    private final static int VIEW_TYPE_LOCL_LIVE = 2;//城市直播
    private final static int VIEW_TYPE_COUNTRY_LIVE = 3;//全国直播
    private final static int VIEW_TYPE_GOOD_VOICE = 4; //精彩时刻
    private final static int VIEW_TYPE_MARVELLOUS_ONE = 5;  //话题单图发现
    private final static int VIEW_TYPE_MARVELLOUS_THREE = 6;  //话题三图发现
    private final static int VIEW_TYPE_NEWVOICE_SCENE = 7; //今日最新-场景
    private final static int VIEW_TYPE_ZHIBO = 8; //直播
    private final static int VIEW_TYPE_FULI_MIAOSHA = 9; //福利秒杀
    private final static int VIEW_TYPE_TOOLS = 10; //小工具
    /**
     * Shared with the caller, who keeps its own reference and sees the entries setData writes into
     * it.
     */
    private ArrayList<DiscoveryStatEnity> dataTimelist;

    /**
     * Maps a row position to the view last bound for it, for boutique and grid-head rows only. The
     * weak references let detached views be collected, and getView drops an entry when its view is
     * recycled for another position.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();

    public NewDiscoveryResultAdapter(Context context, OnChangeListener onChangeListener, ArrayList<ImageView> viewlist, ArrayList<DiscoveryStatEnity> mDataTimelist) {
        try {
            this.onChangeListener = onChangeListener;
            this.contextRef = new WeakReference<Context>(context);
            this.homeFindData = new ArrayList<>();
            this.dataTimelist = mDataTimelist;
            viewUtils = new DiscoveryViewUtils(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the play and pause icons of an on-screen boutique row, without
     * notifyDataSetChanged. Nothing happens when the position has no viewHolder entry, its view
     * was collected, or the row's tag or data isn't of the boutique kind.
     */
    public void refreshItem(int position) {
        try {
            if (position >= 0 && position < getCount() && viewHolder.containsKey(position)) {
                View v = viewHolder.get(position).get();
                if (v != null) {
                    Object d = getItem(position);
                    if (v.getTag() instanceof DiscoveryViewUtils.BoutiqueViewHolder && d instanceof NewHomeProgram) {
                        DiscoveryViewUtils.BoutiqueViewHolder viewHolder = (DiscoveryViewUtils.BoutiqueViewHolder) v.getTag();
                        NewHomeProgram newHomeProgram = (NewHomeProgram) d;
                        // Playing shows the play image and hides the pause image, and not playing
                        // does the reverse, so exactly one of the two is visible.
                        if (newHomeProgram.isPlaying) {
                            viewHolder.discoveryBoutiqueItemPlayImage.setVisibility(View.VISIBLE);
                            viewHolder.discoveryBoutiqueItemPlayPauseImage.setVisibility(View.GONE);
                        } else {
                            viewHolder.discoveryBoutiqueItemPlayImage.setVisibility(View.GONE);
                            viewHolder.discoveryBoutiqueItemPlayPauseImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a refresh to the inner grid of a grid-head row: firstPosition picks the row in this
     * list and secondPosition the cell in its GoodVoiceAdapter. If the grid holds another adapter
     * class, the cast throws, the catch below swallows it, and nothing is refreshed.
     */
    public void refreshSecondItem(int firstPosition, int secondPosition) {
        try {
            if (firstPosition >= 0 && firstPosition < getCount() && viewHolder.containsKey(firstPosition)) {
                View v = viewHolder.get(firstPosition).get();
                if (v != null) {
                    Object d = getItem(firstPosition);
                    if (v.getTag() instanceof DiscoveryViewUtils.GridHeadViewHolder && d instanceof NewHomeItem) {
                        DiscoveryViewUtils.GridHeadViewHolder viewHolder = (DiscoveryViewUtils.GridHeadViewHolder) v.getTag();
                        GoodVoiceAdapter adapter = (GoodVoiceAdapter) viewHolder.discoveryItemGridview.getAdapter();
                        adapter.refreshItem(secondPosition);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks between the one- and three-picture topic layouts by parsing contentAttach as JSON into
     * ContentAttach and checking for at least three files. An empty string counts as no files, and
     * malformed JSON returns false, so both get the one-picture layout. A null string throws
     * NullPointerException, which is not caught here; getItemViewType's catch turns it into
     * VIEW_TYPE_TITLE.
     */
    private boolean isThreePic(String contentAttach) {
        boolean isThree = false;
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            ContentAttach attach;
            if (!contentAttach.equals(""))
                attach = gson.fromJson(contentAttach,
                        ContentAttach.class);
            else
                attach = new ContentAttach("", new ArrayList<>());
            isThree = attach.files.size() >= 3;
        } catch (JsonSyntaxException e) {

        }
        return isThree;
    }

    /**
     * A null argument leaves the adapter unchanged. Rows are rebuilt only when a dataTimelist was
     * given, and that list then gets one DiscoveryStatEnity(i, 0L) per row index i, e.g. indexes 0
     * to 3 for four rows.
     */
    public void setData(ArrayList<NewHomeItem> newHomeItems) {
        if (newHomeItems != null) {
            homeFindData.clear();
            if (dataTimelist != null) {
                dataTimelist.clear();
                // parseTheData appends to homeFindData and returns it, so this keeps the same list
                // that was just cleared.
                homeFindData = parseTheData(newHomeItems);
                for (int i = 0; i < homeFindData.size(); i++) {
                    dataTimelist.add(new DiscoveryStatEnity(i, 0L));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the module's header fields into a separate title row; lastCount is left for callers
     * to set.
     */
    private NewHomeTitle parseTheTitle(NewHomeItem newHomeItem) {
        NewHomeTitle newHomeTitle = new NewHomeTitle();
        try {
            newHomeTitle.name = newHomeItem.name;
            newHomeTitle.cates = newHomeItem.cates;
            newHomeTitle.moduleId = newHomeItem.moduleId;
            newHomeTitle.position = newHomeItem.position;
            newHomeTitle.currentPage = newHomeItem.currentPage;
            newHomeTitle.defaultName = newHomeItem.defaultName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newHomeTitle;
    }

    /**
     * Modules with a null moduleId or an empty or null list are skipped. Module 2 adds only its
     * children; modules 5, 7, 9, 11 and 13 add one whole-module row. Modules 4 and 8 add a title
     * plus the whole module. Modules 3, 6, 10 and 12 add a title plus each child, and for module
     * 10 the title records the child count in lastCount. For example, module 3 with two children
     * followed by module 9 gives four rows: title, child, child, module 9.
     */
    private ArrayList<Object> parseTheData(ArrayList<NewHomeItem> newHomeItems) {
        try {
            for (int i = 0; i < newHomeItems.size(); i++) {
                if (newHomeItems.get(i).moduleId != null && newHomeItems.get(i).moduleId.equalsIgnoreCase("2") && newHomeItems.get(i).list != null && newHomeItems.get(i).list.size() > 0) {
                    homeFindData.addAll(newHomeItems.get(i).list);
                } else if (newHomeItems.get(i).moduleId != null && (newHomeItems.get(i).moduleId.equalsIgnoreCase("5") || newHomeItems.get(i).moduleId.equalsIgnoreCase("7") || newHomeItems.get(i).moduleId.equalsIgnoreCase("9") || newHomeItems.get(i).moduleId.equalsIgnoreCase("11")) && newHomeItems.get(i).list != null && newHomeItems.get(i).list.size() > 0) {
                    homeFindData.add(newHomeItems.get(i));
                } else if (newHomeItems.get(i).moduleId != null && newHomeItems.get(i).moduleId.equalsIgnoreCase("4") && newHomeItems.get(i).list != null && newHomeItems.get(i).list.size() > 0) {
                    homeFindData.add(parseTheTitle(newHomeItems.get(i)));
                    homeFindData.add(newHomeItems.get(i));
                } else if (newHomeItems.get(i).moduleId != null && newHomeItems.get(i).moduleId.equalsIgnoreCase("8") && newHomeItems.get(i).list != null && newHomeItems.get(i).list.size() > 0) {
                    homeFindData.add(parseTheTitle(newHomeItems.get(i)));
                    homeFindData.add(newHomeItems.get(i));
                } else if (newHomeItems.get(i).moduleId != null && (newHomeItems.get(i).moduleId.equalsIgnoreCase("3") || newHomeItems.get(i).moduleId.equalsIgnoreCase("6") || newHomeItems.get(i).moduleId.equalsIgnoreCase("10") || newHomeItems.get(i).moduleId.equalsIgnoreCase("12")) && newHomeItems.get(i).list != null && newHomeItems.get(i).list.size() > 0) {
                    NewHomeTitle newHomeTitle = parseTheTitle(newHomeItems.get(i));
                    if (newHomeItems.get(i).moduleId != null && newHomeItems.get(i).moduleId.equalsIgnoreCase("10"))
                        newHomeTitle.lastCount = newHomeItems.get(i).list.size();
                    homeFindData.add(newHomeTitle);
                    homeFindData.addAll(newHomeItems.get(i).list);
                } else if (newHomeItems.get(i).moduleId != null && newHomeItems.get(i).moduleId.equalsIgnoreCase("13") && newHomeItems.get(i).list != null && newHomeItems.get(i).list.size() > 0) {
                    homeFindData.add(newHomeItems.get(i));
                }
            }
        } catch (Exception e) {
            // Rows added before an exception are kept and returned.
            e.printStackTrace();
        }
        return homeFindData;
    }

    @Override
    public int getCount() {
        return homeFindData.size();
    }

    @Override
    public Object getItem(int position) {
        return homeFindData.get(position);
    }

    /**
     * Rebuilds the title at position from newHomeItem, removes the lastCount rows after it and
     * inserts newHomeItem.list in their place. Every removal uses the same index because the list
     * shifts left each time. For example, position 5 with lastCount 3 removes the rows at 6, 7 and
     * 8, and the new children start at 6. The new title stores the new child count, which is the
     * lastCount to pass on the next call for this section.
     */
    public void setItem(int position, NewHomeItem newHomeItem, int lastCount) {
        try {
            homeFindData.remove(position);
            NewHomeTitle newHomeTitle = parseTheTitle(newHomeItem);
            newHomeTitle.lastCount = newHomeItem.list.size();
            homeFindData.add(position, newHomeTitle);
            int startRemovePosition = position + 1;
            for (int i = startRemovePosition; i < startRemovePosition + lastCount; i++) {
                homeFindData.remove(startRemovePosition);
            }
            homeFindData.addAll(startRemovePosition, newHomeItem.list);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must stay equal to the number of VIEW_TYPE constants, because getItemViewType returns 0 to
     * 10 and an adapter's view types must lie between 0 and getViewTypeCount() - 1.
     */
    @Override
    public int getViewTypeCount() {
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_TITLE;
        try {
            // Whole-module rows other than 9, 4, 8 and 13 (that is 5, 7 and 11) all share the 福利秒杀
            // layout. A topic or program whose moduleId matches no branch stays VIEW_TYPE_TITLE,
            // and getView then shows an empty placeholder for it.
            if (homeFindData.get(position) instanceof NewHomeTitle) {
                type = VIEW_TYPE_TITLE;
            } else if (homeFindData.get(position) instanceof NewHomeItem) {
                if (((NewHomeItem) homeFindData.get(position)).moduleId.equalsIgnoreCase("9")) {
                    type = VIEW_TYPE_ZHIBO;
                } else if (((NewHomeItem) homeFindData.get(position)).moduleId.equalsIgnoreCase("4")) {
                    type = VIEW_TYPE_COUNTRY_LIVE;
                } else if (((NewHomeItem) homeFindData.get(position)).moduleId.equalsIgnoreCase("8")) {
                    type = VIEW_TYPE_GOOD_VOICE;
                } else if (((NewHomeItem) homeFindData.get(position)).moduleId.equalsIgnoreCase("13")) {
                    type = VIEW_TYPE_TOOLS;
                } else {
                    type = VIEW_TYPE_FULI_MIAOSHA;
                }
            } else if (homeFindData.get(position) instanceof NewHomeTopic) {
                NewHomeTopic newHomeTopic = (NewHomeTopic) homeFindData.get(position);
                if (newHomeTopic.moduleId.equalsIgnoreCase("8")) {
                    type = VIEW_TYPE_GOOD_VOICE;
                } else if (newHomeTopic.moduleId.equalsIgnoreCase("6")) {
                    type = isThreePic(newHomeTopic.contentAttach) ? VIEW_TYPE_MARVELLOUS_THREE : VIEW_TYPE_MARVELLOUS_ONE;
                }
            } else if (homeFindData.get(position) instanceof NewHomeProgram) {
                NewHomeProgram newHomeProgram = (NewHomeProgram) homeFindData.get(position);
                if (newHomeProgram.moduleId.equalsIgnoreCase("2")) {
                    type = VIEW_TYPE_BOUTIQUE;
                } else if (newHomeProgram.moduleId.equalsIgnoreCase("3")) {
                    type = VIEW_TYPE_LOCL_LIVE;
                } else if (newHomeProgram.moduleId.equalsIgnoreCase("4")) {
                    type = VIEW_TYPE_COUNTRY_LIVE;
                } else if (newHomeProgram.moduleId.equalsIgnoreCase("10") || newHomeProgram.moduleId.equalsIgnoreCase("12")) {
                    type = VIEW_TYPE_NEWVOICE_SCENE;
                }
            }
        } catch (Exception e) {
            // A null moduleId or an exception from isThreePic ends here and falls back to
            // VIEW_TYPE_TITLE.
            e.printStackTrace();
            type = VIEW_TYPE_TITLE;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        try {
            Object o = getItem(position);
            // A recycled view may still be registered in viewHolder under the position it showed
            // before. Removing that entry keeps refreshItem and refreshSecondItem from touching a
            // view that now shows another row; boutique and grid-head rows re-register below under
            // their new position.
            if (convertView != null) {
                Object position1 = convertView.getTag(R.id.discovery_position);
                if (position1 instanceof Integer) {
                    viewHolder.remove(position1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == VIEW_TYPE_TITLE && homeFindData.get(position) instanceof NewHomeTitle) {
            // A view is reused only when its tag is the matching holder, since the cast on the
            // next line needs a TitleViewHolder tag.
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.TitleViewHolder)) {
                convertView = viewUtils.getTitleView();
            }
            viewUtils.setTitleView((DiscoveryViewUtils.TitleViewHolder) convertView.getTag(), (NewHomeTitle) homeFindData.get(position), onChangeListener, position);
        } else if (type == VIEW_TYPE_BOUTIQUE) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.BoutiqueViewHolder)) {
                convertView = viewUtils.getBoutiqueView();
            }
            viewUtils.setBoutiqueView((DiscoveryViewUtils.BoutiqueViewHolder) convertView.getTag(), (NewHomeProgram) homeFindData.get(position));
            // The getView check for recycled views reads this position tag to unregister the view
            // later.
            convertView.setTag(R.id.discovery_position, position);
            viewHolder.put(position, new WeakReference<View>(convertView));
        } else if (type == VIEW_TYPE_LOCL_LIVE) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.LocalLiveViewHolder)) {
                convertView = viewUtils.getLocalLiveView();
            }

            viewUtils.setLocalLiveView((DiscoveryViewUtils.LocalLiveViewHolder) convertView.getTag(), (NewHomeProgram) homeFindData.get(position));
        } else if (type == VIEW_TYPE_COUNTRY_LIVE || type == VIEW_TYPE_GOOD_VOICE) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.GridHeadViewHolder)) {
                convertView = viewUtils.getGridHeadView();
            }
            viewUtils.setGridHeadView((DiscoveryViewUtils.GridHeadViewHolder) convertView.getTag(), (NewHomeItem) homeFindData.get(position));
            convertView.setTag(R.id.discovery_position, position);
            viewHolder.put(position, new WeakReference<View>(convertView));
        } else if (type == VIEW_TYPE_MARVELLOUS_ONE) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.OnePicViewHolder)) {
                convertView = viewUtils.getOnePicView();
            }
            viewUtils.setOnePicView((DiscoveryViewUtils.OnePicViewHolder) convertView.getTag(), (NewHomeTopic) homeFindData.get(position));
        } else if (type == VIEW_TYPE_MARVELLOUS_THREE) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.ThreePicViewHolder)) {
                convertView = viewUtils.getThreePicView();
            }
            viewUtils.setThreePicView((DiscoveryViewUtils.ThreePicViewHolder) convertView.getTag(), (NewHomeTopic) homeFindData.get(position));
        } else if (type == VIEW_TYPE_NEWVOICE_SCENE) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.ScenneNewVoiceViewHolder)) {
                convertView = viewUtils.getScenneNewVoiceView();
            }
            viewUtils.setScenneNewVoiceView((DiscoveryViewUtils.ScenneNewVoiceViewHolder) convertView.getTag(), (NewHomeProgram) homeFindData.get(position));
        } else if (type == VIEW_TYPE_ZHIBO) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.ZhiboViewHolder)) {
                convertView = viewUtils.getZhiBoView();
            }
            viewUtils.setZhiBoView((DiscoveryViewUtils.ZhiboViewHolder) convertView.getTag(), (NewHomeItem) homeFindData.get(position));
        } else if (type == VIEW_TYPE_FULI_MIAOSHA) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.FuliMiaoShaViewHolder)) {
                convertView = viewUtils.getFuliMiaoShaView();
            }
            viewUtils.setFuLiMiaoShaView((DiscoveryViewUtils.FuliMiaoShaViewHolder) convertView.getTag(), (NewHomeItem) homeFindData.get(position));
        } else if (type == VIEW_TYPE_TOOLS) {
            if (convertView == null || !(convertView.getTag() instanceof DiscoveryViewUtils.ToolsViewHolder)) {
                convertView = viewUtils.getToolsView();
            }
            viewUtils.setToolsView((DiscoveryViewUtils.ToolsViewHolder) convertView.getTag(), (NewHomeItem) homeFindData.get(position));
        } else {
            // This bare View has no holder tag, so when it is recycled it fails every instanceof
            // check above and a real layout is built instead.
            convertView = new View(contextRef.get());
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return homeFindData.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }


}

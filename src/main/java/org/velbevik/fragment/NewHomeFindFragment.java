/*
 * Builds the discovery home screen: a list whose header is a slider, filled from a single
 * "new_get_home" request, plus analytics reports of which item positions are on screen.
 * getHomeFindValue stores the request token in rt, and onRecvResult handles only the reply with
 * that token, storing it in homeValue and passing it to the slider and the adapter. When scrolling
 * stops, getScrollPosition and getItemPosition turn the visible adapter range into a
 * semicolon-joined position string for PushClickData. The fragment listens to RadioManager from
 * onCreate to onDestroy and swaps the divider footer for a player placeholder once the play stream
 * changes.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.HomeUtils;
import org.velbevik.adapter.NewHomeFindResultAdapter;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.HotHuoDongEntitys;
import org.velbevik.entity.NewGetHome;
import org.velbevik.entity.OldPrograms;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.entity.Programs;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.SecondPrograms;
import org.velbevik.entity.Topic;
import org.velbevik.entity.Topics;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.SingleLayoutListView;

public class NewHomeFindFragment extends Fragment implements
        InputMediaToggle.MediaResponse,
        OnRecvResultListener,
        SingleLayoutListView.OnRefreshListener, View.OnClickListener,
        SingleLayoutListView.OnMyScrollListener, RadioManager.OnRadioChangedListener {

    /**
     * Looked up by findViewById in onCreateView rather than injected.
     */
    SingleLayoutListView homeListView;
    TextView emptyTextTip;

    private NewHomeFindResultAdapter adapter;
    /**
     * Token of the pending "new_get_home" request; null when idle, and cleared on a matching reply
     * or in onDestroy.
     */
    private ResultToken rt;
    /**
     * Last successful home data; null until then, in which case getScrollPosition returns an empty
     * string.
     */
    private NewGetHome homeValue;

    private View mView;
    private View divideView;
    private MusicView.PlaceHolderView placeHolderView;
    private HomeUtils viewUtils;
    private View sliderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewUtils = new HomeUtils(getActivity());
        adapter = new NewHomeFindResultAdapter(getActivity());
        // Registered for the whole fragment lifetime and removed in onDestroy, the counterpart
        // call.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view, header, footer and first request are set up only once, and later calls return
        // the cached root.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_find_new, container, false);
            emptyTextTip = (TextView) mView.findViewById(R.id.empty_text_tip);
            homeListView = (SingleLayoutListView) mView.findViewById(R.id.home_list_view);
            emptyTextTip.setOnClickListener(this);
            sliderView = viewUtils.getSliderView();
            homeListView.setOnRefreshListener(this);
            homeListView.setCanRefresh(true);
            homeListView.setOnMyScrolListener(this);
            homeListView.addHeaderView(sliderView);
            homeListView.setAdapter(adapter);
            homeListView.setDivider(null);
            homeListView.setDividerHeight(0);
            try {
                divideView = new View(getActivity());
                // Divider height scales with screen density, e.g. ScreenSize.scale 2 gives 40 px.
                divideView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (20 * ScreenSize.scale)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Created now but only attached as a footer by onStreamChanged.
            placeHolderView = new MusicView.PlaceHolderView(getActivity());
            homeListView.addFooterView(divideView);
            getHomeFindValue();
        }

        return mView;
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("Discovery-Welfare");
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Discovery-Welfare");
    }

    @Override
    public void onDestroyView() {
        // Detaching the cached root from its old parent lets onCreateView hand it out again.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        mView = null;
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            // Identity check against rt drops replies to requests this fragment no longer tracks.
            if (resultToken == rt) {
                rt = null;
                homeListView.onRefreshComplete();
                if (!result.getSuccess()) {
                    emptyTextTip.setVisibility(View.VISIBLE);
                    homeListView.setVisibility(View.GONE);
                } else {
                    emptyTextTip.setVisibility(View.GONE);
                    homeListView.setVisibility(View.VISIBLE);
                    // Any exception here, such as a wrong data type or a null zhuantis, is caught
                    // below and shows the retry tip.
                    homeValue = (NewGetHome) result.getData();
                    if (homeValue != null) {
                        // The slider's holder is read from the view's tag and filled with the
                        // topic list from zhuantis.
                        viewUtils.setSliderView((HomeUtils.SliderViewHolder) sliderView.getTag(), homeValue.zhuantis.list);
                        adapter.setData(homeValue);
                    }
                }
            }
        } catch (Exception e) {
            // A failed or malformed reply hides the list and shows the tip, which retries when
            // tapped.
            emptyTextTip.setVisibility(View.VISIBLE);
            homeListView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void getHomeFindValue() {
        // Does nothing if a request is already pending.
        if (rt == null) {
            rt = DataManager.getInstance().getData("new_get_home", this,
                    new HashMap<String, Object>());
        }
    }

    @Override
    public void onRefresh() {
        getHomeFindValue();
        // This token is not stored in rt, so onRecvResult's identity check never matches this
        // reply.
        DataManager.getInstance().getData("get_home_v1",
                this, new HashMap<String, Object>());
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Returns the positions of the visible items, joined with ";", or an empty string when there
     * is no data, the range is reversed or anything throws.
     */
    public String getScrollPosition(int startPosition, int endPosition,
                                    boolean headShow) {
        try {
            StringBuilder sb = new StringBuilder();
            if (homeValue == null) {
                return "";
            }
            // The reversed-range check runs before clamping, so only a genuinely inverted range is
            // rejected.
            if (startPosition > endPosition) {
                return "";
            }
            if (startPosition < 0) {
                startPosition = 0;
            }
            if (endPosition < 0) {
                endPosition = 0;
            }
            // Example: a range of -1 to 5 with 3 adapter items becomes 0 to 2.
            if (endPosition > adapter.getCount() - 1) {
                endPosition = adapter.getCount() - 1;
            }
            // When the header is on screen, the slider topics' positions are listed first.
            if (headShow) {
                for (int i = 0; i < homeValue.zhuantis.list.size(); i++) {
                    sb.append(homeValue.zhuantis.list.get(i).position + ";");
                }
            }

            for (int i = startPosition; i <= endPosition; i++) {
                if (i < adapter.getCount()) {
                    sb.append(getItemPosition(adapter.getItem(i)));
                }
            }
            String out = sb.toString();
            // Strips one trailing ";". For an empty string lastIndexOf gives -1, equal to length -
            // 1, so substring throws and the catch returns "" anyway.
            if (out.lastIndexOf(";") == out.length() - 1) {
                out = out.substring(0, out.length() - 1);
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Flattens one adapter item into "position;" entries. Programs are walked two levels deep and
     * the other list types one level. Single Topic and Program items add one entry, and unknown
     * types add nothing.
     */
    public String getItemPosition(Object object) {
        try {
            StringBuilder sb = new StringBuilder();
            if (object instanceof Programs) {
                for (int i = 0; i < ((Programs) object).list.size(); i++) {
                    SecondPrograms second = ((Programs) object).list.get(i);
                    for (int j = 0; j < second.list.size(); j++) {
                        sb.append(second.list.get(j).position + ";");
                    }
                }

            } else if (object instanceof HotHuoDongEntitys) {
                for (int i = 0; i < ((HotHuoDongEntitys) object).list.size(); i++) {
                    sb.append(((HotHuoDongEntitys) object).list.get(i).position + ";");
                }
            } else if (object instanceof Topic) {
                sb.append(((Topic) object).position + ";");
            } else if (object instanceof Topics) {
                for (int i = 0; i < ((Topics) object).list.size(); i++) {
                    sb.append(((Topics) object).list.get(i).getPosition() + ";");
                }
            } else if (object instanceof OldPrograms) {
                for (int i = 0; i < ((OldPrograms) object).list.size(); i++) {
                    sb.append(((OldPrograms) object).list.get(i).position + ";");
                }
            } else if (object instanceof Program) {
                sb.append(((Program) object).position + ";");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty tip retries the home request.
        if (v == emptyTextTip) {
            getHomeFindValue();
        }
    }

    @Override
    public void onScrolling(AbsListView view, int scrollState) {
    }

    @Override
    public void onScrollStop(AbsListView view, int scrollState) {
        // Reports are sent only once scrolling has come to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            try {
                // Header views are subtracted so list positions map to adapter indices, e.g. first
                // visible 3 with 2 headers is adapter item 1.
                int headCount = homeListView.getHeaderViewsCount();
                PushClickData.pushDataScroll("view",
                        getScrollPosition(view.getFirstVisiblePosition() - headCount,
                                view.getLastVisiblePosition() - headCount, view.getFirstVisiblePosition() < 2), "Discovery");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playStreams, int index) {
        try {
            // Removes the divider footer and adds the placeholder only when no footer remains;
            // later calls find the divider already gone.
            homeListView.removeFooterView(divideView);
            if (homeListView.getFooterViewsCount() == 0) {
                homeListView.addFooterView(placeHolderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRadioTimeChanged(RadioTime time) {
    }
}

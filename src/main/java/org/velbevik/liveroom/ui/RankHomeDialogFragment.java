/*
 * Full-screen dialog that shows the live room's gift ranking as two pages in a view pager: a
 * RankingFragment of type 0 and a GiftRankFragment, both for the same phid. The tab labels and
 * their underlines are tinted as selected or unselected using the current live room skin. The tint
 * follows the pager both when a tab is tapped and when the user swipes. setData must run before
 * onCreate, because that is where the two pages read phid, and the inflated view is cached and
 * reused across view recreations.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.input.model.bean.InputVisible;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.greenrobot.eventbus.EventBus;

/**
 * 直播间-礼物排行榜
 */

public class RankHomeDialogFragment extends BaseDialogFragment {

    TextView moneyChoice;
    View moneyLine;
    TextView giftChoice;
    View giftLine;
    ImageView rankingClose;
    ViewPager rankingViewpager;
    /**
     * Page fragments in pager order: index 0 is the money ranking, index 1 the gift ranking.
     * onPageSelected and onClick rely on this order.
     */
    private ArrayList<Fragment> list;
    private long phid;
    /**
     * When it is 1, destroying the dialog posts an InputVisible event.
     */
    private int fromPlayer;
    LinearLayout changeLayout;

    private LiveRoomSkin mSkin;
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        list = new ArrayList<>();
        // Both pages are built once per dialog instance and then served by the pager adapter.
        list.add(RankingFragment.newInstance(0, phid));
        list.add(GiftRankFragment.newInstance(phid));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and sets up the view; later calls return the cached one.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_rank_result, container, false);
            ButterKnife.bind(this, mView);
            initSkin();

            rankingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Any position other than 0 is taken as the gift tab, which holds because the
                    // adapter has exactly two pages.
                    if (position == 0) {
                        choiceMoney();
                    } else {
                        choiceGift();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // getItem returns the prebuilt fragments; FragmentPagerAdapter asks for an item only
            // when the child fragment manager has none for that position.
            rankingViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return list.get(position);
                }
            });

            // Moving to item 0 on a fresh pager does not call onPageSelected, so the first tab is
            // tinted explicitly.
            rankingViewpager.setCurrentItem(0);
            choiceMoney();
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached from its old parent, because a view can have only one parent
        // and onCreateView returns this same view next time.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDestroy() {
        // The event is posted only for fromPlayer 1 and before super.onDestroy.
        if (fromPlayer == 1) {
            EventBus.getDefault().post(new InputVisible(0));
        }
        super.onDestroy();
    }

    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();

        // The skin background is layered over white, so its transparent parts show white rather
        // than what lies behind the dialog.
        Drawable skinDrawable[] = {getResources().getDrawable(R.color.white), getResources().getDrawable(mSkin.getBgResId())};
        LayerDrawable layerDrawable = new LayerDrawable(skinDrawable);
        mView.setBackgroundDrawable(layerDrawable);

        giftLine.setBackgroundColor(mSkin.getDialogLineColor());

        rankingClose.setImageResource(mSkin.getLrDetailCloseResName());

    }

    public void setData(int fromPlayer, long phid) {
        this.fromPlayer = fromPlayer;
        this.phid = phid;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Tapping a tab only moves the pager; the tint changes through onPageSelected.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ranking_close:
                dismiss();
                break;
            case R.id.money_choice:

                rankingViewpager.setCurrentItem(0);

                break;
            case R.id.gift_choice:

                rankingViewpager.setCurrentItem(1);

                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * @return 选中控件的色值  1,2皮肤选中的色值为新白 其它皮肤为text_colors2色值
     */
    private int getSelectedColor() {
        if (mSkin.getSkinId() == 1 || mSkin.getSkinId() == 2) {
            return getResources().getColor(R.color.new_white);
        }
        return getResources().getColor(R.color.text_colors2);
    }

    /**
     * @return 非选中控件的色值 1,2皮肤非选中的色值为activity_off_text_color 其它皮肤为gray_1色值
     */
    private int getUnselectedColor() {
        if (mSkin.getSkinId() == 1 || mSkin.getSkinId() == 2) {
            return getResources().getColor(R.color.activity_off_text_color);
        }
        return getResources().getColor(R.color.gray_1);
    }

    /**
     * The selected color goes to the money label and underline and the unselected color to the
     * gift pair; choiceGift does the reverse.
     */
    private void choiceMoney() {

        moneyChoice.setTextColor(getSelectedColor());
        moneyLine.setBackgroundColor(getSelectedColor());

        giftChoice.setTextColor(getUnselectedColor());
        giftLine.setBackgroundColor(getUnselectedColor());

    }

    private void choiceGift() {
        moneyChoice.setTextColor(getUnselectedColor());
        moneyLine.setBackgroundColor(getUnselectedColor());

        giftChoice.setTextColor(getSelectedColor());
        giftLine.setBackgroundColor(getSelectedColor());
    }
}

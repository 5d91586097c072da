/*
 * Shows the header of a brand home page (cover image, name with an optional type badge, an intro
 * block, a favorite button and a sort toggle) and loads its data by brand id. onCreateView binds
 * the layout, subscribes to the BrandHeadViewModel's brand-head data and then requests it, so
 * every load, including the reload after login, arrives through that one observer. Each non-null
 * emission redraws the whole header, and the sort toggle and favorite click go back out through
 * brandHeadListener and the view model. Login listeners are registered with the view and removed
 * with it, and media listeners only while the fragment is visible.
 */
package org.velbevik.brand.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.List;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.view.BrandHeadIconView;
import org.velbevik.brand.ui.view.BrandHeadIntroView;
import org.velbevik.brand.viewmodel.BrandHeadViewModel;
import org.velbevik.databinding.FragmentBrandNetWorkHomeHeadLayoutBinding;

public class BrandHomeNetWorkHeadFragment extends BaseBrandHeadFragment
        implements BrandHeadIconView.OnIconClickListener, UserCenter.OnLoginEventListener {
    private FragmentBrandNetWorkHomeHeadLayoutBinding dataBinding;
    private boolean isVideo;
    private long brandId;
    private BrandHeadViewModel viewModel;

    /**
     * Values are held in fields and also stored in arguments, so they are restored if the system
     * recreates the fragment.
     */
    public static BrandHomeNetWorkHeadFragment newInstance(long brandId, boolean isVideo) {
        BrandHomeNetWorkHeadFragment fragment = new BrandHomeNetWorkHeadFragment();
        fragment.setBrandId(brandId);
        fragment.setIsVideo(isVideo);
        Bundle args = new Bundle();
        args.putLong("brandId", brandId);
        args.putBoolean("isVideo", isVideo);
        fragment.setArguments(args);
        return fragment;
    }

    private void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    private void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the fields set by newInstance; the field is the default, so a missing
        // key keeps the value already held.
        Bundle args = getArguments();
        if (args != null) {
            brandId = args.getLong("brandId", brandId);
            isVideo = args.getBoolean("isVideo", isVideo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created before obtainViewModel and refreshData, since both dereference
        // it, and refreshData also needs viewModel to be non-null, hence this order.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_brand_net_work_home_head_layout, container, false);
        mView = dataBinding.getRoot();
        obtainViewModel();
        refreshData();
        // Paired with removeEventListener in onDestroyView, so the listener lives exactly as long
        // as the view.
        UserCenter.getInstance().addEventListener(this);
        return mView;
    }

    /**
     * Runs on every head emission, so click listeners and skin colors are reapplied each time
     * rather than once.
     */
    private void brandHeadViewInit(BrandHeadBean bean) {
        View.OnClickListener listener = v -> {
            SchemaPath.schemaResponse(mContext, bean.getChannelSchema());
            ClickTracker.trackViewOnClick(v);
        };
        dataBinding.atvTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        dataBinding.tvProducer.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        dataBinding.tvNetWorkSort.setTextColor(DarkModeManager.getInstance().currentSkin.getSortTextColor());
        dataBinding.ivNetWorkSort.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandSortImgResId());
        dataBinding.lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        dataBinding.atvTitle.setOnClickListener(listener);
        dataBinding.tvProducer.setOnClickListener(listener);
        // Flips sort only when a header listener exists; with sort at 0 a click sets 1, shows the
        // reverse-order label and passes 1 to onClickSort. The click is tracked either way.
        dataBinding.llSort.setOnClickListener(v -> {
            if (brandHeadListener != null) {
                // 主页正倒序 0为正序
                sort = sort == 0 ? 1 : 0;
                dataBinding.tvNetWorkSort.setText(sort == 0 ? "正序" : "倒序");
                brandHeadListener.onClickSort(sort);
            }
            ClickTracker.trackViewOnClick(v);
        });
        // Sets the label from the current sort on every emission so the shown order matches the
        // field after a reload.
        dataBinding.tvNetWorkSort.setText(sort == 0 ? "正序" : "倒序");
        if (isVideo) {
            // 主页正倒序 video隐藏 0为正序
            dataBinding.llSort.setVisibility(View.GONE);
        } else {
            // 主页正倒序 video隐藏 0为正序
            dataBinding.llSort.setVisibility(View.VISIBLE);
        }
        showSimpleView(bean);
    }


    /**
     * 显示 capacityId 为 9 的介绍
     */
    private void showSimpleView(BrandHeadBean bean) {
        // Cleared first so repeated emissions replace the intro instead of stacking copies, and an
        // empty list leaves the area blank.
        dataBinding.llCapacity.removeAllViews();
        if (bean == null || !ListUtil.exist(bean.getCapacity())) {
            return;
        }

        List<BrandCapacityBean> listTemp = bean.getCapacity();
        BrandCapacityBean brandCapacityBean = null;
        for (int i = 0; i < listTemp.size(); i++) {
            BrandCapacityBean brandBean = listTemp.get(i);
            // Only the first entry with capacityId TYPE_INTRO is shown, and null entries are skipped.
            if (brandBean != null && brandBean.getCapacityId() == BrandCapacityBean.TYPE_INTRO) {
                brandCapacityBean = brandBean;
                break;
            }
        }
        if (brandCapacityBean == null) {
            return;
        }
        BrandHeadIntroView introView = new BrandHeadIntroView(getContext());
        introView.setData(brandCapacityBean, false, true);
        dataBinding.llCapacity.addView(introView);
    }

    /**
     * Font shrinks with name length: empty or up to 5 chars is 60, 10 or more is 45, and between,
     * (20 - (len - 5)) * 3, so 7 chars gives 54 and 9 gives 48, meeting 45 at 10 with no jump; the
     * result is in scaled pixels.
     */
    private float geNameFont(String name) {
        if (TextUtils.isEmpty(name)) {
            return ScreenSize.getScaleSizePx(60);
        }
        int len = name.length();
        if (len <= 5) {
            return ScreenSize.getScaleSizePx(60);
        } else if (len >= 10) {
            return ScreenSize.getScaleSizePx(45);
        } else {
            return ScreenSize.getScaleSizePx((20 - (len - 5)) * 3);
        }
    }

    private void setBrandName(final BrandHeadBean brandHeadBean) {
        dataBinding.atvTitle.getPaint().setFakeBoldText(true);
        // Text size is set in raw pixels because geNameFont already returns a scaled pixel value.
        dataBinding.atvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, geNameFont(brandHeadBean.getBrandName()));
        // Plain name is shown at once so the title is visible while the badge image downloads.
        dataBinding.atvTitle.setText(brandHeadBean.getBrandName());
        ImageUtils.downloadImageUI(brandHeadBean.getTypeImg(), new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The trailing space is the slot for the badge: its index, length - 1, is
                    // where addImage places the image, with the Rect giving its left and bottom
                    // offsets from dimensions.
                    SpannableString spanText = new SpannableString(brandHeadBean.getBrandName() + " ");
                    dataBinding.atvTitle.addImage(spanText, brandHeadBean.getTypeImg(), spanText.length() - 1, new Rect(mContext.getResources().getDimensionPixelOffset(R.dimen.x_4_33), 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_00)));
                } else {
                    // A null or recycled bitmap, like a failed download, falls back to the plain
                    // name.
                    dataBinding.atvTitle.setText(brandHeadBean.getBrandName());
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                dataBinding.atvTitle.setText(brandHeadBean.getBrandName());
            }
        });
    }

    @Override
    public void onIconClickListener(View mView, int position, BrandCapacityBean mDetailAction) {

    }

    /**
     * 更新收藏操作
     */
    private void updateFavImageStatus(BrandHeadBean bean) {
        // The listener reads the latest head from the view model at click time, so resetting it on
        // each emission is harmless.
        dataBinding.ivFavorite.setOnClickListener(v -> {
            favClick();
            ClickTracker.trackViewOnClick(v);
        });
        if (bean.getIsFav()) {
            dataBinding.ivFavorite.setImageResource(R.mipmap.ic_brand_head_favorited);
        } else {
            dataBinding.ivFavorite.setImageResource(R.mipmap.ic_brand_head_favorite);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserCenter.getInstance().removeEventListener(this);
    }

    /**
     * The media listener is attached only while visible and detached when hidden, so hidden
     * headers do not react to playback events.
     */
    @Override
    public void onSupportVisible(boolean isVisibleToUser) {
        super.onSupportVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MediaManager.sharedInstance().addListener(this);
        } else {
            MediaManager.sharedInstance().removeListener(this);
        }
    }

    private void obtainViewModel() {
        dataBinding.aivImage.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultFaceResId());
        // The view model is obtained from the owner returned by getParentFragmentOrSelf, so
        // fragments sharing that owner share the same head data.
        viewModel = new ViewModelProvider(getParentFragmentOrSelf()).get(BrandHeadViewModel.class);
        // Observing with the view lifecycle drops the observer when the view is destroyed; a null
        // value leaves the header as it was.
        viewModel.getBrandHead().observe(getViewLifecycleOwner(), bean -> {
            if (bean != null) {
                mView.setVisibility(View.VISIBLE);
                dataBinding.aivImage.showMiddleImage(bean.getBrandImg());
                dataBinding.setData(bean);
                brandHeadViewInit(bean);
                setBrandName(bean);
                updateFavImageStatus(bean);
            }
        });

    }

    @Override
    public void refreshData() {
        // Calls made before onCreateView find no binding and are ignored; the load then happens
        // from onCreateView.
        if (dataBinding == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.getBrandHeadData(String.valueOf(brandId));
        }
    }

    @Override
    public boolean isSupportAnalysys() {
        return false;
    }

    private void favClick() {
        // Does nothing until a head has been loaded, and favoriteUser runs only when checkLogin
        // reports a logged-in user.
        BrandHeadBean brandHeadBean = viewModel.getBrandHead().getValue();
        if (brandHeadBean == null) {
            return;
        }
        if (UserCenter.getInstance().checkLogin()) {
            viewModel.favoriteUser();
        }
    }

    @Override
    public void onClickAudioLibrary(BrandHeadBean bean) {
        pushFragment(BrandContentFilterFragment.newInstance(bean, false));
    }

    @Override
    public void onClickJumpSchema(String schema) {
        SchemaPath.schemaResponse(mContext, StringUtils.getStringData(schema));
    }

    @Override
    public void onLoginComplete(User user) {
        // Reloads the head after login; the result comes back through the observer set in
        // obtainViewModel.
        viewModel.getBrandHeadData(String.valueOf(brandId));
    }
}

/*
 * Concrete binding that fills the audio split page from the header bean and sends four clicks to
 * the fragment. mapBindings fills a twenty-slot array: slots 1 to 9 are views the expressions
 * touch, slots 10 to 19 come from the id table, and slot 0 is the root. Three dirty bits drive
 * executeBindings: 0x1 for a new header, 0x2 for a new fragment and 0x4 for a full refresh. The
 * header and refresh bits redraw the header views, and the refresh bit also attaches listeners.
 * The fragment bit alone changes no view, because the click handler reads mFragment when each
 * click arrives.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;
import org.velbevik.generated.callback.OnClickListener;

public class FragmentAudioSplitBindingImpl extends FragmentAudioSplitBinding implements org.velbevik.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only views without expressions are listed here. Views used by expressions take slots 1
        // to 9 and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.cd_layout, 10);
        sViewsWithIds.put(R.id.app_bar_layout, 11);
        sViewsWithIds.put(R.id.ll_title, 12);
        sViewsWithIds.put(R.id.recy, 13);
        sViewsWithIds.put(R.id.rl_bar, 14);
        sViewsWithIds.put(R.id.rl_bar_container, 15);
        sViewsWithIds.put(R.id.rl_favorite, 16);
        sViewsWithIds.put(R.id.tv_favorite, 17);
        sViewsWithIds.put(R.id.tv_name, 18);
        sViewsWithIds.put(R.id.inputView, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    /**
     * The field names follow a sequence, but each carries a click id: mCallback6 is id 1 for play,
     * mCallback7 id 2 for favourite, mCallback8 id 3 for back and mCallback9 id 4 for share.
     */
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;

    public FragmentAudioSplitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentAudioSplitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot map: 1 is the blurred image, 2 the producer image, 3 the play view, 4 the title, 5
        // the source text, 6 the favourite image, 7 back, 8 a bold TextView kept as mboundView8,
        // and 9 share.
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[10]
            , (com.belnoro.android.feature.content.comment.ui.view.TopicInputView) bindings[19]
            , (android.widget.ImageView) bindings[7]
            , (com.belnoro.android.support.frame.view.AImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (com.belnoro.android.base.view.AutoRecyclerView) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            );
        this.aivImage.setTag(null);
        this.ivBack.setTag(null);
        this.ivProducer.setTag(null);
        this.ivShare.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.playAniView.setTag(null);
        this.tvFav.setTag(null);
        this.tvFrom.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 3);
        // Each wrapper passes its click id back into _internalCallbackOnClick.
        mCallback6 = new OnClickListener(this, 1);
        mCallback9 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the refresh bit. executeBindings tests 0x5 for header work, so 0x4
                // alone redraws the header as well as wiring listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the header and id 2 the fragment. Any other id is refused with false.
        if (4 == variableId) {
            setHeadBean((com.belnoro.android.base.bean.AudioSplitHeaderBean) variable);
        }
        else if (2 == variableId) {
            setFragment((org.velbevik.content.ui.AudioSplitFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeadBean(@Nullable com.belnoro.android.base.bean.AudioSplitHeaderBean HeadBean) {
        this.mHeadBean = HeadBean;
        synchronized(this) {
            // Marks bit 0x1, and the views change on the next executeBindings, not here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setFragment(@Nullable org.velbevik.content.ui.AudioSplitFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Sets bit 0x2, but no mask tested in executeBindings includes it. A new fragment
            // takes effect only when a click reads mFragment.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a setter that runs during this pass
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belnoro.android.base.bean.AudioSplitHeaderBean headBean = mHeadBean;
        org.velbevik.content.ui.AudioSplitFragment fragment = mFragment;
        java.lang.String headBeanImgPathString = null;
        java.lang.String headBeanGetSubject = null;
        java.lang.String headBeanGetName = null;
        java.lang.String stringValueOf = null;
        int headBeanGetIsFav = 0;
        boolean headBeanGetIsFavInt0 = false;

        if ((dirtyFlags & 0x5L) != 0) {
            // Without a header, the strings stay null and isFav stays 0.
            if (headBean != null) {
                headBeanGetIsFav = headBean.getIsFav();
                headBeanGetName = headBean.getName();
                headBeanGetSubject = headBean.getSubject();
                headBeanImgPathString = headBean.getImgPath();
            }
            // isFav 0 passes true to setVisible for the favourite image, and any other value
            // passes false. With no header it is also true.
            headBeanGetIsFavInt0 = headBeanGetIsFav == 0;
            // The source line is a fixed prefix followed by the header's name.
            stringValueOf = "来自: " + headBeanGetName;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // One image path feeds both the blurred background, with the constant 50, and the
            // producer image.
            com.belnoro.android.base.common.CommonDataBinding.setBlur(this.aivImage, headBeanImgPathString, ((int) 50));
            org.velbevik.brand.ui.databinding.BrandDataBinding.setImageUrlOrHide(this.ivProducer, headBeanImgPathString, (boolean) false);
            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.tvFav, headBeanGetIsFavInt0);
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvFrom, stringValueOf);
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvTitle, headBeanGetSubject);
        }
        // Listeners and bold styling depend on no variable, so they run only on a full refresh
        // such as the one the constructor starts.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivBack.setOnClickListener(mCallback8);
            // Share clicks go through CommonDataBinding.onFastClick instead of a plain listener.
            com.belnoro.android.base.common.CommonDataBinding.onFastClick(this.ivShare, mCallback9);
            com.belnoro.android.base.common.CommonDataBinding.isBold(this.mboundView8, true);
            this.playAniView.setOnClickListener(mCallback6);
            this.tvFav.setOnClickListener(mCallback7);
            com.belnoro.android.base.common.CommonDataBinding.isBold(this.tvTitle, true);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        org.velbevik.content.ui.AudioSplitFragment fragment = null;
        // headBean
        com.belnoro.android.base.bean.AudioSplitHeaderBean headBean = null;
        // headBean != null
        boolean headBeanJavaLangObjectNull = false;
        // fragment
        org.velbevik.content.ui.AudioSplitFragment fragment1 = null;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        org.velbevik.content.ui.AudioSplitFragment fragment2 = null;

        // Dispatches by click id and reads mFragment, and for share mHeadBean, at click time. It
        // does nothing when a value it needs is null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                fragment2 = mFragment;
                // fragment != null
                fragmentJavaLangObjectNull = (fragment2) != (null);


                if(fragmentJavaLangObjectNull) {
                    fragment2.playAudio();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                fragment1 = mFragment;
                // fragment != null
                fragmentJavaLangObjectNull = (fragment1) != (null);


                if(fragmentJavaLangObjectNull) {
                    fragment1.fav();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                fragment = mFragment;
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);


                if(fragmentJavaLangObjectNull) {
                    fragment.backClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // headBean
                headBean = mHeadBean;
                // headBean != null
                headBeanJavaLangObjectNull = (headBean) != (null);
                // fragment
                fragment2 = mFragment;
                // fragment != null
                fragmentJavaLangObjectNull = (fragment2) != (null);


                // Share needs both a header and a fragment, and passes the header's share info to
                // the fragment.
                if(headBeanJavaLangObjectNull && fragmentJavaLangObjectNull) {


                    fragment2.share(headBean.getShareInfo());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headBean
        flag 1 (0x2L): fragment
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Connects the community program header layout to a Program. The static bind and inflate entry
 * points build an instance whose constructor maps the layout's views into public fields.
 * setProgram, or setVariable with id 1, stores the program, marks it dirty and requests a rebind.
 * executeBindings then copies the program's name, presenter, producer, intro and fan count into
 * six text views, formatting two of them. A long bit mask, guarded by synchronizing on the
 * instance, records pending work: 0x1 for a new program and 0x2 for a full invalidation.
 */
package org.velbevik.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import org.velbevik.R;
import org.velbevik.framework.view.scale.ScaleLayout;
import org.velbevik.framework.view.scale.ScaleTextViewWrapper;
import org.velbevik.module.community.ui.view.CommunityProgramHeaderInfoView;
import org.velbevik.module.community.ui.view.CommunityProgramHeaderView;
import org.velbevik.myview.CustomToolBar;

public class CommunityProgramHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 7 to 23 of the array that mapBindings fills. Slots 0 to 6 are the
     * root and the six text views that the bindings write, and they are not listed here.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AImageView aivProgramBg;
    public final AImageView aivProgramLogo;
    public final View communityMenu;
    public final CustomToolBar communityNavigation;
    public final ScaleLayout fullProgramInfo;
    public final TextView fullProgramIntro;
    public final ScaleTextViewWrapper fullProgramIntroWrapper;
    public final TextView fullProgramName;
    public final ScaleTextViewWrapper fullProgramNameWrapper;
    public final TextView fullProgramPresenter;
    public final ScaleTextViewWrapper fullProgramPresenterWrapper;
    public final TextView fullProgramProducer;
    public final ScaleTextViewWrapper fullProgramProducerWrapper;
    public final ImageView ivProgramBgMask;
    public final ImageView ivProgramPlay;
    public final ImageView listMask;
    private Program mProgram;
    private final CommunityProgramHeaderView mboundView0;
    /**
     * Pending-work bits: setProgram sets 0x1 and invalidateAll sets 0x2. Zero means the views
     * already show the current program.
     */
    private long mDirtyFlags;
    public final CommunityProgramHeaderInfoView programInfo;
    public final ScaleLayout programLogoContainer;
    public final ATextView programName;
    public final ScaleTextViewWrapper programNameWrapper;
    public final TextView programPresenter;
    public final ScaleTextViewWrapper programPresenterWrapper;
    public final ImageView pullBtn;
    public final ScaleLayout sampleProgramInfo;
    
    public CommunityProgramHeaderBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Set to all ones before mapping so hasPendingBindings reports work from the start. The
        // invalidateAll call at the end narrows it to 2.
        this.mDirtyFlags = -1L;
        // Fills a 24-slot array with no included layouts. Each cast below must agree with the slot
        // numbers in sViewsWithIds and with the view types in the layout, or it throws
        // ClassCastException.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 24, CommunityProgramHeaderBinding.sIncludes, CommunityProgramHeaderBinding.sViewsWithIds);
        this.aivProgramBg = (AImageView)mapBindings[8];
        this.aivProgramLogo = (AImageView)mapBindings[11];
        (this.communityMenu = (View)mapBindings[0]).setTag(null);
        this.communityNavigation = (CustomToolBar)mapBindings[22];
        this.fullProgramInfo = (ScaleLayout)mapBindings[16];
        (this.fullProgramIntro = (TextView)mapBindings[6]).setTag(null);
        this.fullProgramIntroWrapper = (ScaleTextViewWrapper)mapBindings[20];
        (this.fullProgramName = (TextView)mapBindings[3]).setTag(null);
        this.fullProgramNameWrapper = (ScaleTextViewWrapper)mapBindings[17];
        (this.fullProgramPresenter = (TextView)mapBindings[4]).setTag(null);
        this.fullProgramPresenterWrapper = (ScaleTextViewWrapper)mapBindings[18];
        (this.fullProgramProducer = (TextView)mapBindings[5]).setTag(null);
        this.fullProgramProducerWrapper = (ScaleTextViewWrapper)mapBindings[19];
        this.ivProgramBgMask = (ImageView)mapBindings[9];
        this.ivProgramPlay = (ImageView)mapBindings[12];
        this.listMask = (ImageView)mapBindings[23];
        // Slot 0 is the root, so mboundView0 and communityMenu refer to the same view object under
        // two types.
        this.mboundView0 = (CommunityProgramHeaderView)mapBindings[0];
        this.mboundView0.setTag(null);
        this.programInfo = (CommunityProgramHeaderInfoView)mapBindings[7];
        this.programLogoContainer = (ScaleLayout)mapBindings[10];
        (this.programName = (ATextView)mapBindings[1]).setTag(null);
        this.programNameWrapper = (ScaleTextViewWrapper)mapBindings[14];
        (this.programPresenter = (TextView)mapBindings[2]).setTag(null);
        this.programPresenterWrapper = (ScaleTextViewWrapper)mapBindings[15];
        this.pullBtn = (ImageView)mapBindings[21];
        this.sampleProgramInfo = (ScaleLayout)mapBindings[13];
        // Records this binding on the root view so it can be found from that view later.
        this.setRootTag(root);
        // Marks all bindings dirty and schedules a rebind, so the text views get filled even if
        // setProgram is never called.
        this.invalidateAll();
    }
    
    public static CommunityProgramHeaderBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static CommunityProgramHeaderBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a root carrying this exact layout tag is accepted. Any other view, including one
        // whose tag is null, throws a RuntimeException that reports the tag found.
        if ("layout/community_program_header_0".equals(view.getTag())) {
            return new CommunityProgramHeaderBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public static CommunityProgramHeaderBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static CommunityProgramHeaderBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Hands the layout, a null root and attachToRoot false to InflateAgent, then reads them
        // back through the pop calls, which Java evaluates left to right as the inflate arguments.
        // The view returned by endInflate goes to bind, which checks its tag.
        InflateAgent.beginInflate(layoutInflater, R.layout.community_program_header, null, false);
        return bind(InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot())), dataBindingComponent);
    }
    
    public static CommunityProgramHeaderBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    public static CommunityProgramHeaderBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToRoot, final DataBindingComponent dataBindingComponent) {
        // Inflates into the given parent through DataBindingUtil rather than InflateAgent, then
        // casts the binding it returns.
        return (CommunityProgramHeaderBinding) DataBindingUtil.inflate(layoutInflater, R.layout.community_program_header, viewGroup, attachToRoot, dataBindingComponent);
    }
    
    /**
     * The super constructor is given 0 observable fields, so no field change ever triggers a
     * rebind here.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing them, so a pending 0x1 from setProgram is dropped.
        // Bit 0x2 alone still passes the 0x3 test in executeBindings, so the program is read again
        // anyway.
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        // Takes and clears the flags under the lock. A setProgram that arrives during the update
        // then sets a fresh bit and requests another pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once into a local so every view below sees the same program even if setProgram runs
        // meanwhile.
        final Program mProgram = this.mProgram;
        String name = null;
        int totalFans = 0;
        String pIntro = null;
        String intro = null;
        String fansAndPresenter = null;
        String presenter = null;
        String producer = null;
        // Either bit triggers a full recompute. With a null program the strings stay null and
        // totalFans stays 0, and both formatted strings are still built from those defaults.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            if (mProgram != null) {
                name = mProgram.getName();
                totalFans = mProgram.totalFans;
                pIntro = mProgram.pIntro;
                presenter = mProgram.getPresenter();
                producer = mProgram.getProducer();
            }
            // Puts pIntro into the %s of a fixed prefix. The result goes only to fullProgramIntro.
            intro = String.format("\u8282\u76ee\u4ecb\u7ecd\uff1a%s", new Object[] { pIntro });
            // Puts totalFans into %d and presenter into %s. For example, 120 fans and presenter X
            // put 120 and X into those slots. This string goes to programPresenter, while
            // fullProgramPresenter gets the bare presenter.
            fansAndPresenter = String.format("%d\u5173\u6ce8 / \u4e3b\u64ad\uff1a%s", new Object[] { totalFans, presenter });
        }
        // Uses the same mask as above, so the views are written exactly when their values were
        // recomputed. name feeds both the compact and the full layout.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.fullProgramIntro, intro);
            TextViewBindingAdapter.setText(this.fullProgramName, name);
            TextViewBindingAdapter.setText(this.fullProgramPresenter, presenter);
            TextViewBindingAdapter.setText(this.fullProgramProducer, producer);
            TextViewBindingAdapter.setText(this.programName, name);
            TextViewBindingAdapter.setText(this.programPresenter, fansAndPresenter);
        }
    }
    
    public Program getProgram() {
        return this.mProgram;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones value the constructor sets.
            final long mDirtyFlags = this.mDirtyFlags;
            
            return mDirtyFlags != 0L;
        }
    }
    
    public void setProgram(final Program mProgram) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mProgram = mProgram;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable routes to this method.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns true only for id 1, after casting the value to Program. A value of another type
        // throws ClassCastException. Any other id changes nothing and returns false.
        boolean handled = false;
        switch (variableId) {
            default: {
                handled = false;
                break;
            }
            case 1: {
                this.setProgram((Program)variable);
                handled = true;
                break;
            }
        }
        return handled;
    }
    
    static {
        // Runs once when the class loads, before any constructor passes the map to mapBindings.
        sViewsWithIds = new SparseIntArray();
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.program_info, 7);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.aiv_program_bg, 8);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.iv_program_bg_mask, 9);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.program_logo_container, 10);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.aiv_program_logo, 11);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.iv_program_play, 12);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.sample_program_info, 13);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.program_name_wrapper, 14);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.program_presenter_wrapper, 15);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.full_program_info, 16);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.full_program_name_wrapper, 17);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.full_program_presenter_wrapper, 18);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.full_program_producer_wrapper, 19);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.full_program_intro_wrapper, 20);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.pull_btn, 21);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.community_navigation, 22);
        CommunityProgramHeaderBinding.sViewsWithIds.put(R.id.list_mask, 23);
    }
}

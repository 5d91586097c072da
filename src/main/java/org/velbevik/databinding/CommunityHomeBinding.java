/*
 * Data-binding class for the community_home layout. It maps the layout's views to fields, forwards
 * a Program variable into the included program header binding, and tracks pending work with bit
 * flags in mDirtyFlags. Setting the program or invalidating sets bits and requests a rebind.
 * executeBindings then reads and clears the flags under a lock, passes the program to the header
 * when needed, and runs the header's own bindings on every pass.
 */
package org.velbevik.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import org.velbevik.R;

public class CommunityHomeBinding extends ViewDataBinding {
    /**
     * Seven bound views in total. Slot 1, the header wrapper, holds the include, and the include's
     * binding goes in slot 2.
     */
    private static final IncludedLayouts sIncludes =
            new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"community_program_header"},
            new int[] {2},
            new int[] {R.layout.community_program_header});
        // Views that have ids but no bindings get slots 3 to 6, so the constructor can assign
        // them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentView, 3);
        sViewsWithIds.put(R.id.nest_view_pager, 4);
        sViewsWithIds.put(R.id.active_status, 5);
        sViewsWithIds.put(R.id.iv_post_topic, 6);
    }
    // views
    public final com.belnoro.android.base.framework.view.nested.NestedRelativeLayout contentView;
    public final org.velbevik.framework.view.nested.NestedViewPager nestViewPager;
    public final com.dalvofen.ajframe.view.AImageView activeStatus;
    public final android.widget.ImageView ivPostTopic;
    public final com.belnoro.android.base.framework.view.nested.NestedHeaderWrapper headerView;
    private final org.velbevik.module.community.ui.view.CommunityHomeView mboundView0;
    // variables
    public final org.velbevik.databinding.CommunityProgramHeaderBinding communityProgramHeader;
    private Program mProgram;

    public CommunityHomeBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, matching the single case, localFieldId 0, that
        // onFieldChange handles for the header binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.activeStatus = (com.dalvofen.ajframe.view.AImageView) bindings[5];
        this.communityProgramHeader = (org.velbevik.databinding.CommunityProgramHeaderBinding) bindings[2];
        // Registers the header so that its changes reach onFieldChange.
        setContainedBinding(this.communityProgramHeader);
        this.contentView = (com.belnoro.android.base.framework.view.nested.NestedRelativeLayout) bindings[3];
        this.headerView = (com.belnoro.android.base.framework.view.nested.NestedHeaderWrapper) bindings[1];
        this.headerView.setTag(null);
        this.ivPostTopic = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (org.velbevik.module.community.ui.view.CommunityHomeView) bindings[0];
        this.mboundView0.setTag(null);
        this.nestViewPager = (org.velbevik.framework.view.nested.NestedViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so it replaces any earlier flags with bit 2,
                // which executeBindings treats like a program change. The header is invalidated
                // too, so its own values are rebound.
                mDirtyFlags = 0x4L;
        }
        communityProgramHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts, even when this binding's own flags are
        // clear.
        if (communityProgramHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // Variable id 1 is program, the same id passed to notifyPropertyChanged. Any other id
            // returns false, telling the caller the variable was not handled.
            case 1 :
                setProgram((Program) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setProgram(Program Program) {
        this.mProgram = Program;
        synchronized(this) {
            // Bit 1 marks the program as changed. The lock prevents a concurrent executeBindings
            // from reading and clearing the flags at the same time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public Program getProgram() {
        return mProgram;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommunityProgramHeader((org.velbevik.databinding.CommunityProgramHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommunityProgramHeader(org.velbevik.databinding.CommunityProgramHeaderBinding CommunityProgramHeader, int fieldId) {
        // Only field id 0 from the header sets bit 0. Bit 0 alone does not push the program again,
        // but executeBindings still runs the header's bindings.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so any bits set during binding stay
            // for the next pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Program program = mProgram;

        // The mask 0x6 covers bit 1 (program set) and bit 2 (invalidateAll). For example, flags of
        // 0x1 from a header change skip setProgram.
        if ((dirtyFlags & 0x6L) != 0) {

            communityProgramHeader.setProgram(program);
        }
        // This runs on every pass, so header changes are applied even when the program is
        // unchanged.
        executeBindingsOn(communityProgramHeader);
    }

    public static CommunityHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CommunityHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (CommunityHomeBinding) DataBindingUtil.inflate(inflater, R.layout.community_home, root, attachToRoot,
                bindingComponent);
    }

    public static CommunityHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CommunityHomeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // inflation is routed through InflateAgent so it can track the layout
        InflateAgent.beginInflate(inflater, R.layout.community_home, null, false);
        // The popped inflater, resource, root and attach flag feed a plain inflate call, and the
        // result of endInflate is the view that bind checks.
        return bind(InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot())),
                bindingComponent);
    }

    public static CommunityHomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CommunityHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views that were not inflated from this layout, detected by the tag the layout
        // sets on its root view.
        if (!"layout/community_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommunityHomeBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): communityProgramHeader
        flag 1 (0x2L): program
        flag 2 (0x4L): null
    flag mapping end*/
}

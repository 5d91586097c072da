/*
 * Locates the calendar header's views, keeps its bindable variables, and pushes their values into
 * the views when the binding framework runs executeBindings. Each setter that affects views stores
 * its value, ORs its own bit into mDirtyFlags and calls requestRebind, so several changes made
 * before the next pass are applied together. executeBindings copies and clears the flags under the
 * lock, then updates only the views whose bits, or the full-invalidation bit 0x200, are set. Four
 * OnClickListener callbacks with ids 1 to 4 route clicks back into _internalCallbackOnClick, which
 * reads mView and mListener at click time.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import org.velbevik.R;
import org.velbevik.brand.ui.view.BrandHeadCalendarView;
import org.velbevik.generated.callback.OnClickListener;

public class LayoutBrandHeadCalendarViewBindingImpl extends LayoutBrandHeadCalendarViewBinding implements org.velbevik.generated.callback.OnClickListener.Listener {

  /**
   * No included layouts exist, so mapBindings needs no include table.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots 9 to 27 of the bindings array; slots 0 to 8 hold the root and the
    // views that binding expressions write to, which mapBindings finds through their tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_time, 9);
    sViewsWithIds.put(R.id.tv_expand, 10);
    sViewsWithIds.put(R.id.iv_prve_year, 11);
    sViewsWithIds.put(R.id.iv_prve_month, 12);
    sViewsWithIds.put(R.id.tv_select_time, 13);
    sViewsWithIds.put(R.id.iv_next_month, 14);
    sViewsWithIds.put(R.id.iv_next_year, 15);
    sViewsWithIds.put(R.id.week_sun, 16);
    sViewsWithIds.put(R.id.week_mon, 17);
    sViewsWithIds.put(R.id.week_tues, 18);
    sViewsWithIds.put(R.id.week_wed, 19);
    sViewsWithIds.put(R.id.week_thur, 20);
    sViewsWithIds.put(R.id.week_fir, 21);
    sViewsWithIds.put(R.id.week_sat, 22);
    sViewsWithIds.put(R.id.v_line, 23);
    sViewsWithIds.put(R.id.v_recy, 24);
    sViewsWithIds.put(R.id.calendar_recy, 25);
    sViewsWithIds.put(R.id.progress_bar, 26);
    sViewsWithIds.put(R.id.tv_reload, 27);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Groups in slots 5 and 6; both take their value from mIsExpand in executeBindings, one through
   * setInVisible and the other through setVisible.
   */
  @NonNull
  private final androidx.constraintlayout.widget.Group mboundView5;
  @NonNull
  private final androidx.constraintlayout.widget.Group mboundView6;
  // listeners
  private final OnClickListener mCallback2;
  private final OnClickListener mCallback1;
  private final OnClickListener mCallback4;
  private final OnClickListener mCallback3;

  public LayoutBrandHeadCalendarViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Allocates 28 slots, one for each index up to 27, and fills them from the root's view tree
    // before delegating.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  private LayoutBrandHeadCalendarViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: no observable fields are tracked, which is why onFieldChange has
    // nothing to react to.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[8]
      , (androidx.recyclerview.widget.RecyclerView) bindings[25]
      , (android.widget.ImageView) bindings[14]
      , (android.widget.ImageView) bindings[15]
      , (android.widget.ImageView) bindings[12]
      , (android.widget.ImageView) bindings[11]
      , (android.widget.ProgressBar) bindings[26]
      , (androidx.recyclerview.widget.RecyclerView) bindings[7]
      , (android.widget.ImageView) bindings[10]
      , (android.widget.TextView) bindings[27]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[9]
      , (android.view.View) bindings[23]
      , (android.view.View) bindings[3]
      , (android.view.View) bindings[4]
      , (android.view.View) bindings[2]
      , (android.view.View) bindings[1]
      , (android.widget.FrameLayout) bindings[24]
      , (android.widget.TextView) bindings[21]
      , (android.widget.TextView) bindings[17]
      , (android.widget.TextView) bindings[22]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[18]
      , (android.widget.TextView) bindings[19]
      );
    // Tags on the expression-bound views are cleared once mapping has used them, and setRootTag
    // then tags the root with this binding so it can be found again from the view.
    this.allDateText.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (androidx.constraintlayout.widget.Group) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (androidx.constraintlayout.widget.Group) bindings[6];
    this.mboundView6.setTag(null);
    this.simpleCalendarRecy.setTag(null);
    this.vNextMonth.setTag(null);
    this.vNextYear.setTag(null);
    this.vPrveMonth.setTag(null);
    this.vPrveYear.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new org.velbevik.generated.callback.OnClickListener(this, 2);
    mCallback1 = new org.velbevik.generated.callback.OnClickListener(this, 1);
    mCallback4 = new org.velbevik.generated.callback.OnClickListener(this, 4);
    mCallback3 = new org.velbevik.generated.callback.OnClickListener(this, 3);
    // Replaces the initial all-ones value of mDirtyFlags with 0x200 and schedules the first full
    // pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // 0x200 marks every binding in executeBindings as dirty
    synchronized(this) {
        mDirtyFlags = 0x200L;
    }
    // requestRebind schedules executeBindings instead of running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including the full-invalidation bit, means executeBindings still has work
        // to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for variable ids this layout does not declare, so a caller can detect an
    // unknown variable.
    boolean variableSet = true;
      if (15 == variableId) {
          setNextYearCliclable((Boolean) variable);
      }
      else if (12 == variableId) {
          setMonthAmount((Integer) variable);
      }
      else if (14 == variableId) {
          setNextMonthCliclable((Boolean) variable);
      }
      else if (19 != variableId) {
          if (11 == variableId) {
              setListener((BrandHeadCalendarView.OnViewListener) variable);
          } else if (27 == variableId) {
              setView((BrandHeadCalendarView) variable);
          } else if (8 == variableId) {
              setIsExpand((Boolean) variable);
          } else if (18 == variableId) {
              setPrveMonthCliclable((Boolean) variable);
          } else if (29 == variableId) {
              setYearAmount((Integer) variable);
          } else {
              variableSet = false;
          }
      }
      else {
          setPrveYearCliclable((Boolean) variable);
      }
    return variableSet;
  }

  public void setNextYearCliclable(@Nullable Boolean NextYearCliclable) {
    this.mNextYearCliclable = NextYearCliclable;
    synchronized(this) {
        // Bit 0x1 belongs to NextYearCliclable; executeBindings tests 0x201, so either this bit or
        // a full invalidation re-applies vNextYear's click state.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  /**
   * Only stores the value: it sets no dirty bit, notifies nothing and requests no rebind, and
   * executeBindings never reads MonthAmount.
   */
  public void setMonthAmount(@Nullable Integer MonthAmount) {
    this.mMonthAmount = MonthAmount;
  }
  public void setNextMonthCliclable(@Nullable Boolean NextMonthCliclable) {
    this.mNextMonthCliclable = NextMonthCliclable;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  public void setPrveYearCliclable(@Nullable Boolean PrveYearCliclable) {
    this.mPrveYearCliclable = PrveYearCliclable;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  public void setListener(@Nullable BrandHeadCalendarView.OnViewListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
        // Bit 0x10 requests a pass, but no mask in executeBindings contains it; the callbacks read
        // mListener when clicked, so the new listener takes effect on the next click.
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public void setView(@Nullable BrandHeadCalendarView View) {
    this.mView = View;
    synchronized(this) {
        // Like the listener bit, 0x20 changes no view by itself, because clicks read mView
        // directly.
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }
  public void setIsExpand(@Nullable Boolean IsExpand) {
    this.mIsExpand = IsExpand;
    synchronized(this) {
        // Bit 0x40 drives the four visibility updates under mask 0x240.
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  public void setPrveMonthCliclable(@Nullable Boolean PrveMonthCliclable) {
    this.mPrveMonthCliclable = PrveMonthCliclable;
    synchronized(this) {
        mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  /**
   * Stored only, like setMonthAmount.
   */
  public void setYearAmount(@Nullable Integer YearAmount) {
    this.mYearAmount = YearAmount;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable local fields there is never a field change to handle, so no rebind is
    // requested from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy-and-clear under the lock: a setter that runs during this pass sets fresh bits for the
    // next pass instead of having them lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Variables are read once into locals so every update in this pass uses one consistent
    // snapshot.
    java.lang.Boolean nextYearCliclable = mNextYearCliclable;
    java.lang.Boolean nextMonthCliclable = mNextMonthCliclable;
    java.lang.Boolean prveYearCliclable = mPrveYearCliclable;
    org.velbevik.brand.ui.view.BrandHeadCalendarView.OnViewListener listener = mListener;
    org.velbevik.brand.ui.view.BrandHeadCalendarView view = mView;
    java.lang.Boolean isExpand = mIsExpand;
    java.lang.Boolean prveMonthCliclable = mPrveMonthCliclable;

    boolean nextYearCliclableJavaLangBooleanFalse = false;
    boolean nextMonthCliclableJavaLangBooleanFalse = false;
    boolean isExpandViewGONEViewVISIBLE = false;
    boolean isExpandViewVISIBLEViewGONE = false;
    boolean prveYearCliclableJavaLangBooleanFalse = false;
    boolean prveMonthCliclableJavaLangBooleanFalse = false;

    // safeUnbox turns a null Boolean into false, so an unset flag leaves the control
    // non-clickable.
    if ((dirtyFlags & 0x201L) != 0) {
        nextYearCliclableJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(nextYearCliclable);
    }
    if ((dirtyFlags & 0x204L) != 0) {
        nextMonthCliclableJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(nextMonthCliclable);
    }
    if ((dirtyFlags & 0x208L) != 0) {
        prveYearCliclableJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(prveYearCliclable);
    }
    // Example: isExpand true gives isExpandViewVISIBLEViewGONE true and
    // isExpandViewGONEViewVISIBLE false; false or null gives the reverse pair.
    if ((dirtyFlags & 0x240L) != 0) {
        isExpandViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(isExpand);
        isExpandViewGONEViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(isExpand));
    }
    if ((dirtyFlags & 0x280L) != 0) {
        prveMonthCliclableJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(prveMonthCliclable);
    }
    if ((dirtyFlags & 0x240L) != 0) {
        // With isExpand true, allDateText and simpleCalendarRecy receive false while the two
        // groups receive true; with false or null the values swap.
        com.belnoro.android.base.common.CommonDataBinding.setVisible(this.allDateText, isExpandViewGONEViewVISIBLE);
        com.belnoro.android.base.common.CommonDataBinding.setInVisible(this.mboundView5, isExpandViewVISIBLEViewGONE);
        com.belnoro.android.base.common.CommonDataBinding.setVisible(this.mboundView6, isExpandViewVISIBLEViewGONE);
        com.belnoro.android.base.common.CommonDataBinding.setVisible(this.simpleCalendarRecy, isExpandViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x204L) != 0) {
        // ViewBindingAdapter.setOnClick attaches the callback and then sets clickable to the flag,
        // so the listener stays attached even while clicking is disabled.
        ViewBindingAdapter.setOnClick(this.vNextMonth, mCallback3, nextMonthCliclableJavaLangBooleanFalse);
    }
    if ((dirtyFlags & 0x201L) != 0) {
        ViewBindingAdapter.setOnClick(this.vNextYear, mCallback4, nextYearCliclableJavaLangBooleanFalse);
    }
    if ((dirtyFlags & 0x280L) != 0) {
        ViewBindingAdapter.setOnClick(this.vPrveMonth, mCallback2, prveMonthCliclableJavaLangBooleanFalse);
    }
    if ((dirtyFlags & 0x208L) != 0) {
        ViewBindingAdapter.setOnClick(this.vPrveYear, mCallback1, prveYearCliclableJavaLangBooleanFalse);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // sourceId is the id given to each OnClickListener in the constructor.
    switch(sourceId) {
      case 1: {
        // view != null
        boolean viewJavaLangObjectNull = false;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        org.velbevik.brand.ui.view.BrandHeadCalendarView view = mView;
        org.velbevik.brand.ui.view.BrandHeadCalendarView.OnViewListener listener = mListener;

        // The listener is checked before the view, so clickPrveYear is not called at all when no
        // listener is set, and a null view also skips the callback.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            viewJavaLangObjectNull = (view) != (null);
            if (viewJavaLangObjectNull) {
                listener.onTimeChangeClickListener(view.clickPrveYear());
            }
        }
        break;
      }
      case 2: {
        // view != null
        boolean viewJavaLangObjectNull = false;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        org.velbevik.brand.ui.view.BrandHeadCalendarView view = mView;
        org.velbevik.brand.ui.view.BrandHeadCalendarView.OnViewListener listener = mListener;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            viewJavaLangObjectNull = (view) != (null);
            if (viewJavaLangObjectNull) {
                // Same pattern for vPrveMonth: the result of clickPrveMonth goes to
                // onTimeChangeClickListener.
                listener.onTimeChangeClickListener(view.clickPrveMonth());
            }
        }
        break;
      }
      case 3: {
        // view != null
        boolean viewJavaLangObjectNull = false;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        org.velbevik.brand.ui.view.BrandHeadCalendarView view = mView;
        org.velbevik.brand.ui.view.BrandHeadCalendarView.OnViewListener listener = mListener;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            viewJavaLangObjectNull = (view) != (null);
            if (viewJavaLangObjectNull) {
                // Same pattern for vNextMonth, using clickNextMonth.
                listener.onTimeChangeClickListener(view.clickNextMonth());
            }
        }
        break;
      }
      case 4: {
        // view != null
        boolean viewJavaLangObjectNull = false;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        org.velbevik.brand.ui.view.BrandHeadCalendarView view = mView;
        org.velbevik.brand.ui.view.BrandHeadCalendarView.OnViewListener listener = mListener;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            viewJavaLangObjectNull = (view) != (null);
            if (viewJavaLangObjectNull) {
                // Same pattern for vNextYear, using clickNextYear.
                listener.onTimeChangeClickListener(view.clickNextYear());
            }
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

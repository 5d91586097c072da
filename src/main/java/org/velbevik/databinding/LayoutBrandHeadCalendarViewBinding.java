/*
 * Gives typed access to the views of the layout_brand_head_calendar_view layout and to its
 * bindable variables, which drive the calendar header's expand state and whether its previous and
 * next controls can be clicked. The constructor receives views that a concrete subclass has
 * already located, and that subclass implements every abstract setter; each getter only returns
 * what its setter stored. The static inflate methods inflate this layout through
 * ViewDataBinding.inflateInternal, and the bind methods wrap a view tree already inflated from it.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.velbevik.R;
import org.velbevik.brand.ui.view.BrandHeadCalendarView;

public abstract class LayoutBrandHeadCalendarViewBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once in the constructor from the argument the subclass
   * passes.
   */
  @NonNull
  public final TextView allDateText;

  @NonNull
  public final RecyclerView calendarRecy;

  @NonNull
  public final ImageView ivNextMonth;

  @NonNull
  public final ImageView ivNextYear;

  @NonNull
  public final ImageView ivPrveMonth;

  @NonNull
  public final ImageView ivPrveYear;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView simpleCalendarRecy;

  @NonNull
  public final ImageView tvExpand;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView tvSelectTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vNextMonth;

  @NonNull
  public final View vNextYear;

  @NonNull
  public final View vPrveMonth;

  @NonNull
  public final View vPrveYear;

  @NonNull
  public final FrameLayout vRecy;

  @NonNull
  public final TextView weekFir;

  @NonNull
  public final TextView weekMon;

  @NonNull
  public final TextView weekSat;

  @NonNull
  public final TextView weekSun;

  @NonNull
  public final TextView weekThur;

  @NonNull
  public final TextView weekTues;

  @NonNull
  public final TextView weekWed;

  /**
   * Read by the subclass at the moment of a click rather than copied into views, so assigning a
   * new listener affects the next click.
   */
  @Bindable
  protected BrandHeadCalendarView.OnViewListener mListener;

  /**
   * Target of the four navigation clicks: the result of its clickPrveYear, clickPrveMonth,
   * clickNextMonth or clickNextYear is handed to mListener, and a click does nothing while either
   * field is null.
   */
  @Bindable
  protected BrandHeadCalendarView mView;

  /**
   * Held for getYearAmount; the subclass setter stores it without scheduling a rebind, and no view
   * reads it.
   */
  @Bindable
  protected Integer mYearAmount;

  /**
   * Each of the four Cliclable flags sets whether one previous or next control is clickable; a
   * null value is unboxed as false when bindings run.
   */
  @Bindable
  protected Boolean mPrveYearCliclable;

  @Bindable
  protected Boolean mPrveMonthCliclable;

  @Bindable
  protected Boolean mNextYearCliclable;

  @Bindable
  protected Boolean mNextMonthCliclable;

  @Bindable
  protected Integer mMonthAmount;

  /**
   * Switches between the expanded and collapsed parts of the layout; null is handled exactly like
   * false.
   */
  @Bindable
  protected Boolean mIsExpand;

  /**
   * Parameter order is the contract with the subclass, which passes views cast from its mapped
   * bindings array; swapping two views of the same type would still compile but bind the wrong
   * widget.
   */
  protected LayoutBrandHeadCalendarViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView allDateText, RecyclerView calendarRecy, ImageView ivNextMonth,
      ImageView ivNextYear, ImageView ivPrveMonth, ImageView ivPrveYear, ProgressBar progressBar,
      RecyclerView simpleCalendarRecy, ImageView tvExpand, TextView tvReload, TextView tvSelectTime,
      TextView tvTime, View vLine, View vNextMonth, View vNextYear, View vPrveMonth, View vPrveYear,
      FrameLayout vRecy, TextView weekFir, TextView weekMon, TextView weekSat, TextView weekSun,
      TextView weekThur, TextView weekTues, TextView weekWed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allDateText = allDateText;
    this.calendarRecy = calendarRecy;
    this.ivNextMonth = ivNextMonth;
    this.ivNextYear = ivNextYear;
    this.ivPrveMonth = ivPrveMonth;
    this.ivPrveYear = ivPrveYear;
    this.progressBar = progressBar;
    this.simpleCalendarRecy = simpleCalendarRecy;
    this.tvExpand = tvExpand;
    this.tvReload = tvReload;
    this.tvSelectTime = tvSelectTime;
    this.tvTime = tvTime;
    this.vLine = vLine;
    this.vNextMonth = vNextMonth;
    this.vNextYear = vNextYear;
    this.vPrveMonth = vPrveMonth;
    this.vPrveYear = vPrveYear;
    this.vRecy = vRecy;
    this.weekFir = weekFir;
    this.weekMon = weekMon;
    this.weekSat = weekSat;
    this.weekSun = weekSun;
    this.weekThur = weekThur;
    this.weekTues = weekTues;
    this.weekWed = weekWed;
  }

  /**
   * Abstract so the subclass can pair storing the value with marking it dirty and requesting a
   * rebind.
   */
  public abstract void setListener(@Nullable BrandHeadCalendarView.OnViewListener listener);

  @Nullable
  public BrandHeadCalendarView.OnViewListener getListener() {
    return mListener;
  }

  public abstract void setView(@Nullable BrandHeadCalendarView view);

  @Nullable
  public BrandHeadCalendarView getView() {
    return mView;
  }

  public abstract void setYearAmount(@Nullable Integer yearAmount);

  @Nullable
  public Integer getYearAmount() {
    return mYearAmount;
  }

  public abstract void setPrveYearCliclable(@Nullable Boolean prveYearCliclable);

  @Nullable
  public Boolean getPrveYearCliclable() {
    return mPrveYearCliclable;
  }

  public abstract void setPrveMonthCliclable(@Nullable Boolean prveMonthCliclable);

  @Nullable
  public Boolean getPrveMonthCliclable() {
    return mPrveMonthCliclable;
  }

  public abstract void setNextYearCliclable(@Nullable Boolean nextYearCliclable);

  @Nullable
  public Boolean getNextYearCliclable() {
    return mNextYearCliclable;
  }

  public abstract void setNextMonthCliclable(@Nullable Boolean nextMonthCliclable);

  @Nullable
  public Boolean getNextMonthCliclable() {
    return mNextMonthCliclable;
  }

  public abstract void setMonthAmount(@Nullable Integer monthAmount);

  @Nullable
  public Integer getMonthAmount() {
    return mMonthAmount;
  }

  public abstract void setIsExpand(@Nullable Boolean isExpand);

  @Nullable
  public Boolean getIsExpand() {
    return mIsExpand;
  }

  /**
   * Inflates a detached tree, with a null parent and attachToRoot false, so the caller must add
   * getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutBrandHeadCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBrandHeadCalendarViewBinding>inflateInternal(inflater, R.layout.layout_brand_head_calendar_view, null, false, component);
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static LayoutBrandHeadCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBrandHeadCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBrandHeadCalendarViewBinding>inflateInternal(inflater, R.layout.layout_brand_head_calendar_view, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from layout_brand_head_calendar_view; the cast relies on that
   * layout id.
   */
  public static LayoutBrandHeadCalendarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBrandHeadCalendarViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutBrandHeadCalendarViewBinding)bind(component, view, R.layout.layout_brand_head_calendar_view);
  }
}

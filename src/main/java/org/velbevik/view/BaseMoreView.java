/*
 * Base for a load-more footer that tracks one of six numbered states, each with its own tip text,
 * and reports changes to subclasses through two empty hooks. The setters here are final, so
 * subclasses render by overriding onSetMoreState and onSetMoreTip, and every change passes through
 * those hooks.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseMoreView extends ViewGroup
{
  public static final int MORE_STATE_NONE = 0;
  public static final int MORE_STATE_NORMAL = 1;
  public static final int MORE_STATE_LOADING = 2;
  public static final int MORE_STATE_NO_MORE = 3;
  public static final int MORE_STATE_ERROR = 4;
  public static final int MORE_STATE_SEARCH_NO_MORE = 5;
  /**
   * These default tips are not final; each instance copies them into its own fields when created,
   * so changing a default affects only views created afterwards.
   */
  public static String MORE_TIP_NONE = "";
  public static String MORE_TIP_NORMAL = "点击加载更多";
  public static String MORE_TIP_LOADING = "正在加载，请稍后";
  public static String MORE_TIP_NO_MORE = "已无更多数据，点击重试";
  public static String MORE_TIP_ERROR = "加载失败，点击重试";
  public static String MORE_TIP_SEARCH_NO_MORE = "已无更多数据";
  protected String moreTipNone = MORE_TIP_NONE;
  protected String moreTipNormal = MORE_TIP_NORMAL;
  protected String moreTipLoading = MORE_TIP_LOADING;
  protected String moreTipNoMore = MORE_TIP_NO_MORE;
  protected String moreTipError = MORE_TIP_ERROR;
  protected String moreTipSearchNoMore = MORE_TIP_SEARCH_NO_MORE;
  protected int moreState = MORE_STATE_NONE;

  public BaseMoreView(Context context)
  {
    super(context);
  }

  /**
   * There is no equality check, so the hook also runs when the state is unchanged; setMoreTip
   * depends on that.
   */
  public final void setMoreState(int moreState)
  {
    int oldMoreState = this.moreState;
    this.moreState = moreState;
    onSetMoreState(this.moreState, oldMoreState);
  }

  public final int getMoreState()
  {
    return this.moreState;
  }

  /**
   * The numbers 0 to 5 match the MORE_STATE constants; any other number changes no field, yet
   * onSetMoreTip still runs with the given tip although nothing stores it.
   */
  public final void setMoreTip(int moreState, String moreTip)
  {
    String oldMoreTip = getMoreTip(moreState);
    switch (moreState)
    {
    case 0:
      this.moreTipNone = moreTip;
      break;
    case 1:
      this.moreTipNormal = moreTip;
      break;
    case 2:
      this.moreTipLoading = moreTip;
      break;
    case 3:
      this.moreTipNoMore = moreTip;
      break;
    case 4:
      this.moreTipError = moreTip;
      break;
    case 5:
      this.moreTipSearchNoMore = moreTip;
      break;
    default:
      break;
    }
    onSetMoreTip(moreState, moreTip, oldMoreTip);
    // re-apply the current state so the new tip is shown
    if (this.moreState == moreState)
      setMoreState(moreState);
  }

  /**
   * An unknown state number falls back to moreTipNone.
   */
  public final String getMoreTip(int moreState)
  {
    String moreTip = this.moreTipNone;
    switch (moreState)
    {
    case 0:
      moreTip = this.moreTipNone;
      break;
    case 1:
      moreTip = this.moreTipNormal;
      break;
    case 2:
      moreTip = this.moreTipLoading;
      break;
    case 3:
      moreTip = this.moreTipNoMore;
      break;
    case 4:
      moreTip = this.moreTipError;
      break;
    case 5:
      moreTip = this.moreTipSearchNoMore;
      break;
    default:
      break;
    }
    return moreTip;
  }

  protected void onSetMoreState(int moreState, int oldMoreState)
  {
  }

  protected void onSetMoreTip(int moreState, String moreTip, String oldMoreTip)
  {
  }
}

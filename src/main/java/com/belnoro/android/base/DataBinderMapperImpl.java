/*
 * Turns a view inflated from one of the base module's two binding layouts into its binding object.
 * getDataBinder maps the layout resource id to a local constant, checks the root view's tag and
 * then builds the matching Impl class. getLayoutId goes the other way, from tag to layout id, and
 * convertBrIdToString turns a BR id back into its property name. collectDependencies hands on the
 * baseAdapters mapper, so a merged mapper also consults it.
 */
package com.belnoro.android.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.databinding.LayoutCustomToolBar2BindingImpl;
import com.belnoro.android.base.databinding.ViewUserPortraitBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the base module's data-binding layouts (layout_custom_tool_bar2, view_user_portrait) to
 * their binding classes; the app's and the feature modules' mappers name it as a dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTCUSTOMTOOLBAR2 = 1;

  private static final int LAYOUT_VIEWUSERPORTRAIT = 2;

  /** Layout resource id to local constant; SparseIntArray gives 0 for a missing key, so the constants start at 1. */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    // Keys are resource ids and values are the local constants that the switch in getDataBinder
    // tests.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belnoro.android.base.R.layout.layout_custom_tool_bar2, LAYOUT_LAYOUTCUSTOMTOOLBAR2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belnoro.android.base.R.layout.view_user_portrait, LAYOUT_VIEWUSERPORTRAIT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module's layout yields 0. It skips the switch and ends in null, which
    // lets a merged mapper try its next mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is what tells the layout variants apart, so a view with no tag cannot
      // be bound and fails at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTCUSTOMTOOLBAR2: {
          // Only this exact tag is accepted. A matching layout id with any other tag throws
          // instead of returning null.
          if ("layout/layout_custom_tool_bar2_0".equals(tag)) {
            return new LayoutCustomToolBar2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_custom_tool_bar2 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUSERPORTRAIT: {
          if ("layout/view_user_portrait_0".equals(tag)) {
            return new ViewUserPortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_portrait is invalid. Received: " + tag);
        }
      }
    }
    // Null means "not one of mine", the answer for every layout id missing from
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Both branches return null; an empty or null array is checked first only to keep the same
    // shape as mappers that do bind several roots.
    if(views == null || views.length == 0) {
      return null;
    }
    // No layout here binds several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/view_user_portrait_0" gives the view_user_portrait id; an unknown tag
    // misses the map and returns 0, as a null tag does.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 29.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, the baseAdapters one, which the merging mapper adds after
    // this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      // The ids 0 to 29 follow the names' sorted order, with _all at 0. The names are kept exactly
      // as the binding expressions spell them, so they must not be corrected here alone.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "fragment");
      sKeys.put(3, "from");
      sKeys.put(4, "headBean");
      sKeys.put(5, "imgPath");
      sKeys.put(6, "imgUrl");
      sKeys.put(7, "isCollect");
      sKeys.put(8, "isExpand");
      sKeys.put(9, "isLike");
      sKeys.put(10, "isShowLine");
      sKeys.put(11, "listener");
      sKeys.put(12, "monthAmount");
      sKeys.put(13, "name");
      sKeys.put(14, "nextMonthCliclable");
      sKeys.put(15, "nextYearCliclable");
      sKeys.put(16, "position");
      sKeys.put(17, "progamId");
      sKeys.put(18, "prveMonthCliclable");
      sKeys.put(19, "prveYearCliclable");
      sKeys.put(20, "rangkImg");
      sKeys.put(21, "reply");
      sKeys.put(22, "replyId");
      sKeys.put(23, "sex");
      sKeys.put(24, "subject");
      sKeys.put(25, "suject");
      sKeys.put(26, "topicId");
      sKeys.put(27, "view");
      sKeys.put(28, "viewModel");
      sKeys.put(29, "yearAmount");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // These keys must equal the tags that getDataBinder compares, or a tag would resolve to a
      // layout id that getDataBinder then rejects.
      sKeys.put("layout/layout_custom_tool_bar2_0", com.belnoro.android.base.R.layout.layout_custom_tool_bar2);
      sKeys.put("layout/view_user_portrait_0", com.belnoro.android.base.R.layout.view_user_portrait);
    }
  }
}

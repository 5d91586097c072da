/*
 * Connects this module's data-binding layouts to their generated binding classes. getDataBinder
 * first turns an R.layout id into a local constant from 1 to 10 through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then checks that the root view's tag is the exact tag string for that layout before it builds
 * the binding. getLayoutId goes the other way, from a tag to a layout id, and convertBrIdToString
 * turns variable ids into names. collectDependencies adds two more mappers for layouts from other
 * modules. The lookup array, the switch and InnerLayoutIdLookup must list the same layouts; a
 * layout that is in only some of them is not bound here.
 */
package com.belnoro.android.feature.content;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.feature.content.databinding.FragmentCommentaryModuleListBindingImpl;
import com.belnoro.android.feature.content.databinding.FragmentReplyBindingImpl;
import com.belnoro.android.feature.content.databinding.ItemCommentBindingImpl;
import com.belnoro.android.feature.content.databinding.ItemCommentReplyBindingImpl;
import com.belnoro.android.feature.content.databinding.ItemNoMoreBindingImpl;
import com.belnoro.android.feature.content.databinding.ItemReplyHeaderBindingImpl;
import com.belnoro.android.feature.content.databinding.ItemReplyTitleBindingImpl;
import com.belnoro.android.feature.content.databinding.LayoutCommentAndReplyInputBindingImpl;
import com.belnoro.android.feature.content.databinding.LayoutReplyEmptyBindingImpl;
import com.belnoro.android.feature.content.databinding.LayoutTopicBottomInputBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout does not belong to this module.
   */
  private static final int LAYOUT_FRAGMENTCOMMENTARYMODULELIST = 1;

  private static final int LAYOUT_FRAGMENTREPLY = 2;

  private static final int LAYOUT_ITEMCOMMENT = 3;

  private static final int LAYOUT_ITEMCOMMENTREPLY = 4;

  private static final int LAYOUT_ITEMNOMORE = 5;

  private static final int LAYOUT_ITEMREPLYHEADER = 6;

  private static final int LAYOUT_ITEMREPLYTITLE = 7;

  private static final int LAYOUT_LAYOUTCOMMENTANDREPLYINPUT = 8;

  private static final int LAYOUT_LAYOUTREPLYEMPTY = 9;

  private static final int LAYOUT_LAYOUTTOPICBOTTOMINPUT = 10;

  /**
   * Sized for the ten layouts. It maps each R.layout id to the local constant the switch in
   * getDataBinder uses.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_commentary_module_list, LAYOUT_FRAGMENTCOMMENTARYMODULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reply, LAYOUT_FRAGMENTREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment_reply, LAYOUT_ITEMCOMMENTREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_no_more, LAYOUT_ITEMNOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reply_header, LAYOUT_ITEMREPLYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reply_title, LAYOUT_ITEMREPLYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_comment_and_reply_input, LAYOUT_LAYOUTCOMMENTANDREPLYINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_reply_empty, LAYOUT_LAYOUTREPLYEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_bottom_input, LAYOUT_LAYOUTTOPICBOTTOMINPUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_comment gives 3 and reaches the item_comment case, while a layout
    // id from another module gives 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once the layout id has matched, a missing tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCOMMENTARYMODULELIST: {
          // The tag must equal this exact string. Any other value, including another layout's tag,
          // throws IllegalArgumentException with the received tag in the message.
          if ("layout/fragment_commentary_module_list_0".equals(tag)) {
            return new FragmentCommentaryModuleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_commentary_module_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPLY: {
          if ("layout/fragment_reply_0".equals(tag)) {
            return new FragmentReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if ("layout/item_comment_0".equals(tag)) {
            return new ItemCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENTREPLY: {
          if ("layout/item_comment_reply_0".equals(tag)) {
            return new ItemCommentReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOMORE: {
          if ("layout/item_no_more_0".equals(tag)) {
            return new ItemNoMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_no_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREPLYHEADER: {
          if ("layout/item_reply_header_0".equals(tag)) {
            return new ItemReplyHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reply_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREPLYTITLE: {
          if ("layout/item_reply_title_0".equals(tag)) {
            return new ItemReplyTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reply_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMENTANDREPLYINPUT: {
          if ("layout/layout_comment_and_reply_input_0".equals(tag)) {
            return new LayoutCommentAndReplyInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_comment_and_reply_input is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREPLYEMPTY: {
          if ("layout/layout_reply_empty_0".equals(tag)) {
            return new LayoutReplyEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_reply_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICBOTTOMINPUT: {
          if ("layout/layout_topic_bottom_input_0".equals(tag)) {
            return new LayoutTopicBottomInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_bottom_input is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that are not in the lookup. Every local id from 1 to 10 has a case that
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no cases, so a matched id with a non-null tag still ends up returning null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_no_more_0" gives R.layout.item_no_more. An unknown tag gives null
    // from the map, which becomes 0 here so nothing is unboxed from null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 12 or higher, because only 0
    // to 11 are filled.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base-adapters mapper first and then the base module's mapper, and makes new
    // instances on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belnoro.android.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds twelve of the names found in BR, keyed 0 to 11 in alphabetical order. These keys are
     * numbered on their own and do not follow BR's constants.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "fragment");
      sKeys.put(3, "isCollect");
      sKeys.put(4, "isLike");
      sKeys.put(5, "isShowLine");
      sKeys.put(6, "listener");
      sKeys.put(7, "progamId");
      sKeys.put(8, "reply");
      sKeys.put(9, "replyId");
      sKeys.put(10, "topicId");
      sKeys.put(11, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Uses the same ten tag strings that getDataBinder checks, each mapped to its R.layout id, for
     * getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/fragment_commentary_module_list_0", R.layout.fragment_commentary_module_list);
      sKeys.put("layout/fragment_reply_0", R.layout.fragment_reply);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_comment_reply_0", R.layout.item_comment_reply);
      sKeys.put("layout/item_no_more_0", R.layout.item_no_more);
      sKeys.put("layout/item_reply_header_0", R.layout.item_reply_header);
      sKeys.put("layout/item_reply_title_0", R.layout.item_reply_title);
      sKeys.put("layout/layout_comment_and_reply_input_0", R.layout.layout_comment_and_reply_input);
      sKeys.put("layout/layout_reply_empty_0", R.layout.layout_reply_empty);
      sKeys.put("layout/layout_topic_bottom_input_0", R.layout.layout_topic_bottom_input);
    }
  }
}

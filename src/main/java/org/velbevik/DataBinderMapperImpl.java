/*
 * Resolves Android layout resource ids and root-view tags into the matching ViewDataBinding
 * implementation for 31 layouts, and turns binding-variable ids back into their names. A layout id
 * is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a dense local number from 1 to 31. A
 * switch on that number then checks the root view's tag against the expected "layout/<name>_0"
 * string before constructing the binding. The single-view getDataBinder covers every layout, while
 * the array form covers only the nine layouts whose binding classes are built from a View array.
 * getLayoutId goes the other way, from a tag string to the resource id, and convertBrIdToString
 * reads a fixed table of variable names; all tables are filled once in static initializers and
 * only read afterwards in this class.
 */
package org.velbevik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.databinding.CustomItemAudioPlayerRotationBindingImpl;
import org.velbevik.databinding.FragmentAudioSplitBindingImpl;
import org.velbevik.databinding.FragmentBrandContentFilterBindingImpl;
import org.velbevik.databinding.FragmentBrandHomeHeadLayoutBindingImpl;
import org.velbevik.databinding.FragmentBrandNetWorkHomeHeadLayoutBindingImpl;
import org.velbevik.databinding.FragmentPlayerAudioClipBindingImpl;
import org.velbevik.databinding.FragmentPlayerAudioLiveClipBindingImpl;
import org.velbevik.databinding.FragmentPlayerFullBindingImpl;
import org.velbevik.databinding.FragmentPlayerFullDetailBindingImpl;
import org.velbevik.databinding.FragmentPlayerFullListBindingImpl;
import org.velbevik.databinding.IncludeBrandHeadType1BindingImpl;
import org.velbevik.databinding.IncludeBrandHeadType2BindingImpl;
import org.velbevik.databinding.ItemAudioSplitBindingImpl;
import org.velbevik.databinding.ItemAudioSplitHeaderBindingImpl;
import org.velbevik.databinding.ItemBrandLiveBindingImpl;
import org.velbevik.databinding.ItemBrandLiveInnerBindingImpl;
import org.velbevik.databinding.ItemFixedPlateBindingImpl;
import org.velbevik.databinding.ItemPlayerRotationBindingImpl;
import org.velbevik.databinding.ItemRecLiveBindingImpl;
import org.velbevik.databinding.ItemRecLiveInnerBindingImpl;
import org.velbevik.databinding.ItemRecProductBindingImpl;
import org.velbevik.databinding.LayoutAudioClipControlBindingImpl;
import org.velbevik.databinding.LayoutAudioClipLiveMiddleBindingImpl;
import org.velbevik.databinding.LayoutAudioClipMiddleBindingImpl;
import org.velbevik.databinding.LayoutBrandHeadCalendarViewBindingImpl;
import org.velbevik.databinding.LayoutBrandHeadHotDataViewBindingImpl;
import org.velbevik.databinding.LayoutBrandHeadIntroBindingImpl;
import org.velbevik.databinding.LayoutBrandHeadPresenterViewBindingImpl;
import org.velbevik.databinding.LayoutPlayerFullBarBindingImpl;
import org.velbevik.databinding.LayoutPlayerFullGuideBindingImpl;
import org.velbevik.databinding.LayoutPlayerFullMiddleBindingImpl;

/**
 * 对应layout.xml文件，主要为每个布局文件的根标签定义一个唯一标识id，与R文件是一个原理
 * 每个module都有一个DataBinderMapperImpl类
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Dense local numbers from 1 through 31, one per layout. 0 is deliberately unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats that as a layout this
   * class does not handle. Each value must stay unique and must match a case label in the switch
   * statements below.
   */
  private static final int LAYOUT_CUSTOMITEMAUDIOPLAYERROTATION = 1;

  private static final int LAYOUT_FRAGMENTAUDIOSPLIT = 2;

  private static final int LAYOUT_FRAGMENTBRANDCONTENTFILTER = 3;

  private static final int LAYOUT_FRAGMENTBRANDHOMEHEADLAYOUT = 4;

  private static final int LAYOUT_FRAGMENTBRANDNETWORKHOMEHEADLAYOUT = 5;

  private static final int LAYOUT_FRAGMENTPLAYERAUDIOCLIP = 6;

  private static final int LAYOUT_FRAGMENTPLAYERAUDIOLIVECLIP = 7;

  private static final int LAYOUT_FRAGMENTPLAYERFULL = 8;

  private static final int LAYOUT_FRAGMENTPLAYERFULLDETAIL = 9;

  private static final int LAYOUT_FRAGMENTPLAYERFULLLIST = 10;

  private static final int LAYOUT_INCLUDEBRANDHEADTYPE1 = 11;

  private static final int LAYOUT_INCLUDEBRANDHEADTYPE2 = 12;

  private static final int LAYOUT_ITEMAUDIOSPLIT = 13;

  private static final int LAYOUT_ITEMAUDIOSPLITHEADER = 14;

  private static final int LAYOUT_ITEMBRANDLIVE = 15;

  private static final int LAYOUT_ITEMBRANDLIVEINNER = 16;

  private static final int LAYOUT_ITEMFIXEDPLATE = 17;

  private static final int LAYOUT_ITEMPLAYERROTATION = 18;

  private static final int LAYOUT_ITEMRECLIVE = 19;

  private static final int LAYOUT_ITEMRECLIVEINNER = 20;

  private static final int LAYOUT_ITEMRECPRODUCT = 21;

  private static final int LAYOUT_LAYOUTAUDIOCLIPCONTROL = 22;

  private static final int LAYOUT_LAYOUTAUDIOCLIPLIVEMIDDLE = 23;

  private static final int LAYOUT_LAYOUTAUDIOCLIPMIDDLE = 24;

  private static final int LAYOUT_LAYOUTBRANDHEADCALENDARVIEW = 25;

  private static final int LAYOUT_LAYOUTBRANDHEADHOTDATAVIEW = 26;

  private static final int LAYOUT_LAYOUTBRANDHEADINTRO = 27;

  private static final int LAYOUT_LAYOUTBRANDHEADPRESENTERVIEW = 28;

  private static final int LAYOUT_LAYOUTPLAYERFULLBAR = 29;

  private static final int LAYOUT_LAYOUTPLAYERFULLGUIDE = 30;

  private static final int LAYOUT_LAYOUTPLAYERFULLMIDDLE = 31;

  /**
   * Maps R.layout resource ids to the local numbers above, sized for the 31 entries put in the
   * static block that follows.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Every layout needs an entry here, a constant, a switch case and a tag entry in
    // InnerLayoutIdLookup. A layout missing from this table resolves to 0, and getDataBinder then
    // returns null for it without ever reading the tag. A repeated put for the same resource id
    // would silently replace the earlier local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_item_audio_player_rotation, LAYOUT_CUSTOMITEMAUDIOPLAYERROTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_split, LAYOUT_FRAGMENTAUDIOSPLIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brand_content_filter, LAYOUT_FRAGMENTBRANDCONTENTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brand_home_head_layout, LAYOUT_FRAGMENTBRANDHOMEHEADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brand_net_work_home_head_layout, LAYOUT_FRAGMENTBRANDNETWORKHOMEHEADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_audio_clip, LAYOUT_FRAGMENTPLAYERAUDIOCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_audio_live_clip, LAYOUT_FRAGMENTPLAYERAUDIOLIVECLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_full, LAYOUT_FRAGMENTPLAYERFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_full_detail, LAYOUT_FRAGMENTPLAYERFULLDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_full_list, LAYOUT_FRAGMENTPLAYERFULLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_brand_head_type1, LAYOUT_INCLUDEBRANDHEADTYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_brand_head_type2, LAYOUT_INCLUDEBRANDHEADTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audio_split, LAYOUT_ITEMAUDIOSPLIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audio_split_header, LAYOUT_ITEMAUDIOSPLITHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brand_live, LAYOUT_ITEMBRANDLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brand_live_inner, LAYOUT_ITEMBRANDLIVEINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fixed_plate, LAYOUT_ITEMFIXEDPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_player_rotation, LAYOUT_ITEMPLAYERROTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rec_live, LAYOUT_ITEMRECLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rec_live_inner, LAYOUT_ITEMRECLIVEINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rec_product, LAYOUT_ITEMRECPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_clip_control, LAYOUT_LAYOUTAUDIOCLIPCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_clip_live_middle, LAYOUT_LAYOUTAUDIOCLIPLIVEMIDDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_clip_middle, LAYOUT_LAYOUTAUDIOCLIPMIDDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_brand_head_calendar_view, LAYOUT_LAYOUTBRANDHEADCALENDARVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_brand_head_hot_data_view, LAYOUT_LAYOUTBRANDHEADHOTDATAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_brand_head_intro, LAYOUT_LAYOUTBRANDHEADINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_brand_head_presenter_view, LAYOUT_LAYOUTBRANDHEADPRESENTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_player_full_bar, LAYOUT_LAYOUTPLAYERFULLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_player_full_guide, LAYOUT_LAYOUTPLAYERFULLGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_player_full_middle, LAYOUT_LAYOUTPLAYERFULLMIDDLE);
  }

  /**
   * Builds the binding for a view inflated from one of this class's layouts. It returns null for
   * layouts it does not own and throws when a known layout arrives with a missing or wrong root
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into the local number; an id absent from the table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids known to this class go on, so the tag of a view from any other layout is never read
    // and the method falls through to the null return.
    if(localizedLayoutId > 0) {
      // The root tag records which layout file the view was inflated from. Without it the view
      // cannot be checked, so a missing tag on a known layout is treated as an error rather than
      // as a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws, and all 31 local ids have a case here, so
      // the final null return is never reached once the local id is valid.
      switch(localizedLayoutId) {
        case  LAYOUT_CUSTOMITEMAUDIOPLAYERROTATION: {
          // The literal sits on the left of equals, so a tag that is not a String, or that names a
          // different layout, simply fails the comparison and reaches the exception below.
          if ("layout/custom_item_audio_player_rotation_0".equals(tag)) {
            // Trace: R.layout.custom_item_audio_player_rotation gives local id 1, the tag must
            // read exactly "layout/custom_item_audio_player_rotation_0", and the binding is built
            // from the component and this single root view.
            return new CustomItemAudioPlayerRotationBindingImpl(component, view);
          }
          // A known layout whose root carries a different tag is reported with the received tag in
          // the message, showing which layout the view actually came from.
          throw new IllegalArgumentException("The tag for custom_item_audio_player_rotation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOSPLIT: {
          if ("layout/fragment_audio_split_0".equals(tag)) {
            return new FragmentAudioSplitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_split is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRANDCONTENTFILTER: {
          if ("layout/fragment_brand_content_filter_0".equals(tag)) {
            return new FragmentBrandContentFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brand_content_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRANDHOMEHEADLAYOUT: {
          if ("layout/fragment_brand_home_head_layout_0".equals(tag)) {
            return new FragmentBrandHomeHeadLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brand_home_head_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRANDNETWORKHOMEHEADLAYOUT: {
          if ("layout/fragment_brand_net_work_home_head_layout_0".equals(tag)) {
            return new FragmentBrandNetWorkHomeHeadLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brand_net_work_home_head_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERAUDIOCLIP: {
          if ("layout/fragment_player_audio_clip_0".equals(tag)) {
            // This binding class is constructed from a View array, so the single root is wrapped
            // in a one-element array. The same nine layouts that the array overload handles are
            // wrapped this way here.
            return new FragmentPlayerAudioClipBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for fragment_player_audio_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERAUDIOLIVECLIP: {
          if ("layout/fragment_player_audio_live_clip_0".equals(tag)) {
            return new FragmentPlayerAudioLiveClipBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for fragment_player_audio_live_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERFULL: {
          if ("layout/fragment_player_full_0".equals(tag)) {
            return new FragmentPlayerFullBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for fragment_player_full is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERFULLDETAIL: {
          if ("layout/fragment_player_full_detail_0".equals(tag)) {
            return new FragmentPlayerFullDetailBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for fragment_player_full_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERFULLLIST: {
          if ("layout/fragment_player_full_list_0".equals(tag)) {
            return new FragmentPlayerFullListBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for fragment_player_full_list is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEBRANDHEADTYPE1: {
          if ("layout/include_brand_head_type1_0".equals(tag)) {
            return new IncludeBrandHeadType1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_brand_head_type1 is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEBRANDHEADTYPE2: {
          if ("layout/include_brand_head_type2_0".equals(tag)) {
            return new IncludeBrandHeadType2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_brand_head_type2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIOSPLIT: {
          if ("layout/item_audio_split_0".equals(tag)) {
            return new ItemAudioSplitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audio_split is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIOSPLITHEADER: {
          if ("layout/item_audio_split_header_0".equals(tag)) {
            return new ItemAudioSplitHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audio_split_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRANDLIVE: {
          if ("layout/item_brand_live_0".equals(tag)) {
            return new ItemBrandLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_brand_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRANDLIVEINNER: {
          if ("layout/item_brand_live_inner_0".equals(tag)) {
            return new ItemBrandLiveInnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_brand_live_inner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIXEDPLATE: {
          if ("layout/item_fixed_plate_0".equals(tag)) {
            return new ItemFixedPlateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fixed_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYERROTATION: {
          if ("layout/item_player_rotation_0".equals(tag)) {
            return new ItemPlayerRotationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_player_rotation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECLIVE: {
          if ("layout/item_rec_live_0".equals(tag)) {
            return new ItemRecLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rec_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECLIVEINNER: {
          if ("layout/item_rec_live_inner_0".equals(tag)) {
            return new ItemRecLiveInnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rec_live_inner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECPRODUCT: {
          if ("layout/item_rec_product_0".equals(tag)) {
            // Worked example: R.layout.item_rec_product maps to 21, the tag
            // "layout/item_rec_product_0" passes, and an ItemRecProductBindingImpl is returned.
            return new ItemRecProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rec_product is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOCLIPCONTROL: {
          if ("layout/layout_audio_clip_control_0".equals(tag)) {
            return new LayoutAudioClipControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_clip_control is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOCLIPLIVEMIDDLE: {
          if ("layout/layout_audio_clip_live_middle_0".equals(tag)) {
            return new LayoutAudioClipLiveMiddleBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_audio_clip_live_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOCLIPMIDDLE: {
          if ("layout/layout_audio_clip_middle_0".equals(tag)) {
            return new LayoutAudioClipMiddleBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_audio_clip_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBRANDHEADCALENDARVIEW: {
          if ("layout/layout_brand_head_calendar_view_0".equals(tag)) {
            return new LayoutBrandHeadCalendarViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_brand_head_calendar_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBRANDHEADHOTDATAVIEW: {
          if ("layout/layout_brand_head_hot_data_view_0".equals(tag)) {
            return new LayoutBrandHeadHotDataViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_brand_head_hot_data_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBRANDHEADINTRO: {
          if ("layout/layout_brand_head_intro_0".equals(tag)) {
            return new LayoutBrandHeadIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_brand_head_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBRANDHEADPRESENTERVIEW: {
          if ("layout/layout_brand_head_presenter_view_0".equals(tag)) {
            return new LayoutBrandHeadPresenterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_brand_head_presenter_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYERFULLBAR: {
          if ("layout/layout_player_full_bar_0".equals(tag)) {
            return new LayoutPlayerFullBarBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_player_full_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYERFULLGUIDE: {
          if ("layout/layout_player_full_guide_0".equals(tag)) {
            // Unlike its neighbours layout_player_full_bar and layout_player_full_middle, this
            // layout's binding takes the root view directly, and it has no case in the array
            // overload.
            return new LayoutPlayerFullGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_player_full_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYERFULLMIDDLE: {
          if ("layout/layout_player_full_middle_0".equals(tag)) {
            return new LayoutPlayerFullMiddleBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_player_full_middle is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Handles the nine layouts whose bindings are built from several root views. The tag check and
   * failure rules are the same as in the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining views in the array are passed to the
      // binding constructor as given.
      final Object tag = views[0].getTag();
      // As in the single-view overload, a missing tag throws here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only nine local ids have a case here, and they are not in numeric order. The other 22
      // known layouts fall out of the switch and return null, so a request for item_rec_product
      // with a view array gets null rather than an exception.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTAUDIOCLIPLIVEMIDDLE: {
          if ("layout/layout_audio_clip_live_middle_0".equals(tag)) {
            // The whole array goes to the constructor, matching the one-element array the
            // single-view overload builds for this layout.
            return new LayoutAudioClipLiveMiddleBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audio_clip_live_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOCLIPMIDDLE: {
          if ("layout/layout_audio_clip_middle_0".equals(tag)) {
            return new LayoutAudioClipMiddleBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audio_clip_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERAUDIOCLIP: {
          if ("layout/fragment_player_audio_clip_0".equals(tag)) {
            return new FragmentPlayerAudioClipBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for fragment_player_audio_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERFULL: {
          if ("layout/fragment_player_full_0".equals(tag)) {
            return new FragmentPlayerFullBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for fragment_player_full is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERAUDIOLIVECLIP: {
          if ("layout/fragment_player_audio_live_clip_0".equals(tag)) {
            return new FragmentPlayerAudioLiveClipBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for fragment_player_audio_live_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYERFULLBAR: {
          if ("layout/layout_player_full_bar_0".equals(tag)) {
            return new LayoutPlayerFullBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_player_full_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERFULLDETAIL: {
          if ("layout/fragment_player_full_detail_0".equals(tag)) {
            return new FragmentPlayerFullDetailBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for fragment_player_full_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYERFULLMIDDLE: {
          if ("layout/layout_player_full_middle_0".equals(tag)) {
            return new LayoutPlayerFullMiddleBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_player_full_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERFULLLIST: {
          if ("layout/fragment_player_full_list_0".equals(tag)) {
            return new FragmentPlayerFullListBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for fragment_player_full_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids and for known layouts that have no case in the switch above.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the HashMap lookup. 0 is also the result for an unknown tag, so
    // callers cannot tell the two cases apart.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup loads that nested class and runs its static block, so
    // the table is built on the first call rather than when this class loads. Example:
    // "layout/fragment_player_full_0" returns R.layout.fragment_player_full, which getDataBinder
    // then maps to local id 8.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, because HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Keys are the binding-variable ids 0 through 29. For example, 0 gives "_all" and 16 gives
    // "position", while any other id yields null from SparseArray.get. The first call loads
    // InnerBrLookup and runs its static block.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * DataBinderMapperImpl的依赖，其它module的DataBinderMapperImpl类，链式增加
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 5 matches the five mappers added below. Each call builds fresh
    // instances instead of reusing earlier ones.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // Mappers appear in the returned list in the order they are added here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belnoro.android.base.DataBinderMapperImpl());
    result.add(new com.belnoro.android.feature.content.DataBinderMapperImpl());
    result.add(new com.belnoro.android.feature.mine.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    return result;
  }

  /**
   * Name table for binding-variable ids, held in its own nested class so it is built only when
   * convertBrIdToString first runs. The capacity of 30 matches the entries 0 through 29.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      // Ids must stay unique, because a repeated key would overwrite the earlier name. Names are
      // returned exactly as stored, so "subject" (24) and "suject" (25) are two distinct entries
      // with distinct ids.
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

  /**
   * Reverse table from root-view tag strings to R.layout ids, the opposite direction of the tag
   * checks in getDataBinder. It holds the same 31 layouts as INTERNAL_LAYOUT_ID_LOOKUP and is only
   * built on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Each key must equal, character for character, the string that the matching switch case
      // compares against. Otherwise getLayoutId and getDataBinder would disagree about the same
      // view.
      sKeys.put("layout/custom_item_audio_player_rotation_0", R.layout.custom_item_audio_player_rotation);
      sKeys.put("layout/fragment_audio_split_0", R.layout.fragment_audio_split);
      sKeys.put("layout/fragment_brand_content_filter_0", R.layout.fragment_brand_content_filter);
      sKeys.put("layout/fragment_brand_home_head_layout_0", R.layout.fragment_brand_home_head_layout);
      sKeys.put("layout/fragment_brand_net_work_home_head_layout_0", R.layout.fragment_brand_net_work_home_head_layout);
      sKeys.put("layout/fragment_player_audio_clip_0", R.layout.fragment_player_audio_clip);
      sKeys.put("layout/fragment_player_audio_live_clip_0", R.layout.fragment_player_audio_live_clip);
      sKeys.put("layout/fragment_player_full_0", R.layout.fragment_player_full);
      sKeys.put("layout/fragment_player_full_detail_0", R.layout.fragment_player_full_detail);
      sKeys.put("layout/fragment_player_full_list_0", R.layout.fragment_player_full_list);
      sKeys.put("layout/include_brand_head_type1_0", R.layout.include_brand_head_type1);
      sKeys.put("layout/include_brand_head_type2_0", R.layout.include_brand_head_type2);
      sKeys.put("layout/item_audio_split_0", R.layout.item_audio_split);
      sKeys.put("layout/item_audio_split_header_0", R.layout.item_audio_split_header);
      sKeys.put("layout/item_brand_live_0", R.layout.item_brand_live);
      sKeys.put("layout/item_brand_live_inner_0", R.layout.item_brand_live_inner);
      sKeys.put("layout/item_fixed_plate_0", R.layout.item_fixed_plate);
      sKeys.put("layout/item_player_rotation_0", R.layout.item_player_rotation);
      sKeys.put("layout/item_rec_live_0", R.layout.item_rec_live);
      sKeys.put("layout/item_rec_live_inner_0", R.layout.item_rec_live_inner);
      sKeys.put("layout/item_rec_product_0", R.layout.item_rec_product);
      sKeys.put("layout/layout_audio_clip_control_0", R.layout.layout_audio_clip_control);
      sKeys.put("layout/layout_audio_clip_live_middle_0", R.layout.layout_audio_clip_live_middle);
      sKeys.put("layout/layout_audio_clip_middle_0", R.layout.layout_audio_clip_middle);
      sKeys.put("layout/layout_brand_head_calendar_view_0", R.layout.layout_brand_head_calendar_view);
      sKeys.put("layout/layout_brand_head_hot_data_view_0", R.layout.layout_brand_head_hot_data_view);
      sKeys.put("layout/layout_brand_head_intro_0", R.layout.layout_brand_head_intro);
      sKeys.put("layout/layout_brand_head_presenter_view_0", R.layout.layout_brand_head_presenter_view);
      sKeys.put("layout/layout_player_full_bar_0", R.layout.layout_player_full_bar);
      sKeys.put("layout/layout_player_full_guide_0", R.layout.layout_player_full_guide);
      sKeys.put("layout/layout_player_full_middle_0", R.layout.layout_player_full_middle);
    }
  }
}

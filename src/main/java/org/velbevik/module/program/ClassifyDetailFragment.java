/*
 * Shows one category as a pager of list pages, one tab per tag of that category. onCreate reads
 * the arguments built by newInstance, takes the bar title from the item's name, and turns the
 * sibling items in searchTag into the list that More hands to VoiceCategoryFragment. onCreateView
 * builds the view and the first pages. When another category is picked there, refreshList renames
 * the bar, rebuilds mTitles and mFragments in place, then tells the view which tab to show. Each
 * child page is given this fragment so it can read the view's keywords on refresh.
 */
package org.velbevik.module.program;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.FragmentAgent;
import com.example.ajhttp.retrofit.module.program.bean.SearchTag;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategorySmallItem;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;
import com.example.ajhttp.retrofit.module.search.bean.AudioTag;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import org.velbevik.module.home.ui.VoiceCategoryFragment;
import org.velbevik.module.home.ui.view.VoiceDetailView;
import org.velbevik.module.program.view.ClassifyDetailView;

public class ClassifyDetailFragment extends BaseFragment implements VoiceCategoryFragment.OnCategorySearchListener {


    private ClassifyDetailView classifyDetailView;

    /**
     * Parallel lists: the title at index i labels the page at index i, and both are refilled only
     * by setFragments.
     */
    private ArrayList<ClassifyDetailListFragment> mFragments;
    private ArrayList<String> mTitles;
    private String catName;
    /**
     * Filled once in onCreate and left alone by refreshList, so More offers the same categories
     * after a switch.
     */
    private ArrayList<AudioCategory> list;//传递给VoiceCategoryFragment

    private int type;
    private SearchTag searchTag;
    private ScategoryItem scategoryItem;
    private ScategorySmallItem scategorySmallItem;

    /**
     * Passes the item, tag group and type through the arguments Bundle, so they must be
     * Serializable; onCreate needs a non-null item because it reads its name.
     */
    public static ClassifyDetailFragment newInstance(ScategoryItem item, SearchTag searchTag,int type) {
        ClassifyDetailFragment classifyDetailFragment = new ClassifyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("scategoryItem", item);
        bundle.putSerializable("searchTag", searchTag);
        bundle.putInt("type", type);
        classifyDetailFragment.setArguments(bundle);
        return classifyDetailFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        list=new ArrayList<>();
        type=getArguments().getInt("type");
        scategoryItem = (ScategoryItem) getArguments().getSerializable("scategoryItem");
        searchTag= (SearchTag) getArguments().getSerializable("searchTag");
        catName=scategoryItem.name;
        transformationBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each onCreateView value is pushed to FragmentAgent here and popped back as the arguments
        // of the return call, so pushes and pops must stay paired in this order.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        classifyDetailView = new ClassifyDetailView(mContext);
        classifyDetailView.setCustomBar(catName);
        classifyDetailView.setViewListener(new VoiceDetailView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            @Override
            public void onClickMore() {
                pushFragment(VoiceCategoryFragment.newInstance(ClassifyDetailFragment.this, list));
            }
        });

        // Using the category name as the tag to match, this fills mTitles and mFragments before
        // initViewPager receives these same lists.
        setFragments(scategoryItem.transformAudioCategory(),catName);

        classifyDetailView.initViewPager(getChildFragmentManager(), mFragments, mTitles);

        return FragmentAgent.onCreateView(classifyDetailView,FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        classifyDetailView.unbind();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Read by the child list pages when they refresh; gives an empty string if the view has not
     * been built yet.
     */
    public String getKeywords() {
        return classifyDetailView != null ? classifyDetailView.getKeywords() : "";
    }

    @Override
    public void refreshList(AudioCategory item, String tag) {//切换栏目
        if (item != null) {
            // catName must change before setFragments, because each new page is created with the
            // current catName as its category.
            catName=item.getName();//更新顶部名字
            classifyDetailView.setCustomBar(catName);

            mTitles.clear();
            mFragments.clear();

            int position=setFragments(item,tag);
            // The index picks the tab to show, e.g. tags [News, null, Talk] with tag Talk give
            // position 1.
            classifyDetailView.notifyDataSetChanged( position);
        }
    }

    /**
     * Builds one list page per tag of the category.
     *
     * @param categoryItem
     * @param tag tag to select
     * @return 选中位置
     */
    private int setFragments(AudioCategory categoryItem, String tag){
        mTitles.clear();
        mFragments.clear();
        int position=0;
        // Null tags are skipped, and the returned index counts only the tabs actually added.
        for (int i = 0; i < categoryItem.getTags().size(); i++) {
            AudioTag item=categoryItem.getTags().get(i);
            if (item != null) {
                if(TextUtils.equals(item.getTagName(),tag)){//选中
                    // If several tags carry the matching name, the last one added sets the
                    // position.
                    position=mTitles.size();
                }
                mTitles.add(item.getTagName());
                mFragments.add(ClassifyDetailListFragment.newInstance(ClassifyDetailFragment.this, catName, item.getTagName()));
            }
        }
        return position;

    }

    /**
     * Converts each non-null ScategoryItem of the search tag to an AudioCategory; a null searchTag
     * or list leaves the list empty.
     */
    private void transformationBean(){
        if(searchTag!=null){
            if(searchTag.list!=null){
                for(int i=0;i<searchTag.list.size();i++){
                    ScategoryItem item=searchTag.list.get(i);
                    if(item!=null){
                        list.add(item.transformAudioCategory());
                    }
                }
            }

        }
    }
}

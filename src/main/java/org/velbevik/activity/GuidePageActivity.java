/*
 * Shows a paged guide of three full-image fragments in a ViewPager, with an ink page indicator
 * that hides on the last page. onCreate binds the views, colours the indicator and builds the
 * fragment list. It then installs a FragmentPagerAdapter through the stat agent classes and wires
 * a page listener that toggles the indicator's visibility. The list must be filled before the
 * adapter is attached, because getCount and getItem read it on every call.
 */
package org.velbevik.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.android.support.frame.utils.SystemUtils;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.home.ui.CommonGuideFragment;
import org.velbevik.module.input.ui.view.CirclePageIndicator;
import org.velbevik.widget.HPageIndicator;

public class GuidePageActivity extends FragmentActivity {
    @Bind(value = R.id.guide_viewpager)
    ViewPager pager;

    @Bind(value = R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(value = R.id.indicator_ink)
    HPageIndicator indicatorInk;

    private ArrayList<Fragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        ButterKnife.bind(this);

        // The unselected dots use #ffc000 with alpha 0x80, so they are about half opaque.
        indicatorInk.setUnselectedColour(Color.parseColor("#80ffc000"));
        indicatorInk.setSelectedColour(getResources().getColor(R.color.standard_1));

        list = new ArrayList<Fragment>();
        // Both branches add the same three images in the same order, so the page sequence does not
        // depend on isNewInstall. The boolean argument is true only for the last page.
        if (SystemUtils.isNewInstall(this)) {
            list.add(CommonGuideFragment.newInstance(R.mipmap.guide_b3, false));
            list.add(CommonGuideFragment.newInstance(R.mipmap.guide_b1, false));
            list.add(CommonGuideFragment.newInstance(R.mipmap.guide_b2, true));
        } else {
            list.add(CommonGuideFragment.newInstance(R.mipmap.guide_b3, false));
            list.add(CommonGuideFragment.newInstance(R.mipmap.guide_b1, false));
            list.add(CommonGuideFragment.newInstance(R.mipmap.guide_b2, true));
        }

        FragmentViewPagerAgent.setAdapter(pager, new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter and position are pushed and then popped straight away in argument
                // order, so the agent's stacks end each call as they started.
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                return FragmentPagerAdapterAgent.getItem(list.get(position), FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(), FragmentPagerAdapterAgent.popGetItemStackInt());
            }
        });

        // This attaches the adapter, using the pager and adapter that the agent hands back from
        // its set-adapter stacks.
        FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int p) {
                // Positions are zero-based, so with three pages p = 2 hides the indicator and p =
                // 0 or 1 shows it.
                if (list.size() == p + 1) {
                    indicatorInk.setVisibility(View.GONE);
                } else {
                    indicatorInk.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicatorInk.setViewPager(pager);

        // Sets the starting visibility with the same last-page rule: only a one-page list hides
        // the indicator from the start.
        if (list.size() == 1) {
            indicatorInk.setVisibility(View.GONE);
        } else {
            indicatorInk.setVisibility(View.VISIBLE);
        }
    }

}

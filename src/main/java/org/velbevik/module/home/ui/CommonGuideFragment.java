package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the older first-run guide (GuidePageActivity): its picture, full size. Written from
 * its caller, which creates each page with the picture and whether it is the last page.
 */
public class CommonGuideFragment extends Fragment {

    public static CommonGuideFragment newInstance(int imageRes, boolean isLast) {
        CommonGuideFragment fragment = new CommonGuideFragment();
        Bundle args = new Bundle();
        args.putInt("imageRes", imageRes);
        args.putBoolean("isLast", isLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(getArguments().getInt("imageRes"));
        return imageView;
    }
}

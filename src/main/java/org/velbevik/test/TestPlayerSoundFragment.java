/*
 * Edits two player sound settings stored in the "PlayerSound" shared preferences: a type number
 * and a ten-value comma-separated equalizer string. onCreateView loads the stored values into two
 * text fields, defaulting to "0" and ten zeros. The confirm text view validates both values and
 * writes them back before popping the fragment. Invalid input shows a toast and leaves the stored
 * values unchanged, and the toolbar's left button pops without saving.
 */
package org.velbevik.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class TestPlayerSoundFragment extends BaseFragment2 {
    private CustomToolBar customToolBar;
    private EditText editText;
    private EditText editText1;
    private TextView confirmTextView;

    public static TestPlayerSoundFragment newInstance() {
        return new TestPlayerSoundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test_playersound_layout,container,false);
        customToolBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
        customToolBar.setLeftListener(v -> {
            popFragment();
            ClickTracker.trackViewOnClick(v);});
        editText= (EditText) mView.findViewById(R.id.edit_text);
        editText1= (EditText) mView.findViewById(R.id.edit_text1);
        confirmTextView= (TextView) mView.findViewById(R.id.confirm_text);
        // The same preferences object is captured by the confirm listener below, so the read and
        // the later write use one file.
        SharedPreferences sharedPreferences =mContext.getSharedPreferences("PlayerSound",Context.MODE_PRIVATE);
        String type=sharedPreferences.getString("playerSoundType","0");
        String equalizer=sharedPreferences.getString("playerSoundEqualizer","0,0,0,0,0,0,0,0,0,0");
        editText.setText(type);
        editText1.setText(equalizer);
        // Every exit path, both rejections and the save, reports the click to the tracker before
        // returning.
        confirmTextView.setOnClickListener(v -> {
            String typeStr=editText.getText().toString();
            // Empty or non-numeric input counts as out of range. Only the upper bound, 17, is
            // checked here, so negative values pass.
            boolean outOfRange;
            try {
                outOfRange = Integer.parseInt(typeStr)>17;
            } catch (NumberFormatException e) {
                outOfRange = true;
            }
            if(outOfRange){
                ToastUtil.showToast(mContext,"设置音效超过范围");
                ClickTracker.trackViewOnClick(v);
                return;
            }
            String equalizerStr=editText1.getText().toString();
            // Only the count of parts is checked, not their contents. "1,2,3,4,5,6,7,8,9,10"
            // passes, but "1,2,,,,,,,,," yields two parts because split drops trailing empty
            // strings.
            String[] strings=equalizerStr.split(",");
            if(strings.length!=10){
                ToastUtil.showToast(mContext,"设置均衡器超过或者不足十位");
                ClickTracker.trackViewOnClick(v);
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("playerSoundType",typeStr);
            editor.putString("playerSoundEqualizer",equalizerStr);
            // apply writes asynchronously, so the fragment can pop immediately while the values
            // reach disk in the background.
            editor.apply();
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });
        return mView;
    }
}

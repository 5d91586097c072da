/*
 * Debug screen with a text field for a schema string and a button that hands it to
 * SchemaPath.schemaResponse, plus one extra button per entry in cordovaArray that opens a crop
 * screen. The added buttons share this fragment as their click listener, and onClick tells them
 * apart by their label text.
 */
package org.velbevik.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.crop.CropSampleActivity;
import com.belnoro.android.base.router.SchemaPath;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class TestCordovaFragment extends BaseFragment2 implements View.OnClickListener{
    /**
     * Each entry is both a button label and the key onClick matches, so renaming one here needs
     * the same change there.
     */
    private static String[] cordovaArray = {"showPicCropView", "showCameraCropView"};

    public static TestCordovaFragment newInstance() {
        return new TestCordovaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test_schema, container, false);
        LinearLayout ll_parent = (LinearLayout) mView.findViewById(R.id.ll_parent);
        EditText edtSchema = (EditText) mView.findViewById(R.id.edt_schema);
        Button btnJump = (Button) mView.findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(v -> {
            // The field is cleared only when schemaResponse returns true, so an unhandled schema
            // stays for editing.
            if (SchemaPath.schemaResponse(mContext, edtSchema.getText().toString())) {
                edtSchema.setText("");
            }
            ClickTracker.trackViewOnClick(v);
        });

        for (String str : cordovaArray) {
            Button button = new Button(mContext);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(str);
            // The dimension is already in pixels, so the unit is set to px to avoid scaling it a
            // second time.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_10));
            button.setTextColor(getResources().getColor(R.color.standard_2));
            button.setOnClickListener(this);
            ll_parent.addView(button, button.getLayoutParams());
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        // Passes 0 for the picture label and 1 for the camera label, with 600 and 600 as the
        // remaining arguments in both cases.
        if (TextUtils.equals(button.getText().toString(), "showPicCropView")) {
            CropSampleActivity.start(mContext, 0, 600, 600);
        } else if (TextUtils.equals(button.getText().toString(), "showCameraCropView")) {
            CropSampleActivity.start(mContext, 1, 600, 600);
        }
        ClickTracker.trackViewOnClick(v);
    }
}

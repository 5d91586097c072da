/*
 * A test screen that opens in-app routes from schema strings. onCreateView adds one button per
 * entry of schemaArray under ll_parent, labelled with the full string. onClick reads that label
 * back and passes it to SchemaPath.schemaResponse. A separate text field and jump button send
 * typed text the same way, and clear the field only when schemaResponse returns true. Every click
 * is also reported to the click tracker.
 */
package org.velbevik.test;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.router.SchemaPath;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class TestSchemaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each entry is both a button label and the exact string sent to the router, so editing an
     * entry changes both. Quotes and percent-encoding are passed through as written.
     */
    private static String[] schemaArray = new String[]{
            "belnoro://wireless/toWmShop?title=示例商城&url=http://t.weimob.com/Cc_Tbo3",
            "belnoro://wireless/toTopicLive?topicId='123'&phId='321'",
            "belnoro://wireless/toMessage?u=u10049_u10343&type=g&name='张三'",
            "belnoro://wireless/toAudioSplitList?topicId=\"123\"&phId=\"321\"",
            "belnoro://wireless/toPersonalDynamics?userId=\"123\"",
            "belnoro://wireless/toCommunity?programId=\"123\"",
            "belnoro://wireless/toProgram?programId=\"16926\"",
            "belnoro://wireless/toOwner?userId=\"用户ID\"",
            "belnoro://wireless/toFrequencyHomePage?cname=\"示例音乐广播\"",
            "belnoro://wireless/toVideoAlbum?topicId=\"123\"",
            "belnoro://wireless/toCommonTopic?topicId=\"123\"",
            "belnoro://wireless/toAllLiveList?tab=0",
            "ajmide://wireless/toThread?&programId=\"123\"&topicId=\"321\"",
            "belnoro://wireless/toVoteComment?programId=\"11635\"&topicId=\"3187977\"",
            "belnoro://wireless/toMember",
            "belnoro://wireless/toBrandHome?brandId=10098",
            "belnoro://wireless/toIndex",
            "belnoro://wireless/toLink?url=http%3A%2F%2Fm.radio.example%2Ftouch%2Fplugins%2Frank%2F",
            "belnoro://wireless/toPage?path=http%3A%2F%2Fm.radio.example%2Ftouch%2Fplugins%2Frank%2F",
            "ajmide://wireless/toAudioLibraryDetail?phId=\"321\"&topicId=\"123\"&topicType=\"7\"&originAlbumPhId=\"222\"",
            "belnoro://wireless/toMobileAuthentication",
            "belnoro://wireless/toFeeAudio?phId=\"音频phId或者专辑phId\"",
            "belnoro://wireless/toProgramClassification?tagName=生活&sTagName=美食",
            "belnoro://wireless/toVoiceClassification?tagName=都市",
            "belnoro://wireless/toAlbumClassification?tagName=生活",
            "belnoro://wireless/toBrandTopic?topicId=10098",
            "belnoro://wireless/toSearch?keyword=\"搜索的关键字(encode)\"&type=1",
            "belnoro://wireless/toOtherApp?packageName=\"packageName(android)&url=\"官网地址（android）or appstore地址(ios)\"",
            "belnoro://wireless/toLive?phid=42703053",
            "belnoro://wireless/toLink?url=https://olympics.com/tokyo-2020/olympic-games/zh/results/all-sports/olympic-schedule.htm&resourceId=148614130&isRecommend=0?ver=3.0.6-test1&sceneType=1"
    };

    public static TestSchemaFragment newInstance() {
        return new TestSchemaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test_schema, container, false);
        LinearLayout llParent = (LinearLayout) mView.findViewById(R.id.ll_parent);
        // Declared final because the anonymous jump listener reads it at click time.
        final EditText edtSchema = (EditText) mView.findViewById(R.id.edt_schema);
        Button btnJump = (Button) mView.findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a false result, the text stays in place so it can be corrected and sent
                // again.
                if (SchemaPath.schemaResponse(mContext, edtSchema.getText().toString())) {
                    edtSchema.setText("");
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        // Buttons are created in code, one per entry in array order; only these buttons use this
        // fragment as their click listener.
        for (String temp : schemaArray) {
            Button button = new Button(mContext);
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setText(temp);
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_10));
            button.setTextColor(this.getResources().getColor(R.color.standard_2));
            button.setOnClickListener(this);
            llParent.addView(button);
        }
        return mView;
    }


    @Override
    public void onClick(View v) {
        // The cast holds because this listener is set only on the schema buttons; the jump button
        // has its own anonymous listener.
        Button button = (Button) v;
        String schema = button.getText().toString();
        // The result is ignored here because a preset button has no input field to clear.
        SchemaPath.schemaResponse(mContext, schema);
        ClickTracker.trackViewOnClick(v);
    }
}

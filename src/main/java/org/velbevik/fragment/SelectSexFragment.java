/*
 * Lets the user pick male or female, saves the choice on the server and reports it back to the
 * caller. onCreate turns the current sex string into type, with 0 for male and 1 for female. The
 * two rows switch type and the visible check mark. The complete button maps type back to a string
 * and sends "change_user_detail" with "t" set to "s". On success the new type goes to the
 * ResultReceiver, and the page closes after the reply whether or not it succeeded.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.MyToastUtil;

public class SelectSexFragment extends Fragment implements View.OnClickListener, OnRecvResultListener {

    private View view;
    private TextView completeTextView;
    private ImageView femaleImageView, backImageView;
    private ImageView maleImageView;
    private RelativeLayout femalLayout, maleLayout;
    /**
     * Token of the pending save. onRecvResult acts only on a reply that carries it.
     */
    private ResultToken rr;
    /**
     * Receiver supplied by the caller. When it is null, the result is not reported.
     */
    private ResultReceiver receiver1;
    /**
     * 0 for male and 1 for female. It stays in step with the visible check mark and is the value
     * sent back to the caller.
     */
    private int type = 0;
    private String sex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires the arguments "receiver" and "sexTextView". A missing sex string throws on
        // equals. Any value other than the two known ones leaves type at 0 (male), and the
        // male mark is shown.
        receiver1 = getArguments().getParcelable("receiver");
        sex = getArguments().getString("sexTextView");
        if (sex.equals("男")) {
            type = 0;
        } else if (sex.equals("女")) {
            type = 1;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per instance, so a rebuilt view keeps its current marks.
        if (view == null) {
            view = inflater.inflate(R.layout.select_sex, null);
            completeTextView = (TextView) view.findViewById(R.id.complete);
            completeTextView.setOnClickListener(this);
            femaleImageView = (ImageView) view.findViewById(R.id.sex_select_female);
            maleImageView = (ImageView) view.findViewById(R.id.sex_select_male);
            femalLayout = (RelativeLayout) view.findViewById(R.id.female);
            maleLayout = (RelativeLayout) view.findViewById(R.id.male);
            backImageView = (ImageView) view.findViewById(R.id.common_top_back_2);
            femalLayout.setOnClickListener(this);
            maleLayout.setOnClickListener(this);
            backImageView.setOnClickListener(this);

            if (type == 0) {
                femaleImageView.setVisibility(View.GONE);
                maleImageView.setVisibility(View.VISIBLE);
            } else {
                femaleImageView.setVisibility(View.VISIBLE);
                maleImageView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels a save that is still pending when the fragment is destroyed.
        if (rr != null) {
            rr.cancel();
            rr = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_back_2:
                ((NavigateCallback) getActivity()).popFragment();
                break;
            case R.id.complete:
                // type can only be 0 or 1 here, so sex is always one of the two strings the server
                // receives.
                if (type == 0) {
                    sex = "男";
                } else if (1 == type){
                    sex = "女";
                }
                HashMap<String, Object> param = new HashMap<>();
                param.put("t", "s");
                param.put("s", sex);
                // A second tap before the reply arrives replaces rr, so only the latest request's
                // reply is handled.
                rr = DataManager.getInstance().getData("change_user_detail", this, param);
                break;
            case R.id.male:
                type = 0;
                maleImageView.setVisibility(View.VISIBLE);
                femaleImageView.setVisibility(View.GONE);
                break;
            case R.id.female:
                type = 1;
                femaleImageView.setVisibility(View.VISIBLE);
                maleImageView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRecvResult(Result<?> r, ResultToken t) {
        if (t == rr) {
            // On failure the server message, or a default text, is shown. The page then closes
            // without notifying the receiver.
            if (!r.getSuccess()) {
                Toast.makeText(getActivity(), r.getMessage() == null ? "修改性别失败" : r.getMessage(), Toast.LENGTH_SHORT).show();
                ((NavigateCallback) getActivity()).popFragment();
            } else {
                if (receiver1 != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("sex", type);
                    // Sends result code 2 with "sex" holding the integer type rather than the
                    // string.
                    receiver1.send(2, bundle1);
                }
                try {
                    // The point toast needs a "point" entry in the reply meta. Any failure there
                    // is printed and does not stop the page from closing.
                    Point point = (Point) r.getMeta().get("point");
                    MyToastUtil.pointToast(getActivity(),point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((NavigateCallback) getActivity()).popFragment();
            }
        }
    }
}

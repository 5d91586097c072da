/*
 * Shows a brand's program schedule for one chosen weekday, with a header that splits the producer
 * name over two text views, a subtitle, seven weekday radio buttons and a program list.
 * newInstance stores the producer, subtitle and brand id as arguments, and onCreate reads them
 * back and creates the list and the CommunityModel. onCreateView binds the views and attaches an
 * adapter that reads mList directly. onViewCreated checks today's button and loads today's
 * programs. Each weekday click calls getWeekList, whose callback refills mList in place and
 * refreshes the adapter.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.velbevik.R;
import org.velbevik.brand.model.CommunityModel;

public class ProgramFormSub2Fragment extends BaseFragment {

    /**
     * These fields are package-visible so the generated ViewBinder can assign them. They are null
     * before bind and after unbind.
     */
    TextView mTvName;
    TextView secTextview;
    RecyclerView mRecy;
    RadioButton mRbt1;
    RadioButton mRbt2;
    RadioButton mRbt3;
    RadioButton mRbt4;
    RadioButton mRbt5;
    RadioButton mRbt6;
    RadioButton mRbt7;
    TextView mTvSubTitle;
    LinearLayout llBar;
    /**
     * This is the same list instance the adapter was built with, so its contents are changed in
     * place and the list is never reassigned.
     */
    private List<Program> mList;
    private CommunityModel mCommunityModel;
    private String mProducer;
    private long brandId;
    private String subTitle;

    /**
     * Values are passed through the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static ProgramFormSub2Fragment newInstance(String producer, String subTitle, long brandId) {
        ProgramFormSub2Fragment fragment = new ProgramFormSub2Fragment();
        Bundle args = new Bundle();
        args.putString("producer", producer);
        args.putString("subTitle", subTitle);
        args.putLong("brandId", brandId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProducer = getArguments().getString("producer");
            // subTitle falls back to the empty string when the key is absent; producer and brandId
            // have no explicit default.
            subTitle = getArguments().getString("subTitle", "");
            brandId = getArguments().getLong("brandId");
        }
        // The list and model are created here, not in onCreateView, so they persist across view
        // recreation while the fragment lives.
        mList = new ArrayList<>();
        mCommunityModel = new CommunityModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_program_form_sub2, null);
        // Every line below dereferences fields that this bind call fills in, so it must come right
        // after inflation.
        ButterKnife.bind(this, mView);

        // Moves llBar below the status bar by adding the status bar height plus the x_12_00 offset
        // to the top margin already set in the layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llBar.getLayoutParams();
        layoutParams.topMargin += ScreenSize.getStatusHeight(mContext)
                + mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00);

        mTvName.setText(mProducer);
        // A name longer than 12 chars is split. For a 15-char name, chars 0 to 11 go to mTvName
        // and chars 12 to 14 go to secTextview. Names of 12 chars or fewer leave secTextview
        // empty.
        if (mProducer.length() > 12) {
            mTvName.setText(mProducer.substring(0, 12));
            secTextview.setText(mProducer.substring(12, mProducer.length()));
        } else {
            mTvName.setText(mProducer);
            secTextview.setText("");
        }
        mTvSubTitle.setText(subTitle);
        mRecy.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps a reference to mList, and getWeekList fills that list and then calls
        // notifyDataSetChanged.
        mRecy.setAdapter(new CommonAdapter<Program>(mContext, R.layout.item_program_form_sub2, mList) {
            @Override
            protected void convert(ViewHolder holder, final Program entity, int position) {
                ((AImageView) holder.getView(R.id.aiv_program)).showMiddleImage(entity.getImgPath());
                // The replay icon is shown only when the string form of livingType equals "1",
                // ignoring case.
                holder.setVisible(R.id.iv_replay, StringUtils.getStringData(entity.livingType).equalsIgnoreCase("1"));
                holder.setText(R.id.tv_schedule, entity.getSchedule());
                holder.setText(R.id.tv_program_name, entity.getName());
                holder.setText(R.id.tv_program_info, entity.getIntroduction());

                // A row click opens the program's schema through SchemaPath and then reports the
                // click to ClickTracker.
                holder.getConvertView().setOnClickListener(v -> {
                    SchemaPath.schemaResponse(mContext, entity.schema);
                    ClickTracker.trackViewOnClick(v);
                });

            }
        });


        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setChecked does not fire the buttons' click listeners, so the list for today is
        // requested by the explicit getWeekList call after the switch.
        int day = curWeekDay();
        switch (day) {
            case 1:
                mRbt1.setChecked(true);
                break;
            case 2:
                mRbt2.setChecked(true);
                break;
            case 3:
                mRbt3.setChecked(true);
                break;
            case 4:
                mRbt4.setChecked(true);
                break;
            case 5:
                mRbt5.setChecked(true);
                break;
            case 6:
                mRbt6.setChecked(true);
                break;
            case 7:
                mRbt7.setChecked(true);
                break;
        }
        getWeekList(day);
    }

    @Override
    public boolean isSupportAnalysys() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. A list response that arrives later then finds mRecy null and
        // skips the refresh.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the model's outstanding requests when the fragment itself ends, which happens
        // after onDestroyView.
        mCommunityModel.cancelAll();
    }

    /**
     * Called by the ViewBinder's listeners. It maps rbt_1 through rbt_7 to weekdays 1 through 7,
     * the same numbering curWeekDay returns. Any other id does nothing.
     */
    public void onClickWeekdays(View view) {
        switch (view.getId()) {
            case R.id.rbt_1:
                getWeekList(1);
                break;
            case R.id.rbt_2:
                getWeekList(2);
                break;
            case R.id.rbt_3:
                getWeekList(3);
                break;
            case R.id.rbt_4:
                getWeekList(4);
                break;
            case R.id.rbt_5:
                getWeekList(5);
                break;
            case R.id.rbt_6:
                getWeekList(6);
                break;
            case R.id.rbt_7:
                getWeekList(7);
                break;
        }
    }

    // Monday = 1 ... Sunday = 7, in GMT+8
    private int curWeekDay() {
        Calendar c = Calendar.getInstance();
        // The time zone is set before the field is read, so the weekday is taken from the date in
        // GMT+8 whatever the device's zone is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7. Sunday (1) becomes 7, Monday (2)
        // becomes 1 and Saturday (7) becomes 6.
        day = day == 1 ? 7 : day - 1;

        return day;
    }

    /**
     * Replaces the whole list with the response for one weekday. Replies for a day other than the
     * most recently requested one are not delivered: the model cancels the earlier request.
     */
    private void getWeekList(int weekDay) {
        // Clicking another day starts a new request, and each response replaces the list
        // completely.
        mCommunityModel.getProgramListByWeek(brandId, weekDay, new AjCallback<List<Program>>() {
            @Override
            public void onResponse(List<Program> programs) {
                super.onResponse(programs);
                // Clearing and refilling in place keeps the list instance the adapter reads from.
                mList.clear();
                mList.addAll(programs);
                // mRecy is null after onDestroyView, so a late response updates only mList.
                if (mRecy != null && mRecy.getAdapter() != null) {
                    mRecy.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

}

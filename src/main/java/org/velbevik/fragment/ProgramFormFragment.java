/*
 * Shows one producer's weekly program schedule, with seven day tabs above a list. onCreate reads
 * the "producer" argument, works out today's weekday as 1 (Monday) to 7 (Sunday) in GMT+8, and
 * requests "get_program_list_by_week" with this fragment as the listener. onCreateView inflates
 * the layout once, highlights today's tab through init and wires up the list. Tapping a tab stores
 * its number in day, requests that day and restyles the tabs. onRecvResult puts the returned list
 * into both programWeekList and the adapter. Tapping a row turns that entry into another Program
 * type before opening the community home.
 */
package org.velbevik.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.adapter.ProgramWeekAdapter;
import org.velbevik.entity.NewProgram;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;

public class ProgramFormFragment extends Fragment implements View.OnClickListener,OnRecvResultListener{
    /**
     * Token of the latest data request, so the request can be cancelled when a new day is chosen
     * or the fragment is destroyed.
     */
    private ResultToken rt;
    /**
     * Producer name from the fragment arguments; it is sent as "cname" in every request and shown
     * as the title.
     */
    private String producer;
    /**
     * Root view, kept between onCreateView calls so a recreated view hierarchy reuses it instead
     * of inflating again.
     */
    private View view;

    private ListView programList;
    private ImageView btnPackupProgram;
    private TextView titleProgramText;
    private TextView monday;
    private TextView tuesday;
    private TextView wednesday;
    private TextView thursday;
    private TextView friday;
    private TextView saturday;
    private TextView sunday;

    /**
     * Day number of the tab last tapped, 1 (Monday) to 7 (Sunday); it is 0 until onClick sets it.
     */
    private int day;
    /**
     * Today's day number as a string, "1" to "7"; it is static, so every instance of this fragment
     * shares the last value written by onCreate.
     */
    private static  String mWay;
    private  ProgramWeekAdapter programWeekAdapter;
    /**
     * Same list instance handed to the adapter, so a list row position indexes the matching entry
     * here.
     */
    private List<NewProgram> programWeekList;

    /**
     * Entry from the last row tap, kept only long enough to be converted and passed on.
     */
    private NewProgram program;

    /**
     * Requires arguments holding a "producer" string; getArguments() returns null when none were
     * set, and the next line would then throw.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle budle = getArguments();
        producer =budle.getString("producer");
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar numbers Sunday as 1 and Saturday as 7; the branch below shifts this so Monday
        // is 1 and Sunday is 7.
        int w = c.get(Calendar.DAY_OF_WEEK);
        // Example: on a Wednesday Calendar gives 4, which becomes 3; on a Sunday it gives 1, which
        // becomes 7.
        if(w==1){
            w=7;
        }else{
            w=w-1;
        }
        // Stored as a string so init can compare it with the tab constants "1" to "7".
        mWay=""+w;
        Map param = new HashMap();
        param.put("cname", producer);
        param.put("w",Integer.parseInt(mWay));
        // First request for today's list; rt is not set yet, so there is nothing to cancel.
        rt = DataManager.getInstance().getData("get_program_list_by_week", this, param);
    }
    /**
     * Requests the schedule for the tab chosen in onClick. The earlier request is cancelled before
     * its token is replaced, so an older reply cannot overwrite the list for the newer day.
     */
    private void getWeekList(){
        if (rt != null) {
            rt.cancel();
        }
        Map param = new HashMap();
        param.put("cname", producer);
        // Uses the same 1 = Monday to 7 = Sunday numbering as onCreate, so a tapped tab and the
        // initial load send the same key for a given day.
        param.put("w",day);
        rt = DataManager.getInstance().getData("get_program_list_by_week", this, param);
    }

    /**
     * Builds the view only on the first call and returns the retained view after that;
     * onDestroyView detaches it so it can be returned again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e(this.getClass().getName());
        if (null == view) {
            // Inflated without a parent; the fragment manager attaches it to the container after
            // this method returns.
            view = inflater.inflate(R.layout.program_form_layout, null);
            // Must run right after inflation because it looks up the tabs in view; it reads
            // producer and mWay, which onCreate has already set.
            init();
            programList = (ListView) view.findViewById(R.id.program_list);
            // The adapter starts empty and only gets rows when onRecvResult delivers a list.
            programWeekAdapter = new ProgramWeekAdapter(getActivity());
            programList.setAdapter(programWeekAdapter);
            btnPackupProgram = (ImageView) view.findViewById(R.id.btn_packup_program);
            // The back control casts the host to MainActivityV2, so this fragment only works
            // inside that activity; a different host throws ClassCastException on tap.
            btnPackupProgram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { ((MainActivityV2) (getActivity())).popFragment();
                }
            });
            programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // programWeekList is the list last given to the adapter, so position matches
                    // the row that was tapped.
                    program = programWeekList.get(position);
                    // Gson writes NewProgram to JSON and reads it back as the other Program type,
                    // so only fields with matching JSON names carry over and the rest keep their
                    // defaults.
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(),new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
                }
            });

        }

        return view;
    }

    /**
     * Finds the seven tabs, makes this fragment their click listener, sets the title and
     * highlights today's tab from mWay.
     */
    private void init(){
        monday= (TextView) view.findViewById(R.id.monday);
        monday.setOnClickListener(this);
        tuesday= (TextView) view.findViewById(R.id.tuesday);
        tuesday.setOnClickListener(this);
        wednesday= (TextView) view.findViewById(R.id.wednesday);
        wednesday.setOnClickListener(this);
        thursday= (TextView) view.findViewById(R.id.thursday);
        thursday.setOnClickListener(this);
        friday= (TextView) view.findViewById(R.id.friday);
        friday.setOnClickListener(this);
        saturday= (TextView) view.findViewById(R.id.saturday);
        saturday.setOnClickListener(this);
        sunday= (TextView) view.findViewById(R.id.sunday);
        sunday.setOnClickListener(this);
        titleProgramText= (TextView) view.findViewById(R.id.title_program_text);
        titleProgramText.setText(producer);
        // Each branch highlights one day with the same styling as the onClick branch for that day
        // number, so a style change has to be made in both places.
        if("1".equals(mWay)){
            // The selected tab gets a darker background with more alpha and brighter text
            // (#70ffffff instead of #50ffffff). The two end tabs use drawables instead of flat
            // colours and switch to their _dark variant when selected.
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_dark));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#70ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));}
        else if("2".equals(mWay)){
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#99000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#70ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if("3".equals(mWay)){
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#99000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#70ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if("4".equals(mWay)){
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#99000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#70ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if("5".equals(mWay)){
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#99000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#70ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if("6".equals(mWay)){
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#99000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#70ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if("7".equals(mWay)){
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_dark));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#70ffffff"));
        }
    }

    /**
     * Compares v by identity with the seven tab views; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if(v==monday){
            // day is set before getWeekList because that method reads it for the request.
            day = 1;
            // The request is sent before the tabs are restyled; the list keeps its old rows until
            // the reply arrives.
            getWeekList();
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_dark));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#70ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if(v==tuesday){
            // Same pattern for Tuesday: request day 2, then move the highlight to tuesday.
            day = 2;
            getWeekList();
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#99000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#70ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if(v==wednesday){
            // Day 3; the highlight moves to wednesday.
            day = 3;
            getWeekList();
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#99000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#70ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if(v==thursday){
            // Day 4; the highlight moves to thursday.
            day = 4;
            getWeekList();
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#99000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#70ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if(v==friday){
            // Day 5; the highlight moves to friday.
            day = 5;
            getWeekList();
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#99000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#70ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if(v==saturday){
            // Day 6; the highlight moves to saturday.
            day = 6;
            getWeekList();
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#99000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_light));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#70ffffff"));
            sunday.setTextColor(Color.parseColor("#50ffffff"));

        }else if(v==sunday){
            // Day 7; sunday gets the dark end drawable and the others go back to their light
            // styles.
            day = 7;
            getWeekList();
            monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_up_light));
            tuesday.setBackgroundColor(Color.parseColor("#66000000"));
            wednesday.setBackgroundColor(Color.parseColor("#66000000"));
            thursday.setBackgroundColor(Color.parseColor("#66000000"));
            friday.setBackgroundColor(Color.parseColor("#66000000"));
            saturday.setBackgroundColor(Color.parseColor("#66000000"));
            sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_bottom_dark));
            monday.setTextColor(Color.parseColor("#50ffffff"));
            tuesday.setTextColor(Color.parseColor("#50ffffff"));
            wednesday.setTextColor(Color.parseColor("#50ffffff"));
            thursday.setTextColor(Color.parseColor("#50ffffff"));
            friday.setTextColor(Color.parseColor("#50ffffff"));
            saturday.setTextColor(Color.parseColor("#50ffffff"));
            sunday.setTextColor(Color.parseColor("#70ffffff"));

        }
    }

    /**
     * Applies any successful reply delivered to this listener; a failed reply leaves the current
     * list and adapter unchanged.
     */
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (result.getSuccess()) {
            try {
                // The unchecked cast assumes the data is a list of NewProgram. If it is not a List
                // the exception is caught and ignored, and the previous rows stay on screen.
                programWeekList = (List)result.getData();
                programWeekAdapter.setData(programWeekList);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Drops the retained view so it is not reused, and cancels the pending request so no reply
     * arrives after destruction.
     */
    @Override
    public void onDestroy() {
        view = null;
        if (rt != null) {
            // Cancels the most recent request; earlier requests were cancelled when their token
            // was replaced.
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }
    /**
     * Removes the retained view from its old parent, so the next onCreateView can return it
     * without it already belonging to a container.
     */
    @Override
    public void onDestroyView() {
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }
}

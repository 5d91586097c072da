/*
 * Shows a full-screen dialog where the user picks one of a program's scheduled times and sets a
 * reminder clock for it. show parses the times from the program, gives that same list to
 * LiveClockTimeAdapter for the grid, and opens the dialog. Grid taps change isChoice on that
 * shared list. For a logged-in user the open button posts the chosen time through DataManager, and
 * onRecvResult adds the local clock only when the server answers 1. A logged-out user gets the
 * local clock at once. Every dismissal runs onDismiss, which shows the points toast for the Point
 * given to show.
 */
package org.velbevik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ClockSettingEnity;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.ClockTimeUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;


public class LiveClockDialog implements DialogInterface.OnDismissListener, View.OnClickListener, OnRecvResultListener{

    public Dialog liveclock;
    private Context context;
    private Program program;
    private LayoutInflater inflater;
    private GridView gridView;
    private TextView cancleTextView;
    private TextView openClockTextView;
    private ArrayList<ClockSettingEnity> clockSettingEnities;
    private LiveClockTimeAdapter adapter;
    /**
     * Kept from show so onDismiss can pass it to MyDialogUtil.pointToast when the dialog closes.
     */
    private Point point;
    /**
     * Non-null while a clock request is pending. onClick refuses to send another one until
     * onRecvResult clears it.
     */
    private ResultToken resultToken;

    /**
     * Six items is three rows of the two-column grid. Above this count the grid height is capped
     * by setListViewHeightBasedOnChildren.
     */
    private final static int MAX_SHOW_NUM = 6;
    /**
     * Sent as the "t" parameter of the clock request.
     */
    private final static int ADD_CLOCK = 0;

    private int eggFlowerType = -1;

    public LiveClockDialog(Context con) {

        try {
            context = con;
            clockSettingEnities = new ArrayList<ClockSettingEnity>();
            adapter = new LiveClockTimeAdapter(context);
            inflater = LayoutInflater.from(context);

            liveclock = new Dialog(context, R.style.dialog);
            // With both the outside touch and back cancel turned off, only the two buttons close
            // the dialog.
            liveclock.setCanceledOnTouchOutside(false);
            liveclock.setCancelable(false);
            // Any close, whether by cancel(), dismiss() or a button, ends in onDismiss and so in
            // the points toast.
            liveclock.setOnDismissListener(this);
			InflateAgent.beginInflate(inflater,R.layout.live_clock_layout,null);
			View v= InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

            liveclock.setContentView(v);

            Window window = liveclock.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);

            cancleTextView = (TextView) v.findViewById(R.id.live_clock_cancle);
            openClockTextView = (TextView) v.findViewById(R.id.live_clock_open);
            gridView = (GridView) v.findViewById(R.id.live_clock_time_gridview);
            gridView.setAdapter(adapter);
            // The grid and the dialog share one list, so setting isChoice here and calling
            // notifyDataSetChanged redraws the selected background. Exactly one item ends up
            // chosen.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clockSettingEnities != null) {
                        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
                            clockSettingEnities.get(i).isChoice = (i == position);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            cancleTextView.setOnClickListener(this);
            openClockTextView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses -1 as the eggFlowerType, the same value the field starts with.
     */
    public void show(Program mProgram, Point mPoint) {
        try {
            show(mProgram, mPoint, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Program mProgram, Point mPoint, int mEggFlowerType) {
        try {
            point = mPoint;
            program = mProgram;

            eggFlowerType = mEggFlowerType;
            // The parsed list replaces the previous one. If it is null or empty the method returns
            // and the dialog is not shown.
            clockSettingEnities = ClockTimeUtils.parseTheClockTimeBySchedule(program);
            if (clockSettingEnities == null || clockSettingEnities.size() == 0) {
                return;
            }
            // This clears the list the adapter held from the last show before the new list is
            // handed over.
            adapter.removeAll();
            // With a single time the grid is not filled. onClick then treats index 0 as chosen
            // without any tap.
            if (clockSettingEnities != null && clockSettingEnities.size() > 1) {
                gridView.setVisibility(View.VISIBLE);
                adapter.setData(clockSettingEnities);
                if (clockSettingEnities.size() > MAX_SHOW_NUM) {
                    setListViewHeightBasedOnChildren();
                }

            }

            liveclock.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fixes the grid height to three rows so that longer lists scroll. It measures items 0, 2 and
     * 4, one per row, and adds a spacing dimension for each. For example, rows of 40px with 10px
     * spacing give 150px, plus the bottom dimension. show calls it only when there are more than
     * six items, so those positions exist.
     */
    public void setListViewHeightBasedOnChildren() {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Two columns per row: measure one item of each visible row
            for (int i = 0; i < MAX_SHOW_NUM; i = i + 2) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight()
                        + context.getResources().getDimensionPixelOffset(R.dimen.x_9_67);
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight
                    + context.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
            gridView.setLayoutParams(params);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // A null point or one with no positive points shows nothing.
            MyDialogUtil.pointToast(context, point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Passes the click to ClickAgent before the dialog handles it.
        ClickAgent.onClick(this,v);
        try {

            if (v == cancleTextView) {
                liveclock.cancel();
            } else if (v == openClockTextView) {
                // If more than one item is chosen, the last one wins. The grid click handler
                // allows only one.
                int index = -1;
                for (int i = 0; i < clockSettingEnities.size(); i++) {
                    if (clockSettingEnities.get(i).isChoice == true) {
                        index = i;
                    }
                }
                if (clockSettingEnities.size() == 1) {
                    index = 0;
                }
                // Nothing chosen: a toast asks the user to pick a time and the dialog stays open.
                if (index == -1) {
                    ToastUtil.showToast(context, "请选择一个节目时间");
                    return;
                }
                final ClockSettingEnity clockSettingEnity = clockSettingEnities.get(index);


                if (UserCenter.getInstance().isLogin()) {
                    // A tap while a request is pending is ignored and the dialog stays open.
                    if (resultToken != null) return;
                    HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
                    // These keys must match the ones onRecvResult reads back from
                    // resultToken.getObject().
                    objectHashMap.put("program", program);
                    objectHashMap.put("clockSettingEnity", clockSettingEnity);
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("p", program.programId);
                    // The time and its day string are sent joined by "|".
                    param.put("v", clockSettingEnity.clockTime + "|" + clockSettingEnity.dayString);
					param.put("t", ADD_CLOCK);
                    resultToken= DataManager.getInstance().getData("post_program_clock", this, param, objectHashMap);
                } else {
                    ClockTimeUtils.addClock(context, program, clockSettingEnity);
                }

                // The dialog closes while the request is still pending. The answer still arrives
                // at this object through onRecvResult.
                liveclock.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Answers to any token other than the pending one are ignored.
			if (resultToken != this.resultToken) return;
			HashMap<String, Object> param = (HashMap<String, Object>) resultToken.getObject();
			final Program mProgram = (Program) param.get("program");
			final ClockSettingEnity mClockSettingEnity = (ClockSettingEnity) param.get("clockSettingEnity");
			// Clearing the token lets the next tap on the open button send a new request.
			this.resultToken = null;

			if (result.getSuccess() && result.getData() != null) {
				Integer data = (Integer) result.getData();
				// Only a result of 1 counts as success, and only then is the clock added on the
				// device. Any other value, a failure or null data shows a failure toast.
				if (data == 1) {
					ToastUtil.showToast(context, "成功添加闹钟");
					ClockTimeUtils.addClock(context, mProgram, mClockSettingEnity);
				} else {
					ToastUtil.showToast(context, "闹钟设置失败~");
				}
			} else {
				ToastUtil.showToast(context, "闹钟设置失败~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing if the dialog is not currently showing.
	 */
	public void dismiss() {
        if (liveclock != null && liveclock.isShowing()) {
            liveclock.dismiss();
        }
    }


}

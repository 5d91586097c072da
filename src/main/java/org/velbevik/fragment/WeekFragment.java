/*
 * Lets the user pick days of the week for a clock: the "dayArray" argument holds one string per
 * day, and each box is checked unless its entry is "0". Pressing back writes "1" or "0" for every
 * box into that same array, passes it to the ClockCallBack, and pops the fragment. setmCallBack
 * must be called before back is pressed.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.callback.ClockCallBack;
import org.velbevik.callback.NavigateCallback;

public class WeekFragment extends Fragment implements View.OnClickListener {

  private View mView;
  private ClockCallBack mCallBack;
  private ImageView backView;
  
  private CheckBox monCheck;
  private CheckBox tuesCheck;
  private CheckBox wedCheck;
  private CheckBox thurCheck;
  private CheckBox friCheck;
  private CheckBox satCheck;
  private CheckBox sunCheck;
  
  private String[] dayArray;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (mView == null) {
    	mView = inflater.inflate(R.layout.fragment_week, container, false);
    	backView = (ImageView) mView.findViewById(R.id.week_back);
    	backView.setOnClickListener(this);
    	
    	dayArray = this.getArguments().getStringArray("dayArray");
    	monCheck = (CheckBox) mView.findViewById(R.id.week_mon);
    	tuesCheck = (CheckBox) mView.findViewById(R.id.week_tues);
    	wedCheck = (CheckBox) mView.findViewById(R.id.week_wed);
    	thurCheck = (CheckBox) mView.findViewById(R.id.week_thur);
    	friCheck = (CheckBox) mView.findViewById(R.id.week_fir);
    	satCheck = (CheckBox) mView.findViewById(R.id.week_sat);
    	sunCheck = (CheckBox) mView.findViewById(R.id.week_sun);
    	// Index order starts on Sunday: 0 is Sunday, 1 Monday up to 6 Saturday, and dayArray must
    	// use the same order.
    	checkBoxs = new CheckBox[]{sunCheck,monCheck,tuesCheck,wedCheck,thurCheck,friCheck,satCheck};
    	
    }
    // Outside the null check, so the boxes are re-synced from dayArray each time the view is
    // created.
    setCheckBoxValue();
    return mView;
  }
  
  @Override
  public void onDestroyView() {
    if (mView.getParent() != null) {
      ((ViewGroup) mView.getParent()).removeView(mView);
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Clearing the cached view makes the next onCreateView inflate a new one.
    mView = null;
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    
	if (v == backView) {
		// Writes into the array taken from the arguments, so the callback gets that same array,
		// now updated.
		getCheckBoxValue();
		mCallBack.callBack(dayArray);
		((NavigateCallback) getActivity()).popFragment();
	}
  }
  private CheckBox[] checkBoxs;
  
  private void setCheckBoxValue(){
	for (int i = 0; i < dayArray.length; i++) {
		// Any value other than "0" counts as checked; e.g. {"0","1","1","1","1","1","0"} checks
		// Monday to Friday.
		if(dayArray[i].equals("0"))
			checkBoxs[i].setChecked(false);
		else
			checkBoxs[i].setChecked(true);
	}
  }
  
  private void getCheckBoxValue(){
	for (int i = 0; i < checkBoxs.length; i++) {
		if (checkBoxs[i].isChecked()) {
			dayArray[i] = "1";
		}else 
			dayArray[i] = "0";
	}  
  }
  public void setmCallBack(ClockCallBack mCallBack){
	  this.mCallBack = mCallBack;
  }
}

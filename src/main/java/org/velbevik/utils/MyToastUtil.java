/*
 * Static helpers that show messages as Toasts and show point and live-clock dialogs held in static
 * fields. The Toast methods skip null, empty or blank text and a null context. The dialog fields
 * must be assigned elsewhere before use; the dialog calls swallow any exception, so an unset
 * dialog simply shows nothing. LiveClockDialog takes a different Program class, which toAjProgram
 * produces by a Gson round trip.
 */
package org.velbevik.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

import org.velbevik.entity.Point;
import org.velbevik.entity.Program;
import org.velbevik.myview.IntegralDialog;
import org.velbevik.dialogs.LiveClockDialog;
import org.json.JSONException;
import org.json.JSONObject;

public class MyToastUtil {
	public static IntegralDialog integralDialog;
	public static LiveClockDialog liveClockDialog;
	public static Dialog sendDialog;
	public static void MyToast(String content,Context context,int time){
		if (content != null && !content.equals("")
				&& content.trim().length() > 0 && !content.trim().equals("")) 
		{
			if(context != null&&content!=null) {
				// A time of 0 gives LENGTH_LONG; any other value gives LENGTH_SHORT.
				int showTime = time == 0 ? Toast.LENGTH_LONG
						: Toast.LENGTH_SHORT;
				Toast.makeText(context, content, showTime).show();
			}
		}
		
	}
	public static void ShowToast(String content,Context context){
		if (content != null && !content.equals("")
				&& content.trim().length() > 0 && !content.trim().equals("")) 
		{
			if(context != null&&content!=null) {
				Toast toast =Toast.makeText(context, content, Toast.LENGTH_SHORT);
				// Centred on screen instead of the default bottom position.
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		
	}
	public static void ShowToastNew(String content,Context context){
		if (content != null && !content.equals("")
				&& content.trim().length() > 0 && !content.trim().equals("")) 
		{
			if(context != null&&content!=null) {
				try {
					if (!content.equalsIgnoreCase("")) {
						Toast toast =Toast.makeText(context, content, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
			 
				} catch (Exception e) {
				}
			}
		}
		
	}
	/* 显示得到的积分 */
	public static void pointToast(Context context,String pointString){

		String point;
		if (pointString != null) {
			try {
				// getString returns the "point" value as text, which is then parsed as a Point;
				// invalid JSON or a missing key logs the error and returns.
				point = new JSONObject(pointString).getString("point");	
			} catch (JSONException e) {
				e.printStackTrace();
				return;
				
			}
			

			// Blank point text is ignored.
			if (point != null && !point.trim().equals("")
					&& point.trim().length() > 0 && !point.equals("")) {
				Type type = new TypeToken<Point>() {
				}.getType();
				try {
					GsonBuilder gb = new GsonBuilder();
					Gson gson = gb.create();
					Point point1 = gson.fromJson(point, type);
					if (point1 != null) {

						pointToast(context, point1);
					}
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}

			}
		}
	}
	public static void pointToast(Context context,Point point1){
		try {
			// A dialog appears only when points is above zero.
			if (context != null && point1!=null && point1.points>0) {
				integralDialog.show(point1);
			}
		} catch (Exception e) {
			 
		}
	}
	public static void pointToastAndSendGift(Program program,Point point,int eggFlowerType){
		if (point != null&&program!=null) {
			try {
				integralDialog.showAndSendGift(program, point, eggFlowerType);
			} catch (Exception e) {

			}
		}
	}
	public static void LiveClockToast(Program program,Point point){


		if (program!=null) {
			try {
				liveClockDialog.show(toAjProgram(program),point);
			} catch (Exception e) {
			 
			}
		}
		

	}
	public static void LiveClockToast(Program program,Point point,int eggFlowerType){
		if (program!=null) {
			try {
				liveClockDialog.show(toAjProgram(program),point,eggFlowerType);
			} catch (Exception e) {
			 
			}
		}
	}

	// LiveClockDialog takes the ajhttp bean of the same program; the fields carry over by name
	private static com.example.ajhttp.retrofit.module.program.bean.Program toAjProgram(Program program) {
		Gson gson = new Gson();
		// Fields with no counterpart in the target class are left at their default values.
		return gson.fromJson(gson.toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class);
	}
}

/*
 * Static helpers that show the points dialog and open the live clock dialog. The points can come
 * as a JSON string whose "point" field holds JSON for a Point, which Gson parses before the call
 * moves on to the Point overload. Bad input and runtime errors are swallowed, so callers never see
 * an exception.
 */
package org.velbevik.dialogs;

import android.content.Context;
import android.text.TextUtils;

import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.velbevik.entity.Point;
import org.velbevik.myview.IntegralDialog;
import org.json.JSONException;
import org.json.JSONObject;


public class MyDialogUtil {

    public static void pointToast(Context context, String pointString) {

        // An empty string or a null context returns at once. A missing or malformed "point" field
        // returns after printing the stack trace.
        if(TextUtils.isEmpty(pointString) || context==null) return;
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject(pointString);
            data = jsonObject.getString("point");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if(TextUtils.isEmpty(data)) return;
        try {
            Type type = new TypeToken<Point>() {}.getType();
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            Point point = gson.fromJson(data, type);
            if(point!=null)
                pointToast(context, point);
        } catch (Exception e){}
    }

    public static void pointToast(Context context, Point point) {
        pointToast(context, point, null);
    }

    public static void pointToast(Context context, Point point, IntegralDialog.OnDismissListener onDismissListener) {
        try {
            // The dialog appears only when the point carries more than zero points. Zero or
            // negative values show nothing.
            if (context != null && point != null && point.points > 0) {
                IntegralDialog pointAddOrSubToast = new IntegralDialog(context);
                pointAddOrSubToast.setOnDismissListener(onDismissListener);
                pointAddOrSubToast.show(point);
            }
        } catch (Exception e){}
    }

    /**
     * Builds a new LiveClockDialog on every call. A null program opens nothing.
     */
    public static void showLiveClockDialog(Context context, Program program, Point point) {
        if (program != null) {
            try {
                LiveClockDialog liveClockDialog = new LiveClockDialog(context);
                liveClockDialog.show(program, point);
            } catch (Exception e){}
        }
    }

}

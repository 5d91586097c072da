/*
 * Builds its dialog in code rather than from a layout. addSheetItem collects items in a list;
 * builder turns them into fixed-height text rows in a vertical LinearLayout and wraps that in a
 * full-width Dialog anchored at the bottom; show calls builder only when no dialog exists yet.
 * Because of this shared dialog field, items added after builder has run do not appear until
 * builder is called again, and each builder call replaces the previous Dialog.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单: items are added in order and shown above a "取消" row; tapping an item
 * dismisses the sheet and reports the item's 1-based position. Theme 1 is the dark sheet (on the
 * background set by setBgResId), any other theme the light one.
 */
public class ActionSheetDialog {

    /**
     * Item text colours; getColor parses the hex string again on each call.
     */
    public enum SheetItemColor {
        BLACK("#222222"), WHITE("#FFFFFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public int getColor() {
            return Color.parseColor(color);
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * The cancel row never calls this.
         */
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    private final List<SheetItem> items = new ArrayList<>();
    private Dialog dialog;
    private int theme = 0;
    /**
     * A bgResId of 0 means no background resource is set; builder then uses a plain colour.
     */
    private int bgResId = 0;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public ActionSheetDialog setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public ActionSheetDialog setBgResId(int bgResId) {
        this.bgResId = bgResId;
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null colour becomes BLACK, so builder can call getColor on every item; a null listener
        // is kept, and its row just closes the sheet.
        items.add(new SheetItem(name, color == null ? SheetItemColor.BLACK : color, listener));
        return this;
    }

    /**
     * Builds the dialog from the items added so far.
     */
    public ActionSheetDialog builder() {
        boolean dark = theme == 1;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The background resource is used only in the dark theme; the light sheet is always white,
        // and the dark one falls back to #333333 when no resource is set.
        if (dark && bgResId != 0) {
            root.setBackgroundResource(bgResId);
        } else {
            root.setBackgroundColor(dark ? Color.parseColor("#333333") : Color.WHITE);
        }
        dialog = new Dialog(context, R.style.dialog);
        for (int i = 0; i < items.size(); i++) {
            final SheetItem item = items.get(i);
            // Captured for each iteration: i = 2 gives which = 3 for the third row added.
            final int which = i + 1;
            TextView tv = createRow(item.name, item.color.getColor());
            tv.setOnClickListener(v -> {
                dialog.dismiss();
                if (item.listener != null) {
                    item.listener.onClick(which);
                }
            });
            root.addView(tv);
        }
        TextView cancel = createRow("取消", dark ? Color.parseColor("#999999") : Color.parseColor("#666666"));
        // The cancel row only dismisses; unlike the item rows, it runs no listener.
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel);

        // MATCH_PARENT width with WRAP_CONTENT height lets the sheet grow with the number of 50dp
        // rows; three items plus cancel give 200dp.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the root's own background visible; with
            // gravity BOTTOM and zero offsets, the sheet sits flush with the bottom edge of the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public void show() {
        // The dialog is built only on the first show; later shows reuse it until builder is called
        // again.
        if (dialog == null) {
            builder();
        }
        dialog.show();
    }

    private TextView createRow(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // 50dp converted to pixels for this screen, for example 150 px at density 3.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tv.setVisibility(View.VISIBLE);
        return tv;
    }
}

/*
 * Draws an icon followed by a single line of white title text, sizing both from one font size. The
 * padding is half the font size. The icon is a square whose side is the font size, and the view is
 * the font size plus one padding above and one below. setMenuValue fills in the children, and
 * setFontSize has to be given a non-zero value before measuring, because at the default of 0 the
 * icon measures 0 by 0 and the view has zero height.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.framework.entity.MenuValue;

class MenuView extends ViewGroup {

   private ImageView iconView;
   private TextView titleView;
   private int fontSize;

   public MenuView(Context context) {
      super(context);
      iconView = new ImageView(context);
      addView(iconView);

      titleView=new TextView(context);
      titleView.setTextColor(Color.WHITE);
      titleView.setIncludeFontPadding(false);
      addView(titleView);
   }

   public void setMenuValue(MenuValue menuValue) {
      iconView.setImageResource(menuValue.iconResourceNormal);
      titleView.setText(menuValue.title);
   }

   public void setFontSize(int fontSize) {
      if (this.fontSize != fontSize) {
         this.fontSize = fontSize;
         this.invalidate();
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int padding = getPadding();
      // Example: fontSize 40 gives padding 20 and a height of 80.
      int viewHeight=fontSize+padding*2;
      iconView.measure(MeasureSpec.makeMeasureSpec(fontSize,MeasureSpec.EXACTLY)
         , MeasureSpec.makeMeasureSpec(fontSize,MeasureSpec.EXACTLY));

      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
      // A multiplier of 0 with viewHeight added makes each line's height exactly viewHeight,
      // whatever the font metrics are.
      titleView.setLineSpacing(viewHeight,0.f);
      titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
         , MeasureSpec.makeMeasureSpec(fontSize,MeasureSpec.EXACTLY));

      // Three paddings make up the margins: left, between the icon and the title, and right.
      // Example: fontSize 40 with a 120 px title gives 40 + 120 + 60 = 220.
      int viewWidth=iconView.getMeasuredWidth()+titleView.getMeasuredWidth()+padding*3;
      setMeasuredDimension(viewWidth,viewHeight);
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      int padding = getPadding();
      iconView.layout(padding,padding,padding+iconView.getMeasuredWidth(),padding+iconView.getMeasuredHeight());
      int offset=padding+iconView.getMeasuredWidth();
      // The title starts one padding past the icon's right edge.
      titleView.layout(offset+padding,padding,offset+padding+titleView.getMeasuredWidth(),padding+titleView.getMeasuredHeight());
   }

   /**
    * Truncates toward zero, so fontSize 25 gives 12.
    */
   private int getPadding() {
      return (int)(fontSize*0.5f);
   }
}

/*
 * Draws the post screen's tool bar: four tool icons, each with a white word over it, and a
 * right-aligned counter of entered length over its maximum. Boxes are set on a 1080×130 design
 * canvas and scaled to the real size in onMeasure. The owner switches each icon between its
 * pictures by number through the set...ViewType methods and updates the counter through setMaxNum
 * and setLeftNum.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.support.frame.utils.ScreenSize;

import org.velbevik.R;

public class TopicLineView extends ViewGroup {
    /**
     * Design canvas of 1080×130; all boxes below use these units.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 130, 1080, 130, 0, 0, ViewLayout.FILL);
    /**
     * Icons are 90×90 boxes at x 50, 180, 310 and 440, 130 units apart, and all four share the
     * same vertical placement arguments.
     */
    private ViewLayout imageLayout = standardLayout.createChildBaseV(90, 90, 50, (float) 0.5, (float) -0.5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout voiceLayout = standardLayout.createChildBaseV(90, 90, 180, (float) 0.5, (float) -0.5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout emojiLayout = standardLayout.createChildBaseV(90, 90, 310, (float) 0.5, (float) -0.5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout calendarLayout = standardLayout.createChildBaseV(90, 90, 440, (float) 0.5, (float) -0.5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The counter box is 250 wide starting at 790, so it ends at 1040, 40 units from the right
     * edge; its text is right-aligned inside.
     */
    private ViewLayout leftNumberLayout = standardLayout.createChildBaseV(250, 130, 790, (float) 0.5, (float) -0.5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    public ImageView imageView, voiceView, emojiView, calendarView;
    public TextView leftNumberView;
    // The tools' words over their pictures: 图片, 语音, 表情, 日历.
    private TextView imageWordView, voiceWordView, emojiWordView, calendarWordView;

    /**
     * Denominator of the counter; 0 until setMaxNum is called.
     */
    private int maxNum;

    public TopicLineView(Context context) {
        super(context);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.input_layout_back_new));
        imageView = new ImageView(context);
        // Ten scaled units of padding on each side shrink the picture inside its 90-unit box.
        imageView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.post_image_common_topic);
        addView(imageView);
        // Each word is added right after its icon, so it is drawn on top of it.
        imageWordView = addWord(R.string.live_room_input_photo);
        voiceView = new ImageView(context);
        voiceView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
        voiceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        voiceView.setImageResource(R.mipmap.post_record_common_topic);
        addView(voiceView);
        voiceWordView = addWord(R.string.topic_words_voice);
        emojiView = new ImageView(context);
        emojiView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
        emojiView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        emojiView.setImageResource(R.mipmap.emoji_icon_topic);
        addView(emojiView);
        emojiWordView = addWord(R.string.live_room_input_emoji);
        calendarView = new ImageView(context);
        calendarView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
        calendarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        calendarView.setImageResource(R.mipmap.post_topic_calendar_topic);
        addView(calendarView);
        calendarWordView = addWord(R.string.topic_words_calendar);
        leftNumberView = new TextView(context);
        leftNumberView.setIncludeFontPadding(false);
        leftNumberView.setTextColor(getResources().getColor(R.color.standard_3));
        leftNumberView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        leftNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
        addView(leftNumberView);
    }

    /**
     * 0 is the normal icon, 1 the open-panel icon and 2 the icon for chosen content; any other
     * value leaves the icon as it is.
     */
    public void setImageViewType(int type) {
        if (type == 0) {
            imageView.setImageResource(R.mipmap.post_image_common_topic);
        } else if (type == 1) {
            imageView.setImageResource(R.mipmap.post_image_choicing_topic);
        } else if (type == 2) {
            imageView.setImageResource(R.mipmap.post_image_choiced_topic);
        }
    }

    public void setVoiceViewType(int type) {
        if (type == 0) {
            voiceView.setImageResource(R.mipmap.post_record_common_topic);
        } else if (type == 1) {
            voiceView.setImageResource(R.mipmap.post_record_choicing_topic);
        } else if (type == 2) {
            voiceView.setImageResource(R.mipmap.post_record_choiced_topic);
        }
    }

    public void setCalendarViewType(int type) {
        if (type == 0) {
            calendarView.setImageResource(R.mipmap.post_topic_calendar_topic);
        } else if (type == 1) {
            calendarView.setImageResource(R.mipmap.post_topic_calendaring_topic);
        } else if (type == 2) {
            calendarView.setImageResource(R.mipmap.post_topic_calendared_topic);
        }
    }

    /**
     * Only 0 and 1 exist here; 2 or any other value leaves the icon unchanged.
     */
    public void setEmojiViewType(int type) {
        if (type == 0) {
            emojiView.setImageResource(R.mipmap.emoji_icon_topic);
        } else if (type == 1) {
            emojiView.setImageResource(R.mipmap.emoji_icon_choice_topic);
        }
    }

    /** A word over a tool's picture (white, shadowed), laid out in its box; touches go on to the picture. */
    private TextView addWord(int word) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        // The size is in scaled pixels, so it follows the user's font setting rather than the
        // design scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(3, 0, 0, Color.BLACK);
        addView(view);
        return view;
    }

    public void setMaxNum(int num) {
        maxNum = num;
    }

    public void setLeftNum(int leftNum) {
        // Writes entered over maximum, e.g. 3/2000 once PostTopicView has set the maximum to 2000.
        leftNumberView.setText(String.format("%s/%s", String.valueOf(leftNum), String.valueOf(maxNum)));
        leftNumberView.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Scales the canvas to the given size and then each child box.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(emojiLayout, imageLayout, voiceLayout, calendarLayout, leftNumberLayout);
        imageLayout.measureView(imageView);
        voiceLayout.measureView(voiceView);
        leftNumberLayout.measureView(leftNumberView);
        emojiLayout.measureView(emojiView);
        calendarLayout.measureView(calendarView);
        // Words are measured in their icons' boxes, so centre gravity puts each one in the middle
        // of its picture.
        imageLayout.measureView(imageWordView);
        voiceLayout.measureView(voiceWordView);
        emojiLayout.measureView(emojiWordView);
        calendarLayout.measureView(calendarWordView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        imageLayout.layoutView(imageView);
        voiceLayout.layoutView(voiceView);
        leftNumberLayout.layoutView(leftNumberView);
        emojiLayout.layoutView(emojiView);
        calendarLayout.layoutView(calendarView);
        // Words are laid out after the icons in the same boxes, matching their measurement above.
        imageLayout.layoutView(imageWordView);
        voiceLayout.layoutView(voiceWordView);
        emojiLayout.layoutView(emojiWordView);
        calendarLayout.layoutView(calendarWordView);
    }
}

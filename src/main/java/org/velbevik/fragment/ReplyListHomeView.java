/*
 * Builds the reply screen: a list whose first header is the full topic, a bottom input bar, and a
 * picture panel made of a backdrop, a three-column grid, a picked-image view and a hint. All the
 * panel parts start hidden. Child geometry lives in ViewLayout objects declared against a 1080 by
 * 1920 frame, which onMeasure scales to the real size before measuring. In that pass hidden panel
 * parts get zero height, and the list and input bar are shifted by offsets taken from the input's
 * measured height and the panel. beginInput and endInput show and hide the bar and keyboard, and a
 * height drop in onSizeChanged closes the panel and starts input. Long-pressing the topic header
 * offers to copy its subject and content through the hosting context.
 */
package org.velbevik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.callback.SystemCopyCallback;
import org.velbevik.entity.Topic;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.ReplyPicView;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.view.FullTopicItemView;
import org.velbevik.view.ListView;
import org.velbevik.view.PicInputView;

class ReplyListHomeView extends ViewGroup implements View.OnLongClickListener {

    /**
     * Frame that every child below is declared in; the children line up on its 1920 bottom edge,
     * for example the input box at 1800 with height 120, the 810-high panel at 1110 and the
     * 80-high hint at 1840.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.FILL);
    private ViewLayout replyListLayout = standardLayout.createChildLT(1080, 1920, 0, 0, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
    private ViewLayout inputLayout = standardLayout.createChildLT(1080, 120, 0, 1800, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);
    private ViewLayout picManagerLayout = standardLayout.createChildLT(1080, 810, 0, 1110, ViewLayout.CW | ViewLayout.LB
            | ViewLayout.SLB);
    private ViewLayout selectPicLayout = standardLayout.createChildLT(280, 280, 66, 1176, ViewLayout.LB | ViewLayout.SLB
            | ViewLayout.CW);
    private ViewLayout gridLayout = standardLayout.createChildLT(1000, 695, 60, 1182, ViewLayout.LB | ViewLayout.SLB
            | ViewLayout.CW);
    private ViewLayout hintLayout = standardLayout.createChildLT(1080, 80, 0, 1840, ViewLayout.CW | ViewLayout.LB
            | ViewLayout.SLB);

    public Context context;
    public ListView listView;
    public FullTopicItemView topicItemView;
    public PicInputView inputView;
    public View picManagerView;
    public GridView gridView;
    public ReplyPicView imageView;
    public TextView hintTextView;
    public MyTextWatcher myTextWatcher;

    /**
     * Must be set through setTopic before the header can be long-pressed, since onLongClick reads
     * its subject and content without a null check.
     */
    private Topic topic;
    /**
     * First visible list position and that row's top pixel offset, saved when the list detaches
     * and reapplied when it reattaches.
     */
    private int index;
    private int top;

    public ReplyListHomeView(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(getResources().getColor(R.color.color_default_background));

        listView = new ListView(context) {

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // restore the scroll position saved on detach
                invalidate();
                // listView is the outer field, which refers to this same list only once the
                // constructor has assigned it; the check skips the restore before then.
                if (listView != null) {
                    listView.setSelectionFromTop(ReplyListHomeView.this.index, ReplyListHomeView.this.top);
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (listView != null) {
                    ReplyListHomeView.this.index = listView.getFirstVisiblePosition();
                    // With no rows attached getChildAt returns null and the offset falls back to
                    // 0, so the restore lands at the top of the saved position.
                    View v = listView.getChildAt(0);
                    ReplyListHomeView.this.top = v == null ? 0 : v.getTop();
                }
            }

        };

        listView.setEmptyEnable(false);
        listView.setDividerNull();

        // Added first, so the list is drawn beneath every view added later and the input bar and
        // panel paint over its lower part.
        addView(listView);

        topicItemView = new FullTopicItemView(context);
        listView.addHeaderView(topicItemView);
        // Both the header and its content view carry the listener, so a long press on either
        // reaches onLongClick.
        topicItemView.contentView.setOnLongClickListener(this);
        topicItemView.setOnLongClickListener(this);

        inputView = new PicInputView(context);
        inputView.setVisibility(View.GONE);
        inputView.setHint("我也聊两句");
        myTextWatcher = new MyTextWatcher(MyTextWatcher.TEXTREPLY,context);
        inputView.addTextchangListener(myTextWatcher);
        addView(inputView);

        picManagerView = new View(context);
        picManagerView.setBackgroundColor(getResources().getColor(R.color.messsage_background));
        picManagerView.setVisibility(View.GONE);
        // swallow clicks so they don't reach the views underneath
        picManagerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        addView(picManagerView);

        gridView = new GridView(context);
        // Three columns across the grid box, which is 1000 wide in the reference frame.
        gridView.setNumColumns(3);

        gridView.setVisibility(View.GONE);
        // A color of 0 is fully transparent, so pressed grid cells show no selection highlight.
        gridView.setSelector(new ColorDrawable(0));
        addView(gridView);

        imageView = new ReplyPicView(context);
        imageView.setVisibility(View.GONE);
        addView(imageView);

        hintTextView = new TextView(context);
        hintTextView.setText("可回复1张图");
        hintTextView.setTextColor(context.getResources().getColor(R.color.line_gray_color));
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setVisibility(View.GONE);
        addView(hintTextView);

    }

    public void setTopic(Topic topic) {
        this.topic = topic;
        topicItemView.setTopic(topic);

    }

    public void beginInput() {

        inputView.setVisibility(View.VISIBLE);

        // Focus must reach the edit text before showSoftInput, because the input method opens only
        // for the focused view.
        inputView.getEditText().requestFocus();

        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView.getEditText(), 0);

    }

    public void endInput(boolean clearText) {

        inputView.getEditText().clearFocus();

        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the edit text's window token. After that, every panel
        // part is set to GONE, so the next measure pass gives the panel zero height and no list
        // offset.
        imm.hideSoftInputFromWindow(inputView.getEditText().getWindowToken(), 0);

        inputView.endPost(clearText);
        inputView.setVisibility(View.GONE);
        picManagerView.setVisibility(View.GONE);
        hintTextView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);

    }

    @Override
    public boolean canResolveLayoutDirection() {
        return super.canResolveLayoutDirection();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the spec mode and become the target size for scaling
        // all the layouts.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(widthSize, heightSize)
                .scaleChildLayouts(replyListLayout, inputLayout, picManagerLayout, gridLayout, selectPicLayout, hintLayout);
        picManagerLayout.measureView(picManagerView);
        selectPicLayout.measureView(imageView);
        gridLayout.measureView(gridView);
        // Each panel part is measured first and its real height is then zeroed when hidden, so a
        // GONE part takes no space even though measureView ran on it.
        if (picManagerView.getVisibility() == View.GONE) {
            picManagerLayout.setRealHeight(0);
        }

        if (gridView.getVisibility() == View.GONE) {
            gridLayout.setRealHeight(0);
        }
        if (imageView.getVisibility() == View.GONE) {
            selectPicLayout.setRealHeight(0);
        }

        if (hintTextView.getVisibility() == View.GONE) {
            hintLayout.setRealHeight(0);
        }

        inputLayout.measureView(inputView);
        hintLayout.measureView(hintTextView);
        replyListLayout.measureView(listView);
        // Growth of the input bar beyond its slot: an input measured at 150 in a 120 slot gives
        // 30.
        inputLayout.heightOffset = inputView.getMeasuredHeight() - inputLayout.height;
        // inputLayout.heightOffset holds this pass's growth here, as it was just reassigned above.
        // With the input 30 taller than its slot and the panel showing at 810 high, this gives
        // -30 - 810 = -840.
        replyListLayout.heightOffset = -inputLayout.heightOffset
                - (picManagerView.getVisibility() == View.GONE ? 0 : picManagerLayout.getHeight());
        // While the panel shows, the input bar's top is pulled up by the panel's height so the bar
        // sits above the panel; with the panel GONE the bar stays in its bottom slot.
        inputLayout.topOffset = picManagerView.getVisibility() != View.GONE ? -picManagerLayout.getHeight() : 0;

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from the values fixed in onMeasure; this order does not change
        // drawing order, which follows addView order.
        gridLayout.layoutView(gridView);
        hintLayout.layoutView(hintTextView);
        picManagerLayout.layoutView(picManagerView);
        inputLayout.layoutView(inputView);
        selectPicLayout.layoutView(imageView);
        replyListLayout.layoutView(listView);
    }

    /**
     * Returns true for any view, so the long press is always consumed; only the topic header or
     * its content view open the copy dialog, with subject and content joined by a newline.
     */
    public boolean onLongClick(View v) {
        if (v == topicItemView || topicItemView.contentView == v) {
            copy(topic.subject + "\n" + topic.content, context);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // height shrank (soft keyboard shown): hide the picture panel and start input
        if (oldh - h > 0) {
            picManagerView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            hintTextView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // picManagerView was hidden just above, so the panel term is 0 and the list offset
            // becomes the negation of the input growth from the last measure pass, read before
            // that growth is recomputed on the next line.
            replyListLayout.heightOffset = -inputLayout.heightOffset
                    + (picManagerView.getVisibility() == View.GONE ? 0 : picManagerLayout.getHeight());
            inputLayout.heightOffset = inputView.getMeasuredHeight() - inputLayout.height;
            inputLayout.topOffset = picManagerView.getVisibility() != View.GONE ? -picManagerLayout.getHeight() : 0;
            beginInput();
        }
    }

    /**
     * Shows a one-item dialog; choosing the item hands the content, passed through
     * HtmlUtil.deleteImg, to the given context, which must implement SystemCopyCallback or the
     * cast throws.
     */
    public void copy(final String content, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] str = {
            "复制"
        };
        builder.setItems(str, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    SystemCopyCallback callback = (SystemCopyCallback) context;
                    callback.systemCopy(HtmlUtil.deleteImg(content), context);

                }

                // Dismisses for any choice, including indexes other than 0.
                dialog.dismiss();
            }
        });
        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }
}

/*
 * Builds a report dialog from child views: a title bar, a colored line naming the reported user
 * and item type, a three-line preview of the content, a grid of nine report reasons, an optional
 * detail input and a cancel/submit row. Each child has a ViewLayout placed in a 905 by 1245 design
 * grid. onMeasure scales these, measures the children, then shifts lower layouts down by the extra
 * height of the name, content and input rows, and onLayout places the children. Reason items
 * report taps to checkItem, which keeps one selection in index, and onClick validates it before
 * calling the OnDialogEvent listener.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.event.OnDialogEvent;
import org.velbevik.event.OnReportItemCheckListener;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.MatcherPattern;

public class ReportDialogView extends ViewGroup implements OnReportItemCheckListener,View.OnClickListener{

    private BGview bGview;
    private TextView titleView;
    private TextView nameView;
    private TextView contentView;
    /**
     * The nine reason items are public and each is built from the label in strings at its own
     * position, so strings[i] labels the item whose index is i.
     */
    public ReportItemView firstItemView;
    public ReportItemView secondItemView;
    public ReportItemView thirdItemView;
    public ReportItemView forthItemView;
    public ReportItemView fifthItemView;
    public ReportItemView sixItemView;
    public ReportItemView sevenItemView;
    public ReportItemView eightItemView;
    public ReportItemView nineItemView;
    /**
     * Holds the detail text for the last reason. It starts GONE and only checkItem with index 8
     * shows it, yet its current text is sent with every submit whichever reason is chosen,
     * including text typed before switching to another reason.
     */
    public EditText editText;
    private View topLineView;
    private View divideLineView;
    public TextView confirmationButton;
    public TextView cancleButton;

    /**
     * Design grid of 905 by 1245 units; every child layout below is positioned in these units and
     * all are scaled together in onMeasure.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(905,1245,905,1245,0,0,ViewLayout.CW);
    private ViewLayout bgLayout = standardLayout.createChildLT(905,1245,0,0,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout titleLayout = standardLayout.createChildLT(905,118,0,0,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout nameLayout = standardLayout.createChildLT(760,45,70,165,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout contentLayout = standardLayout.createChildLT(760,130,70,230,ViewLayout.CW|ViewLayout.LT|ViewLayout.SLT);
    /**
     * Reason items form two columns at x 70 and 470, with rows 135 units apart starting at y 390;
     * the ninth sits alone in the left column of the fifth row.
     */
    private ViewLayout firstLayout = standardLayout.createChildLT(360,111,70,390,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout secondLayout = standardLayout.createChildLT(360,111,470,390,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout thirdLayout = standardLayout.createChildLT(360,111,70,525,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout forthLayout = standardLayout.createChildLT(360,111,470,525,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout fifthLayout = standardLayout.createChildLT(360,111,70,660,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout sixLayout = standardLayout.createChildLT(360,111,470,660,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout sevenLayout = standardLayout.createChildLT(360,111,70,795,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout eightLayout = standardLayout.createChildLT(360,111,470,795,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout nineLayout = standardLayout.createChildLT(360,111,70,930,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    /**
     * The input row starts at y 1060, above the footer at 1100, and gets room only when onMeasure
     * pushes the footer down by the input's height.
     */
    private ViewLayout inputLayout = standardLayout.createChildLT(760,165,70,1060,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout topLineLayout = standardLayout.createChildLT(905,1,0,1100,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    /**
     * The vertical divider at x 452 splits the footer: cancel fills the left 452 units and submit
     * the right part from x 453, both starting one unit below the top line.
     */
    private ViewLayout divideLineLayout = standardLayout.createChildLT(1,145,452,1100,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout confirmationLayout = standardLayout.createChildLT(452,144,453,1101,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);
    private ViewLayout cancleLayout = standardLayout.createChildLT(452,144,0,1101,ViewLayout.CW|ViewLayout.LEFT|ViewLayout.SLT);

    /**
     * Sent unchanged with each submit to identify the reported item.
     */
    long topicId;
    /**
     * Type label shown in the name line and mapped to a short code by getType on submit.
     */
    String type;
    private ArrayList<ReportItemView> reportItemViews = new ArrayList<>();
    /**
     * Order matters: a label's position is the index its item reports, and position 8 is the
     * reason that requires detail text.
     */
    public String[] strings = {"恶意攻击","垃圾营销","淫秽色情","不实信息","敏感信息","灌水刷屏","骚扰社区","虚假中奖","其他"};
    /**
     * Selected reason, -1 until the first item is tapped; onClick treats anything outside 0 to 8
     * as no selection.
     */
    public int index = -1;
    /**
     * May stay null, in which case submit and cancel taps do nothing and show no toast.
     */
    OnDialogEvent onDialogEvent;



    /**
     * name must be non-null, since its length sets the color span bounds below.
     */
    public ReportDialogView(Context context,long topicId,String name,String type,String content) {
        super(context);
        this.topicId = topicId;
        this.type = type;
        bGview = new BGview(context);
        bGview.setSpPosition(-10000000);
        addView(bGview);

        titleView = new TextView(context);
        titleView.setText("举报");
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setEllipsize( TextUtils.TruncateAt.END);
        titleView.setBackgroundColor(getResources().getColor(R.color.actionbar_color));
        titleView.setTextColor(getResources().getColor(R.color.messsage_background));
        addView(titleView);

        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setSingleLine();
        String messageStr = "举报 "+name + " 的"+type;
        SpannableString ss = new SpannableString(messageStr);
        // The text is 举报, a space, the name, a space, 的 and the type, so the first span covers the
        // three leading characters and the second the name. The last span starts two characters
        // after the name, so the space and 的 keep the default color; a four-character name spans 3
        // to 7 and the type color starts at 9.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topic_name_color)),0,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),3,name.length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topic_name_color)),name.length()+5,messageStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameView.setText(ss);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setLineSpacing(0,1.15f);
        contentView.setTextColor(getResources().getColor(R.color.text_colors2));
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // Image tags are removed from the content first, and at most three lines show, ending in
        // an ellipsis.
        contentView.setText(HtmlUtil.deleteImg(content));
        contentView.setMaxLines(3);
        contentView.setBackgroundColor(getResources().getColor(R.color.pinkcolor));
        addView(contentView);

        firstItemView = new ReportItemView(context, strings[0],0);
        addView(firstItemView);
        reportItemViews.add(firstItemView);

        secondItemView = new ReportItemView(context, strings[1],1);
        addView(secondItemView);
        reportItemViews.add(secondItemView);

        thirdItemView = new ReportItemView(context, strings[2],2);
        addView(thirdItemView);
        reportItemViews.add(thirdItemView);

        forthItemView = new ReportItemView(context, strings[3],3);
        addView(forthItemView);
        reportItemViews.add(forthItemView);

        fifthItemView = new ReportItemView(context, strings[4],4);
        addView(fifthItemView);
        reportItemViews.add(fifthItemView);

        sixItemView = new ReportItemView(context, strings[5],5);
        addView(sixItemView);
        reportItemViews.add(sixItemView);

        sevenItemView = new ReportItemView(context, strings[6],6);
        addView(sevenItemView);
        reportItemViews.add(sevenItemView);

        eightItemView = new ReportItemView(context, strings[7],7);
        addView(eightItemView);
        reportItemViews.add(eightItemView);

        nineItemView = new ReportItemView(context, strings[8],8);
        addView(nineItemView);
        reportItemViews.add(nineItemView);

        editText = new EditText(context);
        editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_back));
        addView(editText);
        // Hidden until the last reason is chosen; onMeasure reads this visibility to decide
        // whether the input row takes space.
        editText.setVisibility(View.GONE);

        topLineView = new View(context);
        topLineView.setBackgroundColor(getResources().getColor(R.color.search_item_stork));
        addView(topLineView);
        divideLineView = new View(context);
        divideLineView.setBackgroundColor(getResources().getColor(R.color.search_item_stork));
        addView(divideLineView);

        // Each item reports taps to checkItem here, and the dialog alone decides which items look
        // checked.
        for (int i=0;i<reportItemViews.size();i++)
            reportItemViews.get(i).setListener(this);

        confirmationButton = new TextView(context);
        confirmationButton.setText("提交");
        confirmationButton.setGravity(Gravity.CENTER);
        confirmationButton.setBackgroundColor(getResources().getColor(R.color.line_back));
        confirmationButton.setTextColor(getResources().getColor(R.color.orange));
        confirmationButton.setOnClickListener(this);
        addView(confirmationButton);

        cancleButton = new TextView(context);
        cancleButton.setOnClickListener(this);
        cancleButton.setText("取消");
        cancleButton.setGravity(Gravity.CENTER);
        cancleButton.setBackgroundColor(getResources().getColor(R.color.line_back));
        cancleButton.setTextColor(getResources().getColor(R.color.text_hint_color_two));
        addView(cancleButton);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, not their modes, so the design grid is scaled to whatever
        // size the parent passes.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(bgLayout,titleLayout,nameLayout,contentLayout,firstLayout,secondLayout,thirdLayout,forthLayout,fifthLayout,sixLayout,sevenLayout,eightLayout,nineLayout,
                inputLayout,topLineLayout,divideLineLayout,confirmationLayout,cancleLayout);

        // Text sizes are read from the shared TextSizeManager on every measure, so a change there
        // shows on the next layout pass.
        titleView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
        nameView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        contentView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        editText.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        confirmationButton.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        cancleButton.setTextSize(TextSizeManager.getInstance().getTextSize(3));

        bgLayout.measureView(bGview);
        titleLayout.measureView(titleView);
        // Name and content are measured with an exact width so their text height can vary; the
        // heightOffset of these two layouts is read below.
        nameLayout.measureView(nameView,View.MeasureSpec.EXACTLY,0).saveMeasureHeight(nameView);
        contentLayout.measureView(contentView,View.MeasureSpec.EXACTLY,0).saveMeasureHeight(contentView);
        firstLayout.measureView(firstItemView);
        secondLayout.measureView(secondItemView);
        thirdLayout.measureView(thirdItemView);
        forthLayout.measureView(forthItemView);
        fifthLayout.measureView(fifthItemView);
        sixLayout.measureView(sixItemView);
        sevenLayout.measureView(sevenItemView);
        eightLayout.measureView(eightItemView);
        nineLayout.measureView(nineItemView);
        inputLayout.measureView(editText);
        topLineLayout.measureView(topLineView);
        divideLineLayout.measureView(divideLineView);
        confirmationLayout.measureView(confirmationButton);
        cancleLayout.measureView(cancleButton);

        // push everything below the name and content views down by their measured extra height
        reset(nameLayout.heightOffset,contentLayout,firstLayout,secondLayout,thirdLayout,forthLayout,fifthLayout,sixLayout,sevenLayout,eightLayout,nineLayout,
                inputLayout,topLineLayout,divideLineLayout,confirmationLayout,cancleLayout);
        // This second shift adds the content offset to everything below the content, so items and
        // footer move by the sum of both offsets while the content moves only by the name offset.
        reset(contentLayout.heightOffset,firstLayout,secondLayout,thirdLayout,forthLayout,fifthLayout,sixLayout,sevenLayout,eightLayout,nineLayout,
                inputLayout,topLineLayout,divideLineLayout,confirmationLayout,cancleLayout);
        // A hidden input gets zero height, so the four footer shifts below add nothing and the
        // dialog keeps its design height plus the text offsets.
        if (editText.getVisibility() == View.GONE)
            inputLayout.setRealHeight(0);
        // With the input shown the footer moves down by the input's height: with no text offsets,
        // the top line goes from 1100 to 1265 in design units, just below the input that ends at
        // 1225.
        topLineLayout.topOffset += inputLayout.getHeight();
        divideLineLayout.topOffset += inputLayout.getHeight();
        confirmationLayout.topOffset += inputLayout.getHeight();
        cancleLayout.topOffset += inputLayout.getHeight();
        // The dialog grows by the same three amounts so its height tracks the footer; in the
        // example above it becomes 1245 + 165 = 1410 design units.
        standardLayout.heightOffset = nameLayout.heightOffset + contentLayout.heightOffset + inputLayout.getHeight();

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Adds heightOffset to the top of each given layout; shifts add up, so a layout passed in two
     * calls moves by both amounts.
     */
    public void reset(int heightOffset,ViewLayout... viewLayout){
        for (int i=0;i<viewLayout.length;i++){
            viewLayout[i].topOffset += heightOffset;
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only from the positions their layouts got in onMeasure; the l, t, r
        // and b arguments are not used.
        bgLayout.layoutView(bGview);
        titleLayout.layoutView(titleView);
        nameLayout.layoutView(nameView);
        contentLayout.layoutView(contentView);
        firstLayout.layoutView(firstItemView);
        secondLayout.layoutView(secondItemView);
        thirdLayout.layoutView(thirdItemView);
        forthLayout.layoutView(forthItemView);
        fifthLayout.layoutView(fifthItemView);
        sixLayout.layoutView(sixItemView);
        sevenLayout.layoutView(sevenItemView);
        eightLayout.layoutView(eightItemView);
        nineLayout.layoutView(nineItemView);
        inputLayout.layoutView(editText);
        topLineLayout.layoutView(topLineView);
        divideLineLayout.layoutView(divideLineView);
        confirmationLayout.layoutView(confirmationButton);
        cancleLayout.layoutView(cancleButton);
    }

    /**
     * The last reason shows the input, focuses it and opens the soft keyboard; any other reason
     * hides it and closes the keyboard. The visibility change starts a new measure pass, which
     * adds or removes the input row's space. Then only the item at index is marked checked and all
     * others unchecked.
     */
    @Override
    public void checkItem(int index) {
        if (index == 8) {
            editText.setVisibility(View.VISIBLE);
            editText.setFocusable(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }else {
            editText.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        this.index = index;
        for (int i=0;i<reportItemViews.size();i++)
            if (i==index)
                reportItemViews.get(i).setCheck(true);
            else
                reportItemViews.get(i).setCheck(false);

    }

    public void setListener(OnDialogEvent onDialogEvent){
        this.onDialogEvent = onDialogEvent;
    }

    /**
     * Maps the type labels for post, reply and comment to t, r and c, ignoring case; any other
     * label gives an empty string. The parameter shadows the field, and onClick passes the field.
     */
    public String getType(String type){
        if (type.equalsIgnoreCase("发帖")) {
            return "t";
        }else if (type.equalsIgnoreCase("回复")){
            return "r";
        }else if (type.equalsIgnoreCase("评论")){
            return "c";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Submit checks in order that a reason is selected, then for the last reason that the text
        // is at most 100 by MatcherPattern.getStringByte and not empty. Each failure shows a toast
        // and keeps the dialog open; otherwise the label, type code, topic id and input text go to
        // post.
        if (v == confirmationButton) {
            if (onDialogEvent != null)
                if (index>=0&&index<=8) {
                    if (MatcherPattern.getStringByte(editText.getText().toString())>100&&index==8)
                        Toast.makeText(getContext(), "详细描述不能超过100字", Toast.LENGTH_SHORT).show();
                    else if (editText.getText().toString().length()==0&&index == 8)
                        Toast.makeText(getContext(), "请输入详细描述", Toast.LENGTH_SHORT).show();
                    else
                        onDialogEvent.post(strings[index],getType(type), topicId,editText.getText().toString());
                } else
                    Toast.makeText(getContext(), "请选择举报类型", Toast.LENGTH_SHORT).show();

        }else if (v == cancleButton){
            // Neither cancel nor submit hides or removes this view itself; only the listener is
            // notified.
            if (onDialogEvent != null)
                onDialogEvent.cancle();
        }
    }
}

/*
 * Shows long text cut to at most maxLine lines and maxCount characters, ending in "..." and a
 * tappable expand label. Tapping the label switches to the full text followed by a collapse label.
 * Text comes in through setExpendText, which posts the work so the view has a width, or through
 * setExpendTextIm, which runs at once with a width from the caller and turns newlines into spaces.
 * Both paths lay the text out with StaticLayout, then build a collapsed and a full SpannableString
 * whose ClickableSpans swap to each other and report the new state to the OnExpandListener.
 */
package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class ExpandTextView extends AppCompatTextView {

    /**
     * Number of lines shown before cutting, 2 by default. The line helpers read StaticLayout line
     * maxLine-1, so it must be at least 1.
     */
    private int maxLine;
    /**
     * Cap on the characters kept in collapsed text even when it fits in maxLine lines, 150 by
     * default.
     */
    private int maxCount;
    /**
     * Color used to draw both the expand and the collapse label.
     */
    private int color_2;

    /**
     * When false, tapping a label still notifies the listener and ClickTracker but leaves the text
     * as it is; the styled attribute defaults it to true.
     */
    private boolean isExpandEnable = false;

    private boolean isCommentPoint = false;
    /**
     * Indent used when isCommentPoint is set and the text fits uncut; truncated text uses the
     * x_68_00 dimension instead.
     */
    private float commentLeadSpace;

    /**
     * Last text given: kept as is by setExpendText, with newlines replaced by spaces by
     * setExpendTextIm.
     */
    private String expendText;
    private OnExpandListener listener;
    private String showMoreText = "展开";
    private String dismissMoreText = "收起";

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        try {
            maxLine = ta.getInteger(R.styleable.ExpandTextView_expandMaxLine, 2);
            maxCount = ta.getInteger(R.styleable.ExpandTextView_expandMaxCount, 150);
            color_2 = ta.getColor(R.styleable.ExpandTextView_expandColor, getResources().getColor(R.color.expend_color));
            expendText = ta.getString(R.styleable.ExpandTextView_expendText);
            String showMore = ta.getString(R.styleable.ExpandTextView_showMoreText);
            if (showMore != null) {
                showMoreText = showMore;
            }
            String dismissMore = ta.getString(R.styleable.ExpandTextView_dismissMoreText);
            if (dismissMore != null) {
                dismissMoreText = dismissMore;
            }
            isExpandEnable = ta.getBoolean(R.styleable.ExpandTextView_isExpandEnable, true);
        } catch (Exception e) {
            // If reading attributes throws, fields not yet read keep their declared values and the
            // error is only logged.
            LogUtils.d(e.getMessage());
        } finally {
            ta.recycle();
        }
        // Posted so the first layout has set a width. If no expendText attribute was given, the
        // null text makes the call return without changing anything.
        post(new Runnable() {
            @Override
            public void run() {
                limitTextViewString(expendText, maxCount, ExpandTextView.this);
            }
        });
    }

    public String getExpendText() {
        // Returns an empty string instead of null.
        return expendText == null ? "" : expendText;
    }

    public void setIsCommentPoint(boolean isComment) {
        isCommentPoint = isComment;
    }

    public void setExpendTextIm(final CharSequence text, int width) {
        // text must be non-null. With newlines replaced by spaces, line breaks come only from
        // wrapping.
        expendText = text.toString().replace("\n", " ");
        // Runs synchronously. A width of 0 falls back to the measured width, which is also 0
        // before the first measure.
        limitTextViewStringIm(expendText, maxCount, ExpandTextView.this, width);
    }

    public void setExpendText(CharSequence text) {
        expendText = text.toString();
        // The runnable reads the field when it runs, so several quick calls all lay out the latest
        // text.
        post(new Runnable() {
            @Override
            public void run() {
                limitTextViewString(expendText, maxCount, ExpandTextView.this);
            }
        });
    }

    /**
     * 获取截取的最后一个字符在源字符串中的index，行数不超过maxLine时返回-1
     */

    private int getLastCharIndexForLimitTextView(TextView tv, String desplayText,
                                                 int viewWidth) {
        // Example: with maxLine 2 and text that wraps to three lines, the third starting at index
        // 58, this returns 57, the last character of line two.
        TextPaint textPaint = tv.getPaint();
        StaticLayout staticLayout = new StaticLayout(desplayText, textPaint, viewWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        //若正文所占行数大于最大显示行数所需处理
        if (staticLayout.getLineCount() > maxLine) {
            //最后一个字符的index为第maxLine+1行的LineStart减一
            return staticLayout.getLineStart(maxLine) - 1;
        }
        return -1;
    }

    private int getLinStart(TextView tv, String desplayText,
                            int viewWidth) {
        TextPaint textPaint = tv.getPaint();
        StaticLayout staticLayout = new StaticLayout(desplayText, textPaint, viewWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        return staticLayout.getLineStart(maxLine - 1);
    }

    private int getLineEnd(TextView tv, String desplayText,
                           int viewWidth) {
        TextPaint textPaint = tv.getPaint();
        StaticLayout staticLayout = new StaticLayout(desplayText, textPaint, viewWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // End offset of that same line, just past its last character.
        return staticLayout.getLineEnd(maxLine - 1);
    }

    private String getLineText(TextView tv, String desplayText,
                               int viewWidth, int start, int end) {
        TextPaint textPaint = tv.getPaint();
        StaticLayout staticLayout = new StaticLayout(desplayText, textPaint, viewWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // Keeps start <= end <= length so substring cannot throw once the shrinking loop has moved
        // the end below the start.
        if (end < start) {
            end = start;
        }
        if (end > staticLayout.getText().toString().length()) {
            end = staticLayout.getText().toString().length();
        }
        return staticLayout.getText().toString().substring(start, end);
    }

    /**
     * 正文文本过长，进行部分截取，末尾展示“...”加展开文字
     */
    private void limitTextViewStringIm(String msgText, final int maxCount, TextView TV,int width) {
        // Empty or null text is set unchanged, with no labels.
        if (TextUtils.isEmpty(msgText)) {
            setText(msgText);
            return;
        }
        final long tm = System.currentTimeMillis();

        final TextView TV2 = TV;
        if (null == TV2) return;

        final String msgText2 = msgText;

        // Without LinkMovementMethod the ClickableSpans receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        int viewWidth = width;
        if (viewWidth == 0) {
            viewWidth = TV2.getMeasuredWidth();
        }

        int lastCharIndex = getLastCharIndexForLimitTextView(TV2, msgText2, viewWidth);
        //如果总的字符数小于最大展示字符数 且 给定的String 参数的行数小于设定值maxline 直接都展示 不用截取
        if (lastCharIndex < 0 && msgText2.length() <= maxCount) {
            SpannableString spanText = new SpannableString(msgText2);
            if (isCommentPoint) {
                spanText.setSpan(new LeadingMarginSpan.Standard((int)commentLeadSpace, 0), 0, msgText2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            TV2.setText(spanText);
            return;
        }
        //行数超出且截断点不超过maxCount时以该截断点为准，否则以maxCount为截断点
        if (lastCharIndex > maxCount || lastCharIndex < 0) {
            lastCharIndex = maxCount;
        }
        //以最后一行结束截断
        int lineEnd = getLineEnd(TV, msgText2, viewWidth);
        int lineStart = getLinStart(TV, msgText2, viewWidth);

        // Removes one character at a time from the end of the last visible line until the line
        // plus "..." and the expand label fits in the width, moving the cut point back by the same
        // amount. For example, with a width of 320 and a suffix of 60, characters are removed
        // until the line measures under 260.
        while (getPaint().measureText(getLineText(TV, msgText2, viewWidth, lineStart, lineEnd))
                + getPaint().measureText("..." + showMoreText) >= viewWidth && lineEnd >= lineStart) {
            lastCharIndex--;
            lineEnd--;
        }
        // Keeps the cut point within [0, length] so substring cannot throw.
        if (lastCharIndex > msgText2.length()) {
            lastCharIndex = msgText2.length();
        }
        lastCharIndex = lastCharIndex<0?0:lastCharIndex;
        //正字符串  以特殊符号作为截取完毕提示
        String dispalyText = msgText2.substring(0, lastCharIndex);


        // index marks where "..." starts in the collapsed string.
        int index = dispalyText.length();
        dispalyText += ("..." + showMoreText);

        final SpannableString mSpan = new SpannableString(dispalyText);
        //把全部的正文  以特殊符号为展示完毕提示
        String msgText3 = msgText2 + dismissMoreText;
        // Full text followed by the collapse label. Its span covers only the label, from
        // msgText2.length() to the end.
        final SpannableString mSpanALL = new SpannableString(msgText3);
        mSpanALL.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (isExpandEnable) {
                    // A collapse tap restores the collapsed string built in this same call and
                    // reports false.
                    TV2.setText(mSpan);
                }
                if (listener != null) {
                    listener.onExpand(false);
                }

                // Each tap on a label is also reported to ClickTracker.
                ClickTracker.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Labels are drawn in color_2 with no underline.
                ds.setColor(color_2);
                ds.setAntiAlias(true);
                ds.setUnderlineText(false);
            }
        }, msgText2.length(), msgText3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // In this path only the collapsed string gets the indent; the expanded string is shown
        // without it.
        if (isCommentPoint) {
            mSpan.setSpan(new LeadingMarginSpan.Standard(TV.getResources().getDimensionPixelOffset(R.dimen.x_68_00), 0), 0, dispalyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color_2);
                ds.setAntiAlias(true);
                ds.setUnderlineText(false); //隐藏下划线
            }

            @Override
            public void onClick(View widget) {
                if (isExpandEnable) {
                    // An expand tap shows the full string and reports true.
                    TV2.setText(mSpanALL);
                }
                if (listener != null) {
                    listener.onExpand(true);
                }

                ClickTracker.trackViewOnClick(widget);
            }
        };

        // 点击区域从 "..." 之后开始
        mSpan.setSpan(clickableSpan,
                index + 3, dispalyText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the text on this view; in every call shown, TV is this view too.
        setText(mSpan);
    }



    /**
     * Same steps as limitTextViewStringIm, with three differences. The width comes from getWidth,
     * falling back to the measured width. Null text leaves the current text in place. The indent
     * is applied to both the collapsed and the expanded string.
     */
    private void limitTextViewString(String msgText, final int maxCount, TextView TV) {
        if (TextUtils.isEmpty(msgText)) {
            if (msgText != null) {
                setText(msgText);
            }
            return;
        }
        final long tm = System.currentTimeMillis();

        final TextView TV2 = TV;
        if (null == TV2) return;

        final String msgText2 = msgText;

        setMovementMethod(LinkMovementMethod.getInstance());
        int viewWidth = TV2.getWidth();
        if (viewWidth == 0) {
            viewWidth = TV2.getMeasuredWidth();

        }

        int lastCharIndex = getLastCharIndexForLimitTextView(TV2, msgText2, viewWidth);
        //如果总的字符数小于最大展示字符数 且 给定的String 参数的行数小于设定值maxline 直接都展示 不用截取
        if (lastCharIndex < 0 && msgText2.length() <= maxCount) {
            SpannableString spanText = new SpannableString(msgText2);
            if (isCommentPoint) {
                spanText.setSpan(new LeadingMarginSpan.Standard((int)commentLeadSpace, 0), 0, msgText2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            TV2.setText(spanText);
            return;
        }
        //行数超出且截断点不超过maxCount时以该截断点为准，否则以maxCount为截断点
        if (lastCharIndex > maxCount || lastCharIndex < 0) {
            lastCharIndex = maxCount;
        }
        //以最后一行结束截断
        int lineEnd = getLineEnd(TV, msgText2, viewWidth);
        int lineStart = getLinStart(TV, msgText2, viewWidth);

        while (getPaint().measureText(getLineText(TV, msgText2, viewWidth, lineStart, lineEnd))
                + getPaint().measureText("..." + showMoreText) >= viewWidth && lineEnd >= lineStart) {
            lastCharIndex--;
            lineEnd--;
        }
        if (lastCharIndex > msgText2.length()) {
            lastCharIndex = msgText2.length();
        }
        lastCharIndex = lastCharIndex<0?0:lastCharIndex;
        //正字符串  以特殊符号作为截取完毕提示
        String dispalyText = msgText2.substring(0, lastCharIndex);


        int index = dispalyText.length();
        dispalyText += ("..." + showMoreText);

        final SpannableString mSpan = new SpannableString(dispalyText);
        //把全部的正文  以特殊符号为展示完毕提示
        String msgText3 = msgText2 + dismissMoreText;
        final SpannableString mSpanALL = new SpannableString(msgText3);
        mSpanALL.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (isExpandEnable) {
                    TV2.setText(mSpan);
                }
                if (listener != null) {
                    listener.onExpand(false);
                }

                ClickTracker.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color_2);
                ds.setAntiAlias(true);
                ds.setUnderlineText(false);
            }
        }, msgText2.length(), msgText3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isCommentPoint) {
            mSpan.setSpan(new LeadingMarginSpan.Standard(TV.getResources().getDimensionPixelOffset(R.dimen.x_68_00), 0), 0, dispalyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Unlike the immediate path, the expanded string also gets the indent.
            mSpanALL.setSpan(new LeadingMarginSpan.Standard(TV.getResources().getDimensionPixelOffset(R.dimen.x_68_00), 0), 0, msgText3.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color_2);
                ds.setAntiAlias(true);
                ds.setUnderlineText(false); //隐藏下划线
            }

            @Override
            public void onClick(View widget) {
                if (isExpandEnable) {
                    TV2.setText(mSpanALL);
                }
                if (listener != null) {
                    listener.onExpand(true);
                }

                ClickTracker.trackViewOnClick(widget);
            }
        };

        // 点击区域从 "..." 之后开始
        mSpan.setSpan(clickableSpan,
                index + 3, dispalyText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(mSpan);

        long l =System.currentTimeMillis()-tm;
        // Logs the elapsed milliseconds at info level.
        Log.i("info","字符串处理耗时"+l+" ms");
    }

    public void setCommentLeadSpace(float space) {
        // Value in pixels, read only when the text is laid out, so set it before setExpendText
        // runs or before setExpendTextIm is called.
        commentLeadSpace = space;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        // Receives true on an expand tap and false on a collapse tap, whether or not
        // isExpandEnable lets the text change.
        this.listener = listener;
    }

    public interface OnExpandListener {
        /**
         * 回调
         *
         * @param expand 是否展开
         */
        void onExpand(boolean expand);
    }
}

/*
 * Extends TextView with helpers that build a SpannableString and then set it. The helpers cover
 * keyword highlighting through color resource ids, local drawables shown as compound drawables or
 * as image spans over padding spaces, and text cut to the maximum line count with an ellipsis
 * before a trailing image or word. A trailing image can also be fetched by url, and that network
 * path is the only stateful one. buildNetImage registers an attach listener that starts a download
 * on each attach and cancels it on detach. The download callback adds the image span and then sets
 * the text again through MyHandler.
 */
package com.dalvofen.ajframe.view;

import com.belnoro.android.support.frame.view.VerticalImageSpan;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.utils.StringUtils;
import com.facebook.datasource.DataSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ClassName: ATextView.</br>
 * Function: 自定义TextView。 </br>
 */
@SuppressLint("AppCompatCustomView")
public class ATextView extends TextView {
    /** 大图标。 **/
    public static final int IMAGE_BIG = 1;

    /** 小图标。 **/
    public static final int IMAGE_SMALL = 2;

    /**
     * Message code that MyHandler acts on; the message's obj carries the SpannableString to set.
     */
    private static final int ACTION_SET_TEXT = 0x1000;

    /**
     * Handler of the current attach. It is released and replaced on the next attach and released
     * and cleared on detach, so a message that arrives later finds a released handler and is
     * dropped.
     */
    private MyHandler mMyHandler;

    private DataSource mDataSource;

    /**
     * The download listener of the text last given a network image; the next such text removes it.
     */
    private OnAttachStateChangeListener mNetImageListener;

    /**
     * Two spaces used as padding: image spans cover one of these characters, and filterContent
     * appends them after the ellipsis.
     */
    private final String BLANK = "  ";

    private final String DOT3 = "...";

    public ATextView(Context context) {
        super(context);
    }

    public ATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Sizes the icon to a third of the measured height, e.g. 30 x 30 for a 90 px tall view. Before
     * the first measure that height is 0, so the overload below leaves the drawable's bounds
     * unset.
     */
    public void setRightDrawable(int resId) {
        setRightDrawable(resId, getMeasuredHeight() / 3, getMeasuredHeight() / 3);
    }

    /**
     * Replaces only the right compound drawable (slot 2) and keeps the other three.
     * setCompoundDrawables uses the bounds as they stand, and these are set here only when w and h
     * are both positive.
     */
    public void setRightDrawable(int resId, int w, int h) {
        Drawable draw = getResources().getDrawable(resId);
        if (draw != null && w > 0 && h > 0) {
            draw.setBounds(0, 0, w, h);
        }

        Drawable[] drawable = getCompoundDrawables();
        setCompoundDrawables(drawable[0], drawable[1], draw, drawable[3]);
    }

    public void setLeftDrawable(int resId) {
        setLeftDrawable(resId, getMeasuredHeight() / 3, getMeasuredHeight() / 3);
    }

    public void setLeftDrawable(int resId, int w, int h) {
        Drawable draw = getResources().getDrawable(resId);
        if (draw != null && w > 0 && h > 0) {
            draw.setBounds(0, 0, w, h);
        }

        Drawable[] drawable = getCompoundDrawables();
        setCompoundDrawables(draw, drawable[1], drawable[2], drawable[3]);
    }

    /**
     * TextUtils.equals compares characters, so text that already reads the same is kept as it is,
     * with any spans it carries.
     */
    public void setTextIfNew(String text) {
        if (!TextUtils.equals(getText(), text)) {
            setText(text);
        }
    }

    /**
     * Function:指定关键词高亮，更新显示的内容。 </br>
     * 
     * @param tag the param is not be null.
     * @param keyWord the param is not be null.
     * @param color 关键词的颜色
     */
    public void setText(String tag, String keyWord, int color) {
        // color is a color resource id, resolved by getColor in getHighlightSpan; the keyword
        // match ignores case.
        SpannableString textSpan = new SpannableString(tag);
        textSpan = getHighlightSpan(tag, textSpan, keyWord, color);

        setText(textSpan);
    }

    /**
     * Function:指定关键词高亮，指定颜色，更新显示的内容。 </br>
     * 
     * @param tag the param is not be null.
     * @param keyWords the param is not be null.
     * @param color 关键词的颜色
     */
    public void setText(String tag, ArrayList<String> keyWords, int color) {
        // A null list sets nothing and leaves the old text. Null entries are skipped, and every
        // other keyword adds its spans to the same SpannableString.
        if (keyWords != null) {
            SpannableString textSpan = new SpannableString(tag);
            for (int i = 0; i < keyWords.size(); i++) {
                if (keyWords.get(i) != null) {
                    textSpan = getHighlightSpan(tag, textSpan, keyWords.get(i), color);
                }
            }

            setText(textSpan);
        }
    }

    /**
     * Function:指定关键词高亮，指定颜色，更新显示的内容。 </br>
     * 
     * @param tag the param is not be null.
     * @param keyWords the param is not be null.
     * @param colorReses the param is not be null.
     */
    public void setText(String tag, ArrayList<String> keyWords, ArrayList<Integer> colorReses) {
        if (keyWords != null) {
            SpannableString textSpan = new SpannableString(tag);
            for (int i = 0; i < keyWords.size(); i++) {
                // Keyword i takes color resource i, and keywords past the end of colorReses are
                // skipped: two keywords with one color highlight only the first.
                if (keyWords.get(i) != null && colorReses.size() > i) {
                    textSpan = getHighlightSpan(tag, textSpan, keyWords.get(i), colorReses.get(i));
                }
            }

            setText(textSpan);
        }
    }

    /**
     * Sets the flag on this view's TextPaint, which the next draw uses; nothing happens when
     * getPaint returns null.
     */
    public void setFakeBoldText(boolean fakeBoldText) {
        if (getPaint() != null) {
            getPaint().setFakeBoldText(fakeBoldText);
        }
    }

    /**
     * Function:(截取显示的Text) </br>
     * 
     * @param paint TextPaint
     * @param orglTxt 本来的Text
     * @param txtWidth Text的宽度
     * @param layWidth Layout的宽度
     * @return String
     */
    private String filterContent(TextPaint paint, String orglTxt, float txtWidth, float layWidth, int maxLineTmp) {
        // Returns orglTxt unchanged when it fits in layWidth together with txtWidth, the room kept
        // for what the caller appends. Otherwise it walks the text one character at a time. The
        // substring start..end grows while it is narrower than layWidth, and a new simulated line
        // starts when it is not, with inc counting lines. On line maxLineTmp, once the substring
        // plus txtWidth, the ellipsis with its spaces and a 10 px margin reach layWidth, it keeps
        // the first end - 1 characters and adds the ellipsis.
        String strWidth = orglTxt;
        if (paint.measureText(strWidth) + txtWidth > layWidth) {
            int start = 0;
            int end = 1;
            int inc = 1;
            String b = "";
            do {
                b = strWidth.substring(start, end);
                float a = paint.measureText(b);
                if (a < layWidth) {
                    // Example with every glyph 10 px wide, layWidth 100, txtWidth 20 and one line:
                    // the ellipsis and spaces measure 50, so at end = 2 the sum is 20 + 20 + 50 +
                    // 10 = 100, and the result is the first character followed by the ellipsis.
                    if (inc == maxLineTmp && (a + txtWidth + paint.measureText(DOT3 + BLANK) + 10 >= layWidth)) {
                        strWidth = strWidth.substring(0, end - 1) + (DOT3 + BLANK);
                        break;
                    } else {
                        end++;
                    }
                } else {
                    // The substring reached layWidth, so the line breaks before its last
                    // character, which begins the next line. end is not advanced, so the next pass
                    // measures that single character.
                    start = end - 1;
                    inc++;
                }
            } while (end <= strWidth.length() && inc <= maxLineTmp);
        }

        return strWidth;
    }

    /**
     * Function: 在字符串的结尾添加图片，例如:一行里是XXXX ⊙(→_→)\
     * ，其中\代表附加的图片(高度是原来字高的3/4，宽度按原图的比例缩放)，原文超过最大行数时，自动省去一部分</br>
     * 
     * @param tag String
     * @param tagPic int
     * @param layoutWidth Layout的宽度
     */
    public void addImageToEnd(String tag, int tagPic, int layoutWidth, String keyWord, int color) {
        // getMaxLines needs API 16, so older versions force two lines on the view to match the
        // count used for cutting.
        int maxLineTmp = 2;
        if (Build.VERSION.SDK_INT >= 16) {
            maxLineTmp = getMaxLines();
        } else {
            setMaxLines(maxLineTmp);
        }

        String orglTxt = tag + BLANK;
        Drawable drawable = getResources().getDrawable(tagPic);

        TextPaint paint = getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float originY = (float) Math.ceil(fontMetrics.descent - fontMetrics.top);

        // The image is three quarters of the line height, with its width scaled by the drawable's
        // own ratio: a 40 px line and a 60 x 40 drawable give 30 px high and 45 px wide.
        int viewHeight = (int) originY * 3 / 4;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int viewWidth = viewHeight * width / height;
        drawable.setBounds(0, 5, viewWidth, viewHeight);
        // viewWidth is kept free so the cut text leaves room for the image on the last line.
        String cutContent = filterContent(paint, orglTxt, viewWidth, layoutWidth, maxLineTmp);
        // The trailing asterisk only gives the ImageSpan below a character to cover.
        String imageTag = cutContent + "*";

        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        SpannableString spanString = new SpannableString(imageTag);
        spanString.setSpan(span, spanString.length() - 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Unlike getHighlightSpan, this match is case sensitive, and color is again a resource id.
        if (imageTag.contains(keyWord)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
            for (int i = -1; i <= imageTag.lastIndexOf(keyWord); i++) {
                i = imageTag.indexOf(keyWord, i);
                spanString.setSpan(colorSpan, i, i + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        
        setText(spanString);
    }

    /**
     * Function: 在字符串的结尾添加字符，例如:一行里是XXXX XXXXX XX查看详情</br>
     * 
     * @param tag String
     * @param keyWord the param is not be null.
     * @param layoutWidth Layout的宽度
     */
    public void addStrToEnd(String tag, String keyWord, float layoutWidth, int color) {
        int maxLineTmp = 2;
        if (Build.VERSION.SDK_INT >= 16) {
            maxLineTmp = getMaxLines();
        } else {
            setMaxLines(maxLineTmp);
        }

        String orglTxt = tag + BLANK;
        TextPaint paint = getPaint();
        // The keyword's own width is the room kept free on the last line, so the keyword can
        // follow the cut text.
        float viewWidth = paint.measureText(keyWord);

        String cutContent = filterContent(paint, orglTxt, viewWidth, layoutWidth, maxLineTmp);
        String content = cutContent + keyWord;

        SpannableString spanString = new SpannableString(content);
        if (content.contains(keyWord)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The keyword was appended, so it is the last keyWord.length() characters. Only that
            // copy gets the color and underline, not earlier matches inside tag.
            spanString.setSpan(colorSpan, content.length() - keyWord.length(), content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(underlineSpan, content.length() - keyWord.length(), content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(spanString);
    }

    public void setRichText(String content, int headPic) {
        setRichText(content, headPic, IMAGE_SMALL, null);
    }

    public void setRichText(String content, int headPic, int imgSize) {
        setRichText(content, headPic, imgSize, null);
    }

    /**
     * Function:(为content添加图标并高亮一些词), 如“ ❤首付0元买iPhone 6，最高可高省1010元！”。</br>
     * 
     * @param content 要显示的内容(不包含任何图标)
     * @param headPic 单张图标
     * @param imgSize 图片大小，有两种规格：大图[IMAGE_BIG]和小图[IMAGE_SMALL]
     * @param highlight 关键字颜色
     */
    public void setRichText(String content, int headPic, int imgSize, HashMap<String, Integer> highlight) {
        // A head icon needs a character to sit on, so two spaces are put in front when headPic is
        // above 0, and the span covers the first of them.
        String strContent = (headPic > 0 ? BLANK : "") + content;

        SpannableString spanString = new SpannableString(strContent);
        if (headPic > 0) {
            Drawable headDrawable = getResources().getDrawable(headPic);
            buildImageSpan(spanString, headDrawable, 0, imgSize);
        }

        if (highlight != null) {
            for (String text : highlight.keySet()) {
                // Keys are matched against the padded strContent, so span offsets already include
                // the leading spaces; each value is a color resource id.
                spanString = getHighlightSpan(strContent, spanString, text, highlight.get(text));
            }
        }

        setText(spanString);
    }

    public void setRichText(String content, String tailPicUrl) {
        // Two trailing spaces give the network image a last character to cover.
        String strContent = content + (!TextUtils.isEmpty(tailPicUrl) ? BLANK : "");
        SpannableString spanString = new SpannableString(strContent);
        if (!TextUtils.isEmpty(tailPicUrl)) {
            buildNetImage(spanString, tailPicUrl);
        }

        setText(spanString);
    }

    /**
     * Function:(画存在网络上的图片), 如“ XXXXXXXXXXXX XXXXXX!”。</br> 
     * 
     */
    public void setRichText(String content, int headPic, String keyWord, int color, String imgPath) {
        String strContent = (headPic > 0 ? BLANK : "") + content;
        strContent += (!TextUtils.isEmpty(imgPath) ? BLANK : "");

        SpannableString spanString = new SpannableString(strContent);
        // Highlighting and both image spans work on the same padded string, so their offsets
        // agree.
        spanString = getHighlightSpan(strContent, spanString, keyWord, color);
        if (headPic > 0) {
            Drawable headDrawable = getResources().getDrawable(headPic);
            buildImageSpan(spanString, headDrawable, 0, IMAGE_SMALL);
        }

        if (!TextUtils.isEmpty(imgPath)) {
            buildNetImage(spanString, imgPath);
        }

        setText(spanString);
    }

    /**
     * Function:(获取关键词高亮的文字内容) </br>
     * 
     * @param content 原内容
     * @param spanString spanString
     * @param tag 关键词
     * @param color 颜色
     * @return SpannableString.
     */
    private SpannableString getHighlightSpan(String content, SpannableString spanString, String tag, int color) {
        // Marks every case-insensitive occurrence of tag with a new ForegroundColorSpan. Each
        // search starts one index after the previous match. For content "abcab" and tag "ab",
        // lastIndexOf gives 3: i = -1 finds 0, then i = 1 finds 3, then i = 4 ends the loop. The
        // text is returned unchanged when an input is null, StringUtils.isEmptyData(tag) is true,
        // or tag does not occur.
        if (content != null && spanString != null && !StringUtils.isEmptyData(tag) &&
                content.toLowerCase().contains(tag.toLowerCase())) {
            for (int i = -1; i <= content.toLowerCase().lastIndexOf(tag.toLowerCase()); i++) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
                i = content.toLowerCase().indexOf(tag.toLowerCase(), i);
                spanString.setSpan(colorSpan, i, i + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spanString;
    }

    /**
     * Function:(设置图标) </br>
     * 
     * @param spanString SpannableString
     * @param drawable 图标
     * @param pos 位置，头部[0]、尾部[length - 1]
     * @param type 大图和小图
     */
    private void buildImageSpan(SpannableString spanString, Drawable drawable, int pos, int type) {
        // Sizes the drawable to the line height (descent minus top, rounded up), or to three
        // fifths of it for IMAGE_SMALL, keeping its ratio. It then lays a VerticalImageSpan over
        // the one character at pos. A 40 px line, IMAGE_SMALL and a 60 x 40 drawable give bounds
        // of 36 x 24. Nothing is set when pos is past the end, or when the intrinsic height is 0,
        // which would divide by zero.
        if (drawable != null && spanString != null && spanString.length() > pos) {
            TextPaint paint = getPaint();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int tagHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
            switch (type) {
            case IMAGE_SMALL:
                tagHeight = tagHeight * 3 / 5;
                break;

            default:
                break;
            }

            if (drawable.getIntrinsicHeight() != 0) {
                int tailWidth = tagHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, tailWidth, tagHeight);

                VerticalImageSpan tailSpan = new VerticalImageSpan(drawable);
                spanString.setSpan(tailSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Function:(画存在网络上的图片，例如:图片url) </br>
     * 
     * @param spanString SpannableString
     * @param imgPath String
     */
    private void buildNetImage(final SpannableString spanString, final String imgPath) {
        // Drops the listener of the previous network text first, so later attaches download only
        // this url.
        if (!TextUtils.isEmpty(imgPath)) {
            removeOnAttachStateChangeListener(mNetImageListener);
            // A bitmap already in memory is read synchronously and drawn at once over the last
            // character at full line height; no listener is added then.
            if (ImageUtils.isImageInMemory(imgPath)) {
                Bitmap bitmap = ImageUtils.readFromCacheSync(imgPath);
                Drawable drawable = new BitmapDrawable(bitmap);
                buildImageSpan(spanString, drawable, spanString.length() - 1, IMAGE_BIG);
            } else {
                // The listener stays until a later text's image replaces it. Each attach after
                // that starts another download for this url; a view already attached starts it now.
                OnAttachStateChangeListener listener = new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Releasing the old handler first means messages from an earlier download
                        // are dropped rather than setting an old text.
                        if (mMyHandler != null) {
                            mMyHandler.release();
                            mMyHandler = null;
                        }

                        mMyHandler = new MyHandler(ATextView.this);
                        mDataSource = ImageUtils.downloadImage(imgPath, new OnResponse<Bitmap>() {
                            @Override
                            public void onSuccess(final Bitmap bitmap) {
                                // Goes on only if the view still shows this text's characters.
                                // TextUtils.equals compares content, so a later text with the same
                                // characters also passes.
                                if (TextUtils.equals(getText(), spanString)) {
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    buildImageSpan(spanString, drawable, spanString.length() - 1, IMAGE_BIG);

                                    // The span was added after the text was set, so the text is
                                    // set again through the handler, on the looper of the thread
                                    // that ran the attach callback.
                                    Message msg = new Message();
                                    msg.what = ACTION_SET_TEXT;
                                    msg.obj = spanString;
                                    mMyHandler.sendMessage(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Closes the download unless it is already closed, then forgets it.
                        // Releasing the handler turns any queued message into a no-op.
                        if (mDataSource != null) {
                            if (!mDataSource.isClosed()) {
                                mDataSource.close();
                            }

                            mDataSource = null;
                        }

                        if (mMyHandler != null) {
                            mMyHandler.release();
                            mMyHandler = null;
                        }
                    }
                };
                mNetImageListener = listener;
                addOnAttachStateChangeListener(listener);
                if (isAttachedToWindow()) {
                    listener.onViewAttachedToWindow(this);
                }
            }
        }
    }

    /**
     * Static, so it reaches the view only through mAtv. release clears mAtv, and a message handled
     * after that is logged and ignored.
     */
    private static final class MyHandler extends Handler {
        private ATextView mAtv;

        MyHandler(ATextView tv) {
            mAtv = tv;
        }

        public void release() {
            mAtv = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mAtv == null) {
                Log.d(ATextView.class.toString(), "handler is already released! " + msg.what);
                return;
            } else {
                switch (msg.what) {
                case ACTION_SET_TEXT:
                    if (msg.obj != null) {
                        mAtv.setText((SpannableString)msg.obj);
                    }
                    break;

                default:
                    break;
                }
            }
        }
    }
}

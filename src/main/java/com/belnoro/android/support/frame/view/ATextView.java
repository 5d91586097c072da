/*
 * Extends the AppCompat text view with helpers that build a SpannableString and then set it:
 * case-insensitive keyword highlighting, colour and click ranges, compound drawables, and image
 * spans from resources or URLs. A network image goes through buildNetImage. It uses a bitmap
 * already in memory at once; otherwise it downloads while attached and adds an attach listener
 * that downloads on each attach and cancels on detach. A finished download adds the span to the
 * same SpannableString and, if the view still shows the same characters, posts it to MyHandler,
 * which sets the text again. The end-of-text helpers first cut the text to the last allowed line
 * with filterContent, leaving room for the image or suffix.
 */
package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.facebook.datasource.DataSource;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * ATextView.java
 * 可以处理字符串、图片混搭以及单个字符串内高亮的情况的TextView
 */
public class ATextView extends AppCompatTextView {

    /**
     * Two spaces that callers append as room for an image span or as a gap before one; in the
     * untrimmed case filterContent drops the final character, so one of these spaces is what gets
     * lost.
     */
    private final String BLANK = "  ";
    private final String DOT3 = "...";
    /**
     * Message code that MyHandler handles by setting a downloaded-image text again.
     */
    private static final int ACTION_SET_TEXT = 1 << 12;

    /**
     * Scale types for setRichText(String, int, int): IMAGE_SMALL and IMAGE_SMALL_2 shrink the
     * image to 3/5 and 0.4 of the text height; any other value, IMAGE_BIG included, keeps the full
     * height.
     */
    public static final int IMAGE_BIG = 1;
    public static final int IMAGE_SMALL = 2;
    public static final int IMAGE_SMALL_2 = 3;

    private DataSource mDataSource;// fresco图片下载任务
    /**
     * Replaced for every download after the old one is released, so only the newest download can
     * set text.
     */
    private MyHandler mMyHandler;// 接收下载图片结果的handler
    /**
     * Compared by identity in keepNetImageListenersOf to decide whether the kept listeners still
     * belong to the text being built.
     */
    private SpannableString mNetImageText;// 下载监听所属的文本
    private final List<OnAttachStateChangeListener> mNetImageListeners = new ArrayList<>();// 该文本的下载监听

    public ATextView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public ATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public ATextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    /**
     * Reads the bold attribute, default false, and applies it as fake bold on the paint; the
     * TypedArray is recycled right after this one read.
     */
    private void init(AttributeSet attributeSet, int defStyle, int defStyleRes) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.ATextView, defStyle,
                defStyleRes);

        boolean bold = array.getBoolean(R.styleable.ATextView_bold, false);
        array.recycle();
        if (getPaint() != null) {
            getPaint().setFakeBoldText(bold);
        }
    }

    /**
     * 在TextView右边设置drawable。要求此textView的布局文件中高度不为wrap
     *
     * @param resId
     */
    public void setRightDrawable(int resId) {
        // A third of the measured height for both sides; before measuring this is 0, the bounds
        // check fails and the drawable keeps whatever bounds it already has.
        setRightDrawable(resId, getMeasuredHeight() / 3, getMeasuredHeight() / 3);
    }

    /**
     * Passes 0,0 as left and top, so width and height become the right and bottom edges.
     */
    public void setRightDrawable(int resId, int width, int height) {
        setRightDrawable(resId, 0, 0, width, height);
    }

    /**
     * bL..bB are left, top, right and bottom coordinates, not a size; bounds are set only when
     * right and bottom are positive. The other compound slots, in getCompoundDrawables order left,
     * top, right, bottom, are kept.
     */
    public void setRightDrawable(int resId, int bL, int bT, int bR, int bB) {
        Resources res = getResources();
        Drawable right = res.getDrawable(resId);
        if (right != null && bR > 0 && bB > 0) {
            right.setBounds(bL, bT, bR, bB);// left, top, right, bottom
        }
        Drawable[] compounds = getCompoundDrawables();
        setCompoundDrawables(compounds[0], compounds[1], right, compounds[3]);
    }

    /**
     * 在TextView左边设置drawable。要求此textView的布局文件中高度不为wrap
     *
     * @param resId
     */
    public void setLeftDrawable(int resId) {
        setLeftDrawable(resId, getMeasuredHeight() / 3, getMeasuredHeight() / 3);
    }

    public void setLeftDrawable(int resId, int width, int height) {
        setLeftDrawable(resId, 0, 0, width, height);
    }

    /**
     * Same bounds rule as setRightDrawable, but replaces slot 0 and keeps the other three.
     */
    public void setLeftDrawable(int resId, int bL, int bT, int bR, int bB) {
        Resources res = getResources();
        Drawable left = res.getDrawable(resId);
        if (left != null && bR > 0 && bB > 0) {
            left.setBounds(bL, bT, bR, bB);// left, top, right, bottom
        }
        Drawable[] compounds = getCompoundDrawables();
        setCompoundDrawables(left, compounds[1], compounds[2], compounds[3]);
    }

    /**
     * 设置文本<br>如果要设置的文本和当前不同时才设置
     *
     * @param content
     */
    public void setTextIfNew(String content) {
        CharSequence oldText = getText();
        // TextUtils.equals compares characters only, so a spanned text with the same characters
        // stays in place with its old spans.
        if (!TextUtils.equals(oldText, content)) {
            setText(content);
        }
    }

    /**
     * 设置文本，并给指定区间着色
     *
     * @param string
     * @param start
     * @param end
     * @param idColor
     */
    public void setText(String string, int start, int end, int idColor) {
        // start and end must lie inside the string or setSpan throws; idColor is a colour resource
        // id resolved here.
        SpannableString ss = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(idColor));
        ss.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }

    /**
     * 设置高亮文本
     *
     * @param text 要设置的文本
     * @param str  要高亮的关键字串
     * @param id   颜色资源id
     */
    public void setText(String text, String str, int id) {
        // Highlights every case-insensitive occurrence of str; a null or empty str leaves the text
        // plain.
        SpannableString ss = new SpannableString(text);
        ss = getHighlightSpan(text, ss, str, id);
        setText(ss);
    }

    /**
     * 设置高亮文本，可设置多个关键字
     *
     * @param text 要设置的文本
     * @param str  要高亮的关键字串
     * @param id   颜色资源id
     */
    public void setText(String text, List<String> str, int id) {
        // Reached only when the list's static type is List; an ArrayList argument selects the
        // overload below instead.
        SpannableString ss = new SpannableString(text);
        ss = getNewHighlightSpan(text, ss, str, id);
        setText(ss);
    }

    /**
     * 同时高亮多个或单个关键词
     *
     * @param text         目标文本
     * @param highlightStr 需要高亮的关键词
     * @param colorId      颜色
     */
    public void setText(String text, ArrayList<String> highlightStr, int colorId) {
        // A null list returns before setText, so the previous text stays shown; null entries are
        // skipped.
        if (highlightStr == null)
            return;
        SpannableString ss = new SpannableString(text);
        for (int i = 0; i < highlightStr.size(); i++) {
            if (highlightStr.get(i) != null)
                ss = getHighlightSpan(text, ss, highlightStr.get(i), colorId);
        }
        setText(ss);

    }

    /**
     * 同时高亮多个或单个关键词，每个关键词使用对应的颜色
     *
     * @param text         目标文本
     * @param highlightStr 需要高亮的关键词
     * @param colorId      颜色
     */
    public void setText(String text, ArrayList<String> highlightStr, ArrayList<Integer> colorId) {
        // Keyword i uses colour resource colorId.get(i), and keywords past the end of colorId are
        // not highlighted. Example: three keywords and two colours highlight only the first two.
        if (highlightStr == null)
            return;
        SpannableString ss = new SpannableString(text);
        for (int i = 0; i < highlightStr.size(); i++) {
            if (highlightStr.get(i) != null && colorId.size() > i)
                ss = getHighlightSpan(text, ss, highlightStr.get(i), colorId.get(i));
        }
        setText(ss);

    }

    /**
     * 设置是否为粗体
     */
    public void setFakeBoldText(boolean fakeBoldText) {
        // Changes only the paint flag; nothing here requests a new layout or redraw.
        if (getPaint() == null) {
            return;
        }
        getPaint().setFakeBoldText(fakeBoldText);
    }

    /**
     * 过滤文本
     * 根据行数和宽度，判断是否加...
     *
     * @param str
     * @param expect
     * @return
     */
    private String filterContent(String str, String expect, float extraWidth, int limitWidth) {
        // getMaxLines needs API 16; older versions take the else branch, which fixes the view to
        // two lines.
        if (Build.VERSION.SDK_INT >= 16) {
            int lines = getMaxLines();
            String text = str;
            if (expect == null) {
                expect = "";
            }
            // The measured width when it is positive and below limitWidth, else limitWidth.
            // Example: before layout the measured width is 0, so limitWidth is used.
            int width = getMeasuredWidth() > 0 && getMeasuredWidth() < limitWidth ? getMeasuredWidth() : limitWidth;
            // Lays out the full text at that width to find where each line starts and ends.
            StaticLayout staticLayout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int totalLines = staticLayout.getLineCount();
            // Clamps to the max line count. When the max height is set in pixels getMaxLines gives
            // -1, totalLines becomes -1, no line is examined and str comes back unchanged.
            if (totalLines > 0 && totalLines > lines) {
                totalLines = lines;
            }
            int endIndex = 0;

            String lastText = "";
            String dotStr = "";
            if (totalLines >= 1) {
                int start = staticLayout.getLineStart(totalLines - 1);
                endIndex = staticLayout.getLineEnd(totalLines - 1);
                lastText = text.substring(start, endIndex);
                float lastLineWidth = StaticLayout.getDesiredWidth(lastText + expect, getPaint()) + extraWidth;        //获取第maxLine行的实际宽度
                // extraWidth reserves room on the last line, such as an image width. When the
                // line, expect and that room overflow, characters are dropped from the line's end
                // and it is re-measured with "...  " added, until it fits or the line is used up.
                if (lastLineWidth > width) {
                    dotStr = DOT3 + BLANK;
                    while (endIndex > start) {
                        lastText = lastText.substring(0, lastText.length() - 1);
                        lastLineWidth = StaticLayout.getDesiredWidth(lastText + dotStr + expect, getPaint()) + extraWidth;
                        if (lastLineWidth <= width) {
                            break;
                        }
                        // endIndex trails lastText by one, since it is decremented only after a
                        // failed fit; the pre-decrement below brings the two level.
                        endIndex--;
                    }
                }
            }

            // The pre-decrement removes one character. With no trimming it drops the last
            // character of str: "abc  " fits, endIndex 5 becomes 4 and the result is "abc " plus
            // expect. If the fit comes after removing 2 characters, endIndex is lineEnd-1, becomes
            // lineEnd-2, and matches lastText.
            if (endIndex > 0 && text.length() > --endIndex) {
                return str.substring(0, endIndex) + dotStr + expect;
            }
            return str;
        } else {
            String text = str;
            // Fixes the view itself to two lines, the limit the rest of this branch assumes.
            setMaxLines(2);
            if (expect == null) {
                expect = "";
            }
            int width = getMeasuredWidth() > 0 && getMeasuredWidth() < limitWidth ? getMeasuredWidth() : limitWidth;
            StaticLayout staticLayout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int totalLines = staticLayout.getLineCount();

            int endIndex = 0;

            String lastText = "";
            String dotStr = "";
            if (totalLines >= 1) {
                int maxLines = 2;
                if (totalLines > 0 && totalLines > maxLines) {
                    totalLines = maxLines;
                }
                int start = staticLayout.getLineStart(totalLines - 1);
                endIndex = staticLayout.getLineEnd(totalLines - 1);
                lastText = text.substring(start, endIndex);
                float lastLineWidth = StaticLayout.getDesiredWidth(lastText + expect, getPaint()) + extraWidth;        //获取第maxLine行的实际宽度
                if (lastLineWidth > width) {
                    dotStr = DOT3 + BLANK;
                    while (endIndex > start) {
                        lastText = lastText.substring(0, lastText.length() - 1);
                        lastLineWidth = StaticLayout.getDesiredWidth(lastText + dotStr + expect, getPaint()) + extraWidth;
                        if (lastLineWidth <= width) {
                            break;
                        }
                        endIndex--;
                    }
                }
            }

            if (endIndex > 0 && text.length() > --endIndex) {
                return str.substring(0, endIndex) + dotStr + expect;
            }
            return str;
        }

    }

    /**
     * 在最后一行尾部添加图片
     *
     * @param str      原始文本
     * @param resId    要添加的图片的资源id
     * @param maxWidth 控件的最大宽度(不包括PaddingLeft和PaddingRight)
     */
    public void addImageToEnd(String str, int resId, int maxWidth) {
        addImageToEnd(str, resId, maxWidth, null, 0);
    }

    /**
     * 在最后一行尾部添加图片,需要时可以同时给关键字添加高亮
     *
     * @param str      原始文本
     * @param resId    要添加的图片的资源id
     * @param maxWidth 控件的最大宽度(不包括PaddingLeft和PaddingRight)
     * @newLine 配合 TextView 的maxLine
     */
    public void addImageToEnd(String str, int resId, int maxWidth, String highlightStr, int highlightId) {
        // BLANK puts a gap between the text and the image; filterContent's dropped character comes
        // out of it.
        str += BLANK;
        Drawable drawable = getResources().getDrawable(resId);
        Paint.FontMetrics fm = getPaint().getFontMetrics();    //获取文本尺寸参数
        // The image is 3/4 of the descent-to-top text height, and its width keeps the drawable's
        // ratio. Example: descent-top 40 gives height 30, and a 20x10 drawable gets width 60.
        int height = (int) Math.ceil(fm.descent - fm.top);    //计算文本高度
        height = height * 3 / 4;
        int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();    //图片的宽度
        // With a top edge of 5, the drawn height is height minus 5.
        drawable.setBounds(0, 5, width, height);
        // The image width goes in as extraWidth, so truncation keeps room for it on the last line.
        str = filterContent(str, null, width, maxWidth);        //过滤文本
        // Placeholder character that the ImageSpan below covers.
        str += "*";

        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        SpannableString ss = new SpannableString(str);
        ss.setSpan(span, ss.length() - 1, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Searches the truncated string, so keywords cut away by filterContent are not
        // highlighted; highlightId must be a positive colour resource id.
        if (highlightStr != null && str.contains(highlightStr) && highlightId > 0) {
            int end = 0;
            ForegroundColorSpan forecolorSpan = new ForegroundColorSpan(getResources().getColor(highlightId));
            // pos starts at -1, which indexOf treats as 0; the loop ends once pos passes the last
            // match.
            for (int pos = -1; pos <= str.lastIndexOf(highlightStr); pos = end + 1) {
                end = str.indexOf(highlightStr, pos);
                ss.setSpan(forecolorSpan, end, end + highlightStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(ss);
    }

    /**
     * 在最后一行尾部添加文字
     *
     * @param str      原始文本
     * @param expect   要添加的文字
     * @param maxWidth 控件的最大宽度(不包括PaddingLeft和PaddingRight)
     */
    public void addStrToEnd(String str, String expect, int maxWidth) {
        str = str + BLANK;
        // expect is measured into the last line, so it stays visible after any truncation.
        str = filterContent(str, expect, 0, maxWidth);        //过滤文本
        SpannableString ss = new SpannableString(str);
        setText(ss);
    }

    public void setClickableSpan(int start, int end, final int colorRes, final View.OnClickListener listener) {
        // Starts from the current text and its spans, so call this after setting the text; start
        // and end index into that text.
        SpannableString ssb = new SpannableString(getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                ClickTracker.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colour comes from colorRes, and the underline the base span draws is removed.
                ds.setColor(getResources().getColor(colorRes));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(clickableSpan
                , start
                , end
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ssb);

        // Without LinkMovementMethod, touches would not reach the ClickableSpan's onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setRichText(String text, int resId, int scaledType) {
        // The image covers the first of two leading spaces, and the second separates image and
        // text; resId 0 or less means plain text.
        boolean hasImg = resId > 0;
        String content = (hasImg ? BLANK : "") + text;
        SpannableString ss = new SpannableString(content);
        if (hasImg) {
            Drawable drawable = getResources().getDrawable(resId);
            buildImageSpan(ss, drawable, 0, getBoundsByScaleType(drawable, scaledType));
        }
        setText(ss);
    }

    public void setRichText(String text, String url) {
        boolean hasImg = !TextUtils.isEmpty(url);
        // The image covers the last of two trailing spaces; an empty url gives plain text.
        String content = text + (hasImg ? BLANK : "");
        SpannableString ss = new SpannableString(content);
        if (hasImg) {
            // buildNetImage runs before setText, so an image taken from memory is already in ss; a
            // download sets the text again later.
            buildNetImage(ss, url, ss.length() - 1, null);
        }
        setText(ss);
    }

    public void setRichText(String text, String url, Rect bounds) {
        boolean hasImg = !TextUtils.isEmpty(url);
        String content = text + (hasImg ? BLANK : "");
        SpannableString ss = new SpannableString(content);
        if (hasImg) {
            buildNetImage(ss, url, ss.length() - 1, bounds);
        }
        setText(ss);
    }

    /**
     * Adds a resource image at position, sets the text and returns the same object so calls can be
     * chained; a position at or past the end is ignored by buildImageSpan.
     */
    public SpannableString addLocalImage(SpannableString current, int resId, int position, Rect bounds) {
        if (current == null) {
            return null;
        }
        Drawable drawable = getResources().getDrawable(resId);
        buildImageSpan(current, drawable, position, handleBounds(drawable, bounds));
        setText(current);
        return current;
    }

    /**
     * Same chaining for a URL. Passing the same object again keeps the listeners of its earlier
     * images, so each of them is downloaded on attach.
     */
    public SpannableString addImage(SpannableString current, String url, int position, Rect bounds) {
        if (current == null) {
            return null;
        }
        boolean hasImg = !TextUtils.isEmpty(url);
        if (hasImg && current.length() > position) {
            buildNetImage(current, url, position, bounds);
        }
        setText(current);
        return current;
    }

    /**
     * Like addImage, but bounds are handed to a MarginVerticalImageSpan instead of being set on
     * the drawable.
     */
    public SpannableString addImageWithLineStartMargin(SpannableString current, String url, int position, Rect bounds) {
        if (current == null) {
            return null;
        }
        boolean hasImg = !TextUtils.isEmpty(url);
        if (hasImg && current.length() > position) {
            buildNetImageWithLineStartMargin(current, url, position, bounds);
        }
        setText(current);
        return current;
    }

    protected void buildNetImage(final SpannableString spanString, final String url, final int position, final Rect bounds) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Runs before the cache check, so a new text drops the previous text's listeners even when
        // its image comes from memory.
        keepNetImageListenersOf(spanString);

        // On a memory hit the span is set now, and no download or listener is added.
        if (ImageUtils.isImageInMemory(url)) {
            Bitmap bitmap = ImageUtils.readFromCacheSync(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                buildImageSpan(spanString, drawable, position, handleBounds(drawable, bounds));
                return;
            }
        }
        // isAttachedToWindow needs API 19; a detached view downloads only when the listener below
        // sees an attach.
        if (Build.VERSION.SDK_INT >= 19 && isAttachedToWindow()) {
            downloadImage(spanString, url, position, bounds);
        }

        // One listener is added for each image of this text; a later text removes them all.
        OnAttachStateChangeListener listener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Each attach starts a fresh download, which replaces the handler of any running
                // one.
                downloadImage(spanString, url, position, bounds);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // 停止未完成的图片下载请求
                cancelDownloadImage();
            }
        };
        mNetImageListeners.add(listener);
        addOnAttachStateChangeListener(listener);
    }

    /**
     * Same flow as buildNetImage, ending in margin spans.
     */
    private void buildNetImageWithLineStartMargin(final SpannableString spanString, final String url, final int position, final Rect bounds) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        keepNetImageListenersOf(spanString);

        if (ImageUtils.isImageInMemory(url)) {
            Bitmap bitmap = ImageUtils.readFromCacheSync(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                buildMarginImageSpan(spanString, drawable, position, handleBounds(drawable, bounds));
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 19 && isAttachedToWindow()) {
            downloadImageWithLineStartMargin(spanString, url, position, bounds);
        }

        OnAttachStateChangeListener listener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                downloadImageWithLineStartMargin(spanString, url, position, bounds);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // 停止未完成的图片下载请求
                cancelDownloadImage();
            }
        };
        mNetImageListeners.add(listener);
        addOnAttachStateChangeListener(listener);
    }

    /**
     * A text other than the one the kept listeners were added for removes them, so an attach
     * downloads only the images of the text now being set, not those of texts shown before.
     */
    private void keepNetImageListenersOf(SpannableString spanString) {
        // Identity, not equality: a new SpannableString with the same characters still counts as
        // another text.
        if (spanString != mNetImageText) {
            for (OnAttachStateChangeListener listener : mNetImageListeners) {
                removeOnAttachStateChangeListener(listener);
            }
            mNetImageListeners.clear();
            mNetImageText = spanString;
        }
    }

    private void downloadImage(final SpannableString spanString, final String url, final int position, final Rect bounds) {
        if (mMyHandler != null) {//避免内存泄漏
            mMyHandler.release();
            mMyHandler = null;
        }
        // A fresh handler for each download; the released one logs and drops anything it already
        // had queued.
        mMyHandler = new MyHandler(this);


        // Stored so that cancelDownloadImage closes this request.
        mDataSource = ImageUtils.downloadImage(url, new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                if (TextUtils.equals(getText(), spanString)) {// 如果本界面已经换过内容了,那么立即停止
                    BitmapDrawable drawable = new BitmapDrawable(data);
                    // Adds the span to the object the view was given, then posts it so MyHandler
                    // sets it again on the handler's thread; the span shows only after that
                    // setText.
                    buildImageSpan(spanString, drawable, position, handleBounds(drawable, bounds));

                    Message msg = new Message();
                    msg.what = ACTION_SET_TEXT;
                    msg.obj = spanString;
                    mMyHandler.sendMessage(msg);
                }
            }
        });
    }

    private void downloadImageWithLineStartMargin(final SpannableString spanString, final String url, final int position, final Rect bounds) {
        if (mMyHandler != null) {//避免内存泄漏
            mMyHandler.release();
            mMyHandler = null;
        }
        mMyHandler = new MyHandler(this);


        mDataSource = ImageUtils.downloadImage(url, new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                if (TextUtils.equals(getText(), spanString)) {// 如果本界面已经换过内容了,那么立即停止
                    BitmapDrawable drawable = new BitmapDrawable(data);
                    buildMarginImageSpan(spanString, drawable, position, handleBounds(drawable, bounds));

                    Message msg = new Message();
                    msg.what = ACTION_SET_TEXT;
                    msg.obj = spanString;
                    mMyHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Called on detach. It closes an open request and releases the handler so a posted result is
     * ignored; nulling both lets a later attach start clean.
     */
    private void cancelDownloadImage() {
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

    /**
     * Case-insensitive: matches are found in lower-cased copies and their indices are used on ss.
     * Example: text "Abcab" with str "ab" matches at 0 and 3, giving spans 0-2 and 3-5; then pos 4
     * passes lastIndexOf 3 and the loop stops.
     */
    private SpannableString getHighlightSpan(String text, SpannableString ss, String str, int id) {
        if (text == null || ss == null || TextUtils.isEmpty(str))
            return ss;

        if (text.toLowerCase().contains(str.toLowerCase())) {

            int end = 0;
            for (int pos = -1; pos <= text.toLowerCase().lastIndexOf(str.toLowerCase()); pos = end + 1) {
                ForegroundColorSpan forecolorSpan = new ForegroundColorSpan(getResources().getColor(id));

                end = text.toLowerCase().indexOf(str.toLowerCase(), pos);
                ss.setSpan(forecolorSpan, end, end + str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * Same matching as getHighlightSpan for each entry, all in one colour. Null or empty entries
     * are skipped, and nothing is added unless ListUtil.exist accepts the list.
     */
    private SpannableString getNewHighlightSpan(String text, SpannableString ss, List<String> list, int id) {
        if (ListUtil.exist(list)) {
            for (String str : list) {
                if (text == null || ss == null || TextUtils.isEmpty(str))
                    continue;

                if (text.toLowerCase().contains(str.toLowerCase())) {
                    int end = 0;
                    for (int pos = -1; pos <= text.toLowerCase().lastIndexOf(str.toLowerCase()); pos = end + 1) {
                        ForegroundColorSpan forecolorSpan = new ForegroundColorSpan(getResources().getColor(id));

                        end = text.toLowerCase().indexOf(str.toLowerCase(), pos);
                        ss.setSpan(forecolorSpan, end, end + str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return ss;
    }

    /**
     * 根据ScaleType决定bounds值
     */
    private Rect getBoundsByScaleType(Drawable drawable, int scaleType) {
        // Uses bottom minus top, the full line box, where addImageToEnd uses descent minus top.
        Paint.FontMetrics fm = getPaint().getFontMetrics();    //获取文本尺寸参数
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);    //计算文本高度

        switch (scaleType) {
            case IMAGE_SMALL:
                textHeight = textHeight * 3 / 5;
                break;
            case IMAGE_SMALL_2:
                textHeight = (int) (textHeight * 0.4f);
                break;
        }

        // Height only, width 0, so handleBounds derives the width from the drawable's ratio.
        // Example: text height 50 with IMAGE_SMALL gives 30, and a 40x20 drawable becomes 60x30.
        Rect inputBounds = new Rect(0, 0, 0, textHeight);

        return handleBounds(drawable, inputBounds);
    }

    /**
     * Fills in a missing side from the drawable's intrinsic ratio and keeps inputBounds' left and
     * top as an offset; a zero intrinsic height returns an empty rect before any division.
     */
    private Rect handleBounds(Drawable drawable, Rect inputBounds) {
        if (drawable.getIntrinsicHeight() == 0) {
            return new Rect(0, 0, 0, 0);
        }
        double width = 0;
        double height = 0;

        if (inputBounds == null) {
            inputBounds = new Rect();
        } else {
            width = inputBounds.width();
            height = inputBounds.height();
        }

        if (width <= 0 && height <= 0) {// 都不存在，用字体大小代替

            Paint.FontMetrics fm = getPaint().getFontMetrics();    //获取文本尺寸参数
            height = Math.ceil(fm.bottom - fm.top);    //计算文本高度
            height = height <= 0 ? drawable.getIntrinsicHeight() : height;// 字体高度为0时，以图片原尺寸高度进行计算
            // Example: null bounds, line height 48 and a 100x50 drawable give Rect(0, 0, 96, 48).
            width = Math.ceil(height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
        } else if (width <= 0) {// 高度存在，使用高度生成宽度
            width = Math.ceil(height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
        } else if (height <= 0) {// 宽度存在，使用宽度生成高度
            height = Math.ceil(width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
        // When width and height are both given, they are used unchanged.
        return new Rect(inputBounds.left, inputBounds.top, (int) (width + inputBounds.left), (int) (height + inputBounds.top));
    }

    /**
     * A position at or past the end is skipped silently; the span covers exactly one character,
     * position to position + 1.
     */
    private void buildImageSpan(SpannableString spanString, Drawable drawable, int position, Rect bounds) {
        if (drawable != null && spanString != null && spanString.length() > position) {
            drawable.setBounds(bounds);

            spanString.setSpan(new VerticalImageSpan(drawable), position, position + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Unlike buildImageSpan, this leaves the drawable's bounds alone and hands the bounds and this
     * view to the span.
     */
    private void buildMarginImageSpan(SpannableString spanString, Drawable drawable, int position, Rect bounds) {
        if (drawable != null && spanString != null && spanString.length() > position) {
            spanString.setSpan(new MarginVerticalImageSpan(drawable, bounds, this), position, position + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Static, holding the view only in a field that release clears, so a released handler no
     * longer reaches the view.
     */
    private static final class MyHandler extends Handler {
        private ATextView mAtv;

        MyHandler(ATextView atv) {
            mAtv = atv;
        }

        public void release() {
            mAtv = null;
        }

        /**
         * A message that arrives after release is only logged; otherwise the posted text is set
         * again.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mAtv == null) {
                Log.d(ATextView.class.toString(), "handler is already released! " + msg.what);
            } else if (msg.what == ACTION_SET_TEXT) {
                if (msg.obj != null) {
                    SpannableString spanString = (SpannableString) msg.obj;
                    mAtv.setText(spanString);
                }
            }
        }
    }
}

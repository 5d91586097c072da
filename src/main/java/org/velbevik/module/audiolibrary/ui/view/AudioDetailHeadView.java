/*
 * Builds the header of an audio detail screen: it inflates a fixed layout into this vertical
 * LinearLayout, binds the child views with ButterKnife and fills them from one AudioDetail.
 * setAudioDetail stores the detail and runs one private filler per area: cover images, hot-value
 * stars and tags, subject and HTML description, speaker and time, source program, likes and
 * download state. setAudioPlay, resetDownState and setAudioLike read the same stored detail later,
 * so setAudioDetail or updateAudioDetail must run first. The description WebView is clipped to a
 * fixed height when its content is taller, until the expand text is tapped. Play, source, download
 * and like taps go to an optional AudioDetailHeaderEventListener.
 */
package org.velbevik.module.audiolibrary.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;

import org.velbevik.R;
import org.velbevik.cordova.MyWebClient;
import org.velbevik.myview.LikeLayout;
import org.velbevik.utils.HtmlUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class AudioDetailHeadView extends LinearLayout {
    @Bind(R.id.audio_detail_head_small_image)
    AImageView audioDetailHeadSmallImage;
    @Bind(R.id.audio_detail_head_big_image)
    AImageView audioDetailHeadBigImage;
    /**
     * Shown together with tvContentOpen over the clipped description, and hidden again once it is
     * expanded.
     */
    @Bind(R.id.view_cover)
    View viewCover;
    @Bind(R.id.audio_detail_head_play)
    ImageView audioDetailHeadPlay;
    @Bind(R.id.audio_detail_head_tag)
    ImageView audioDetailHeadTag;
    @Bind(R.id.audio_detail_clip_flag)
    ImageView audioDetailClipFlag;
    @Bind(R.id.audio_detail_header_star_value)
    TextView audioDetailHeaderValue;
    @Bind(R.id.audio_detail_header_subject)
    TextView audioDetailHeaderSubject;
    @Bind(R.id.audio_detail_header_speaker)
    TextView audioDetailHeaderSpeaker;
    @Bind(R.id.audio_detail_header_time)
    TextView audioDetailHeaderTime;
    @Bind(R.id.audio_detail_header_star_layout)
    LinearLayout audioDetailHeaderLayout;
    @Bind(R.id.audio_detail_header_star)
    LinearLayout audioDetailHeaderStar;
    @Bind(R.id.hsv_tags_list)
    HorizontalScrollView hsvTagsList;
    @Bind(R.id.audio_detail_header_tags)
    LinearLayout audioDetailHeaderTags;
    @Bind(R.id.audio_detail_header_tags_star)
    RelativeLayout audioDetailHeaderTagsStar;
    @Bind(R.id.audio_detail_header_time_speaker)
    LinearLayout audioDetailHeaderTimeSpeaker;
    @Bind(R.id.audio_detail_header_producer)
    TextView audioDetailHeaderProducer;
    @Bind(R.id.audio_header_webView)
    WebView audioHeaderWebView;
    @Bind(R.id.audio_header_download_layout)
    LinearLayout audioHeaderDownloadLayout;
    @Bind(R.id.audio_header_download_img)
    ImageView audioHeaderDownloadImg;
    @Bind(R.id.audio_header_download_txt)
    TextView audioHeaderDownloadTxt;
    @Bind(R.id.audio_header_like_layout)
    LinearLayout audioHeaderLikeLayout;
    @Bind(R.id.audio_header_like_img)
    ImageView audioHeaderLikeImg;
    @Bind(R.id.audio_header_like_txt)
    TextView audioHeaderLikeTxt;

    @Bind(R.id.audio_detail_header_clip_source)
    RelativeLayout audioDetailHeaderClipSource;
    @Bind(R.id.audio_clip_image)
    AImageView audioClipImage;
    @Bind(R.id.audio_clip_subject)
    TextView audioClipSubject;
    @Bind(R.id.audio_clip_producer)
    TextView audioClipProducer;
    @Bind(R.id.like_layout)
    LikeLayout likeLayout;
    @Bind(R.id.tv_content_open)
    ATextView tvContentOpen;

    /**
     * Detail currently shown; it is null until setAudioDetail or updateAudioDetail runs, and every
     * filler method dereferences it without a check.
     */
    private AudioDetail mAudioDetail;
    /**
     * May stay null; each click branch that forwards to it checks for null first.
     */
    private AudioDetailHeaderEventListener mListener;
    /**
     * Created once in init and used by the WebView both as its client and, through its JsObject,
     * as the script interface; setSubjectContent hands it the image list of each new description.
     */
    private MyWebClient webClient;
    /**
     * Becomes true when the expand text is tapped; while true, height reports from webClient no
     * longer clip the WebView, and nothing in this class sets it back to false.
     */
    private boolean mIsOpened;

    public void setListener(AudioDetailHeaderEventListener listener) {
        this.mListener = listener;
    }

    public AudioDetailHeadView(Context context) {
        this(context, null);
    }

    public AudioDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated with this view as its root, with the inflate arguments taken back
        // from InflateAgent after beginInflate.
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.audio_detail_header_layout, this);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Inflating with a non-null root attaches the layout and returns that root, so this binds
        // the @Bind fields of this view; it must run before anything below touches them.
        ButterKnife.bind(view);

        webClient = new MyWebClient(context);
        webClient.setCallback(new MyWebClient.Callback() {
            @Override
            public void onGetContentHeight(WebView view, int height) {
                // With content taller than the x_100_00 dimension and not yet expanded, the
                // WebView is clipped to that height; for example a 900px page against a 300px
                // limit shows 300px with the cover and expand text visible, while shorter content
                // is left alone.
                int maxHeight = getResources().getDimensionPixelOffset(R.dimen.x_100_00);
                if (height > maxHeight && !mIsOpened) {
                    view.getLayoutParams().height = maxHeight;
                    viewCover.setVisibility(VISIBLE);
                    tvContentOpen.setVisibility(VISIBLE);
                    tvContentOpen.setRightDrawable(R.mipmap.triangle2, 32, 20);
                }
            }
        });
        // JavaScript is turned off only for one release and device-model match and on everywhere
        // else; with it off, page script cannot reach the interface registered below.
        if (Build.VERSION.RELEASE.contains("4.4.2") && Build.MODEL.contains("SCH-I959")) {
            audioHeaderWebView.getSettings().setJavaScriptEnabled(false);
        } else {
            audioHeaderWebView.getSettings().setJavaScriptEnabled(true);
        }
        // 设置webview不显示缩放工具
        audioHeaderWebView.getSettings().setBuiltInZoomControls(false);
        audioHeaderWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        audioHeaderWebView.setWebViewClient(webClient);
        // Page script must use the name imagelistner exactly as written here.
        audioHeaderWebView.addJavascriptInterface(webClient.new JsObject(), "imagelistner");
    }

    /**
     * Replaces the stored detail without touching any view, so later calls to setAudioPlay,
     * resetDownState or setAudioLike read the new data.
     */
    public void updateAudioDetail(AudioDetail audioDetail) {
        this.mAudioDetail = audioDetail;
    }

    public void setAudioDetail(AudioDetail audioDetail) {
        // A null detail is ignored, and the previous content stays on screen.
        if (audioDetail != null) {
            // 传入对象
            updateAudioDetail(audioDetail);

            // 图片信息
            setImageInfo();

            // 标签/星级
            setTagsStar();

            // 主题/内容
            setSubjectContent();

            // 时间/主播
            setTimeSpeaker();

            // 来源节目
            setSourceAudioData();

            // 喜欢
            setAudioLike();

            // 下载状态
            resetDownState();
        }
    }

    /**
     * Writes the flag back into the stored detail, so a later setImageInfo shows the same play or
     * pause icon; it throws if no detail has been set yet.
     */
    public void setAudioPlay(boolean isPlaying) {
        mAudioDetail.isPlaying = isPlaying;
        audioDetailHeadPlay.setImageResource(mAudioDetail.isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
    }

    private void setImageInfo() {
        // Non-album entries show the small cover with a blurred copy of the same image behind it;
        // albums hide the small cover and show the image unblurred in the big view.
        if (!mAudioDetail.isAlbum()) {
            audioDetailHeadSmallImage.setVisibility(VISIBLE);
            audioDetailHeadSmallImage.setImageUrl(mAudioDetail.imgPath, 300, 100, "jpg");
            audioDetailHeadBigImage.setBlurImageUrl(mAudioDetail.imgPath, 200, 60, "jpg");
        } else {
            audioDetailHeadSmallImage.setVisibility(GONE);
            audioDetailHeadBigImage.setImageUrl(mAudioDetail.imgPath, 1080, 60, "jpg");
        }

        audioDetailHeadPlay.setImageResource(mAudioDetail.isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
        audioDetailClipFlag.setVisibility(mAudioDetail.isClipAudio() ? VISIBLE : GONE);
        // Album takes precedence over back-listen, which takes precedence over the plain voice
        // icon.
        audioDetailHeadTag.setImageResource(mAudioDetail.isAlbum() ? R.mipmap.community_album
                : mAudioDetail.isBackListen() ? R.mipmap.community_review : R.mipmap.community_voice);
    }

    private void setTagsStar() {
        double hotValue = NumberUtil.stringToDouble(mAudioDetail.getHot());
        // A hot value that NumberUtil parses to 0 hides the star row; any other value is shown
        // with one decimal in the default locale, for example 6.5 as "6.5".
        audioDetailHeaderStar.setVisibility(hotValue == 0 ? GONE : VISIBLE);
        audioDetailHeaderValue.setText(String.format("%.1f", hotValue));
        resetHotValue(audioDetailHeaderLayout, hotValue);

        // Old tag views are removed first, so repeated calls don't pile up tags.
        audioDetailHeaderTags.removeAllViews();
        String[] tags = StringUtils.splitomma(mAudioDetail.tags);
        // The text size is a pixel dimension divided by ScreenSize.dpi, truncated to int, and then
        // applied as sp.
        int textSize = (int) (getResources().getDimension(R.dimen.text_size_9) / ScreenSize.dpi);
        for (int i = 0; i < tags.length; i++) {
            TextView itemTextView = new TextView(getContext());
            itemTextView.setTextColor(getResources().getColor(R.color.standard_3));
            itemTextView.setSingleLine();
            itemTextView.setEllipsize(TextUtils.TruncateAt.END);
            itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            itemTextView.setBackgroundResource(R.drawable.rectangle_layout_tag_new);
            itemTextView.setPadding((int) (22 * ScreenSize.scale),
                    (int) (7 * ScreenSize.scale),
                    (int) (22 * ScreenSize.scale),
                    (int) (7 * ScreenSize.scale));
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tag except the last gets a right gap of 16 scaled pixels, so with three tags
            // only the first two have it.
            tvParams.setMargins(0, 0, i < tags.length - 1 ? (int) (16 * ScreenSize.scale) : 0, 0);
            itemTextView.setText(StringUtils.getStringData(tags[i]));
            itemTextView.setGravity(Gravity.CENTER);
            audioDetailHeaderTags.addView(itemTextView, tvParams);
        }
    }

    private void resetHotValue(LinearLayout layout, double hotValue) {
        layout.removeAllViews();
        // Values above 10 are clamped to 10, which gives at most five full stars.
        if (hotValue > 10) {
            hotValue = 10.0;
        }
        // 全星个数
        int allStarNum = (int) (hotValue / 2.0);
        // 半星个数
        int i = (hotValue % 2.0) == 0 ? 0 : 1;

        // Full stars are hotValue / 2 truncated, plus one half star for any nonzero remainder: 7.3
        // gives 3 full and 1 half, 7.0 gives 3 full and 1 half, and 8.0 gives 4 full and none.
        addStarView(layout, allStarNum, R.mipmap.audio_all_star);
        addStarView(layout, i, R.mipmap.audio_half_star);
    }

    private void addStarView(LinearLayout layout, int num, int resId) {
        // All stars in one call share a single LayoutParams object, square at x_12_00 with an
        // x_1_00 margin on each side; a num of zero adds nothing.
        int size = getResources().getDimensionPixelOffset(R.dimen.x_12_00);
        int margin = getResources().getDimensionPixelOffset(R.dimen.x_1_00);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMargins(margin, margin, margin, margin);

        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(resId);
            layout.addView(imageView, layoutParams);
        }
    }

    private void setSubjectContent() {
        audioDetailHeaderSubject.setText(StringUtils.getStringData(mAudioDetail.subject));

        // Empty content hides the WebView; otherwise the content is read as Base64-encoded HTML.
        if (StringUtils.isEmptyData(mAudioDetail.content)) {
            audioHeaderWebView.setVisibility(GONE);
        } else {
            audioHeaderWebView.setVisibility(VISIBLE);
            try {
                // Decoding uses the platform default charset, and a Base64 error lands in the
                // catch, which hides the WebView instead of failing the whole fill.
                String des = new String(Base64.decode(mAudioDetail.content, Base64.DEFAULT));
                // webClient gets this description's images before the page loads.
                webClient.setImageList(HtmlUtil.getHtmlImage(des));
                // With a null base URL the page loads against about:blank, so relative links in
                // the HTML have nothing real to resolve against.
                audioHeaderWebView.loadDataWithBaseURL(null, des, null, "utf-8", null);
            } catch (Exception e) {
                audioHeaderWebView.setVisibility(GONE);
                e.printStackTrace();
            }
        }
    }

    private void setTimeSpeaker() {
        // 主播
        if (!StringUtils.isEmptyData(mAudioDetail.speaker)) {
            audioDetailHeaderSpeaker.setVisibility(VISIBLE);
            audioDetailHeaderSpeaker.setText(StringUtils.getStringData("制作人: " + mAudioDetail.speaker));
        } else if (NumberUtil.stringToInt(mAudioDetail.topicType) == 8
                && NumberUtil.stringToInt(mAudioDetail.subType) == 1) {
                // Reached only with an empty speaker; both codes go through NumberUtil and must
                // equal exactly 8 and 1, and getUser must return a non-null user here, or any
                // other case hides the line.
                audioDetailHeaderSpeaker.setVisibility(VISIBLE);
                audioDetailHeaderSpeaker.setText(StringUtils.getStringData("发布人: " + mAudioDetail.getUser().getNick()));
        } else {
            audioDetailHeaderSpeaker.setVisibility(GONE);
        }

        // 时间
        if (StringUtils.isEmptyData(mAudioDetail.getPostTime())
                || mAudioDetail.isAlbum()) {
            // Albums never show a post time, even when one is present.
            audioDetailHeaderTime.setVisibility(GONE);
        } else {
            audioDetailHeaderTime.setVisibility(VISIBLE);
            audioDetailHeaderTime.setText(TimeUtils.getStandardTime(mAudioDetail.getPostTime()));
        }
    }

    private void setSourceAudioData() {
        // 来源节目名
        String fromSource;
        // Without a producer the text is the prefix plus the program name; with one, producer and
        // program are joined by a slash.
        if (StringUtils.isEmptyData(mAudioDetail.getProducer())) {
            fromSource = String.format("来自%s", mAudioDetail.getProgramName());
        } else {
            fromSource = String.format("来自%s/%s", mAudioDetail.getProducer(), mAudioDetail.getProgramName());
        }

        // Only one place shows the source text: the clip card when there is a source audio, or
        // otherwise the plain producer line.
        if (mAudioDetail.hasSourceAudio()) {
            AudioDetail.SourceAudio sourceAudio = mAudioDetail.getSourceAudio();
            audioDetailHeaderClipSource.setVisibility(VISIBLE);

            audioClipImage.setImageUrl(sourceAudio.getImgPath(), 250, 80, "jpg");
            audioClipSubject.setText(sourceAudio.getSubTitle());
            audioClipProducer.setText(fromSource);
            audioDetailHeaderProducer.setVisibility(GONE);
        } else {

            audioDetailHeaderClipSource.setVisibility(GONE);
            audioDetailHeaderProducer.setVisibility(VISIBLE);
            audioDetailHeaderProducer.setText(fromSource);

        }
    }

    /**
     * Public so callers can refresh just the download area, for example as progress changes, after
     * updating the stored detail.
     */
    public void resetDownState() {
        // topicType 10 makes the area INVISIBLE rather than GONE, so it still takes up space, and
        // the switch below still updates the hidden views.
        audioHeaderDownloadLayout.setVisibility((mAudioDetail.getTopicType() == 10) ? INVISIBLE : VISIBLE);
        // Statuses 2 and 3 show only the percent text, so progress 45 reads "45%"; 5 shows the
        // downloaded icon with its label; any other value, including 0, falls through to the
        // default icon and label.
        switch (mAudioDetail.downloadStatus) {
            case 2:
            case 3:
                audioHeaderDownloadImg.setImageResource(R.mipmap.play_item_download);
                audioHeaderDownloadImg.setVisibility(GONE);
                audioHeaderDownloadTxt.setVisibility(VISIBLE);
                audioHeaderDownloadTxt.setText(mAudioDetail.progress + "%");
                break;
            case 5:
                audioHeaderDownloadImg.setImageResource(R.mipmap.play_item_downloaded);
                audioHeaderDownloadImg.setVisibility(VISIBLE);
                audioHeaderDownloadTxt.setVisibility(VISIBLE);
                audioHeaderDownloadTxt.setText("已缓存");
                break;
            default:
                audioHeaderDownloadImg.setImageResource(R.mipmap.play_item_download);
                audioHeaderDownloadImg.setVisibility(VISIBLE);
                audioHeaderDownloadTxt.setVisibility(VISIBLE);
                audioHeaderDownloadTxt.setText("离线缓存");
                break;
        }
    }

    public void setAudioLike() {
        // 点赞
        likeLayout.setLikeInfo(mAudioDetail.getLikeInfo(), true);

        // 喜欢人数
        int likeCount = NumberUtil.stringToInt(mAudioDetail.likeCount);

        // 喜欢人数
        if (likeCount > 0) {
            // A count of zero or less, including text that NumberUtil parses as 0, hides the
            // number; larger counts are formatted by NumberUtil.getFansNumber.
            audioHeaderLikeTxt.setText(NumberUtil.getFansNumber(likeCount));
            audioHeaderLikeTxt.setVisibility(VISIBLE);
        } else {
            audioHeaderLikeTxt.setVisibility(GONE);
        }
        // Only the exact string "0" selects community_like, so isLike is true when the field is
        // "0"; every other value selects community_liked.
        boolean isLike = StringUtils.getStringData(mAudioDetail.isLike).equals("0");
        audioHeaderLikeImg.setImageResource(isLike ?
                R.mipmap.community_like : R.mipmap.community_liked);
    }

    @OnClick({R.id.audio_detail_head_play, R.id.audio_detail_header_clip_source, R.id.audio_header_download_layout, R.id.audio_header_like_layout, R.id.tv_content_open})
    public void onViewClicked(View view) {
        // Every branch except tv_content_open forwards to the listener and does nothing when there
        // is none.
        switch (view.getId()) {
            case R.id.audio_detail_head_play:
                if (mListener != null) {
                    mListener.onTogglePlay();
                }
                break;
            case R.id.tv_content_open:
                // Expanding restores the WRAP_CONTENT height and sets mIsOpened, which stops later
                // height reports from clipping the view again.
                audioHeaderWebView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvContentOpen.setVisibility(GONE);
                viewCover.setVisibility(GONE);
                mIsOpened = true;
                break;
            case R.id.audio_detail_header_clip_source:
                if (mListener != null) {
                    mListener.onEnterClipSource();
                }
                break;
            case R.id.audio_header_download_layout:
                if (mListener != null) {
                    mListener.onDownEvent();
                }
                break;
            case R.id.audio_header_like_layout:
                if (mListener != null) {
                    mListener.onLikeEvent();
                }
                break;
        }
    }

    public void unBind() {
        ButterKnife.unbind(this);
    }

    /**
     * Callbacks for the four taps the header does not handle itself; the click handler calls them
     * on the main thread.
     */
    public interface AudioDetailHeaderEventListener {
        void onEnterClipSource();

        void onTogglePlay();

        void onDownEvent();

        void onLikeEvent();
    }
}

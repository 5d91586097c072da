/*
 * A form for publishing an audio clip. It shows the clip's cover, a title field, and tag and
 * category fields, each with a chip list that can be expanded. The host feeds it data through
 * updatePlayItem, updateAudioTags and updateImg. The current choices are kept in mSelectedCate,
 * mCustomTag and mImgUrl. Button taps are routed by onClick to a ViewListener, and most of them
 * also send a statistics event. Publishing goes through checkAndPub, which checks the category,
 * tag, image and title in that order and then either marks the failing field or calls onClickPub.
 * onClick does nothing until setViewListener has been called.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.view.ACheckView;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.player.bean.AudioCate;
import com.example.ajhttp.retrofit.module.player.bean.AudioTag;
import com.example.ajhttp.retrofit.module.player.bean.AudioTags;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.player.model.localBean.LcAudioCate;
import org.velbevik.module.player.model.localBean.LcAudioTag;
import org.velbevik.module.player.stat.AudioClipPubStat;
import org.velbevik.myview.LimitContentSizeEditText;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.widget.layoutmanager.FlowLayoutManager;

public class AudioClipPubView extends RelativeLayout {
    // ui
    @Bind(R.id.aiv_program)
    AImageView mAivProgram;

    @Bind(R.id.aiv_bg)
    AImageView mAivBg;

    @Bind(R.id.cb_play)
    CheckBox mCbPlay;

    @Bind(R.id.rl_bar)
    RelativeLayout mRlBar;

    @Bind(R.id.edt_title)
    LimitContentSizeEditText mEdtTitle;

    @Bind(R.id.edt_tag)
    EditText mEdtTag;

    @Bind(R.id.edt_cate)
    EditText mEdtCate;

    @Bind(R.id.acv_tag_collapse)
    ACheckView mAcvTagCollapse;

    @Bind(R.id.acv_cate_collapse)
    ACheckView mAcvCateCollapse;

    @Bind(R.id.flow_layout_all_tags)
    RecyclerView mFlowLayoutAllTags;

    @Bind(R.id.flow_layout_all_cates)
    RecyclerView mFlowLayoutAllCates;

    @Bind(R.id.tv_tips)
    TextView mTvTips;

    @Bind(R.id.iv_suspend_bg)
    ImageView mIvSuspendBg;

    @Bind(R.id.iv_add_photo)
    ImageView mIvAddPhoto;

    @Bind(R.id.rl_title)
    RelativeLayout mRlTitle;

    @Bind(R.id.tv_num)
    TextView mTvNum;

    @Bind(R.id.ll_tag)
    LinearLayout mLlTag;

    @Bind(R.id.ll_cate)
    LinearLayout mLlCate;

    // 数据
    private TextView mLastSelectTvTag;
    /**
     * Each of these holds the chip currently drawn as highlighted, so the next selection can reset
     * its background.
     */
    private TextView mLastSelectTvCate;

    /**
     * The cover URL sent on publish. It is set by updatePlayItem and updateImg and stays null or
     * empty until one of them runs.
     */
    private String mImgUrl;
    private AudioTags mAudioTags;
    /**
     * A filtered working copy of mAudioTags' tag list that backs the tag adapter. It is null until
     * initAllTags runs.
     */
    private ArrayList<AudioTag> mTagList;
    /**
     * The category whose id is sent on publish. checkAndPub rejects publishing while this is null
     * or has an empty id.
     */
    private AudioCate mSelectedCate;
    /**
     * The tag name sent on publish. It is set by chip binding and by every edit of the tag field,
     * so free text that matches no chip is also accepted.
     */
    private String mCustomTag;

    // listener
    private ViewListener mListener;

    // stat
    private IStat mStat;

    public AudioClipPubView(Context context) {
        super(context);
        init();
    }

    public AudioClipPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioClipPubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this. Binding has to come before initUI, because initUI reads the
     * bound views.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.layout_audio_clip_pub, this);
        ButterKnife.bind(this, view);
        initUI();
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * Releases the ButterKnife bindings made in init. The bound view fields should not be used
     * after this call.
     */
    public void unbind() {
        ButterKnife.unbind(this);
    }

    /**
     * The stat object created here supplies the parameters for every statistics call in this
     * class.
     */
    private void initUI() {
        mStat = new AudioClipPubStat();
        ViewGroup.LayoutParams params = mIvSuspendBg.getLayoutParams();
        params.width = ScreenSize.width;
        // The banner height keeps a 3.125:1 ratio to the screen width. For example, a width of
        // 1080 gives (int) 345.6 = 345.
        params.height = (int) (ScreenSize.width / 3.125);
        mIvSuspendBg.setLayoutParams(params);
        // Tapping any empty part of the form closes the soft keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                Keyboard.close(AudioClipPubView.this);
            }
        });
        listenEdtTitle();
        listenEdtTag();
    }

    /**
     * A null item is ignored. Otherwise the play checkbox takes isPlay.
     */
    public void updatePlayItem(PlayListItem item, boolean isPlay) {
        if (item != null) {
            // item.url is preferred over getImgPath(). Both image views and mImgUrl take the same
            // source, so the cover that is published is the one shown.
            if (!TextUtils.isEmpty(item.url)) {
                mAivBg.setBlurImageUrl(item.url, 50, 1080, 80, "");
                mAivProgram.setAutoImageUrl(item.url, 500, 80, null);
                mImgUrl = item.url;
            } else {
                mAivBg.setBlurImageUrl(item.getImgPath(), 50, 1080, 80, "");
                mAivProgram.setAutoImageUrl(item.getImgPath(), 500, 80, null);
                mImgUrl = item.getImgPath();
            }
            // The mask overlay is applied whichever image source was used.
            mAivBg.setOverlayImageResId(R.color.full_player_mask);
            mCbPlay.setChecked(isPlay);
        }
    }

    /**
     * The default tag and category texts are set before the chip lists are built. convert and
     * initAllCates compare against these texts to decide which chip starts highlighted and which
     * category is preselected. Setting the tag text also triggers the tag TextWatcher, which
     * filters nothing on the first call because mTagList is still null.
     */
    public void updateAudioTags(final AudioTags audioTags) {
        if (audioTags != null) {
            mAudioTags = audioTags;
            mEdtTag.setText(audioTags.getDefaultTag().getTagName());
            mEdtCate.setText(audioTags.getDefaultTag().getTagCate());

            // Each list is rebuilt only when it has entries. Otherwise the previous adapter, if
            // any, stays in place.
            if (ListUtil.exist(mAudioTags.getAllTag())) {
                initAllTags();
            }

            if (ListUtil.exist(mAudioTags.getAllCates())) {
                initAllCates();
            }
        }
    }

    private void initAllCates() {
        // The category is preselected before any chip is bound, so publishing works even if the
        // list is never expanded. If no name matches, mSelectedCate keeps its previous value.
        for (AudioCate cate : mAudioTags.getAllCates()) {
            if (cate != null && TextUtils.equals(mEdtCate.getText(), cate.getName())) {
                mSelectedCate = cate;
                break;
            }
        }
        mFlowLayoutAllCates.setLayoutManager(new FlowLayoutManager(getContext()));
        mFlowLayoutAllCates.setAdapter(new CommonAdapter<AudioCate>(getContext(), R.layout.item_player_clip_tag, mAudioTags.getAllCates()) {
            @Override
            protected void convert(ViewHolder holder, final AudioCate cate, int pos) {
                final TextView tvCate = (TextView) holder.getView(R.id.tv_tag);
                tvCate.setText(cate.getName());
                // A new wrapper is stored as the chip's view tag on every bind. The click handler
                // reads its selection flag back from that tag.
                final LcAudioCate lcAudioCate = new LcAudioCate(cate);
                tvCate.setTag(lcAudioCate);

                // The chip matching the category field text is highlighted and remembered as the
                // last selection, so a later tap on another chip can reset it.
                if (TextUtils.equals(mEdtCate.getText(), cate.getName())) {
                    tvCate.setBackgroundResource(R.drawable.rectangle_tag_light_orange);
                    mLastSelectTvCate = tvCate;
                    mSelectedCate = cate;
                } else {
                    tvCate.setBackgroundResource(R.drawable.rectangle_tag_light);
                }

                tvCate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        TextView tvCate = (TextView) v.findViewById(R.id.tv_tag);
                        LcAudioCate selCate = (LcAudioCate) v.getTag();
                        // Each tap toggles the chip's own flag. When the toggle turns the flag
                        // off, only the chip's background changes; the category field and
                        // mSelectedCate keep their values.
                        selCate.isSelected = !selCate.isSelected;
                        if (selCate.isSelected) {
                            tvCate.setBackgroundResource(R.drawable.rectangle_tag_light_orange);
                            mEdtCate.setText(selCate.getName());
                            mEdtCate.setSelection(mEdtCate.getText().length());
                            mSelectedCate = selCate;

                            if (mLastSelectTvCate != null) {
                                // The previous chip's flag is cleared only when it is a different
                                // view, because this chip's flag was just set to true.
                                if (mLastSelectTvCate != tvCate) {
                                    ((LcAudioCate) mLastSelectTvCate.getTag()).isSelected = false;
                                }
                                mLastSelectTvCate.setBackgroundResource(R.drawable.rectangle_tag_light);
                            }
                            mLastSelectTvCate = tvCate;
                            // A selection collapses the expanded list and unchecks its toggle.
                            if (mAcvCateCollapse.isChecked()) {
                                mAcvCateCollapse.setChecked(!mAcvCateCollapse.isChecked());
                                mFlowLayoutAllCates.setVisibility(GONE);
                            }

                            Keyboard.close(AudioClipPubView.this);
                        } else {
                            tvCate.setBackgroundResource(R.drawable.rectangle_tag_light);
                        }
                    }
                });
            }

        });
        mFlowLayoutAllCates.getAdapter().notifyDataSetChanged();
    }

    private void initAllTags() {
        // The anonymous ArrayList subclass copies the server list, so updateAudioTags can clear
        // and refill mTagList without changing mAudioTags.
        mTagList = new ArrayList<AudioTag>() {
            {
                addAll(mAudioTags.getAllTag());
            }
        };
        mFlowLayoutAllTags.setLayoutManager(new FlowLayoutManager(getContext()));
        mFlowLayoutAllTags.setAdapter(new CommonAdapter<AudioTag>(getContext(), R.layout.item_player_clip_tag, mTagList) {
            @Override
            protected void convert(ViewHolder holder, final AudioTag tag, int pos) {
                final TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
                tvTag.setText(tag.getTagName());
                final LcAudioTag lcAudioTag = new LcAudioTag(tag);
                tvTag.setTag(lcAudioTag);

                // A chip whose name equals the tag field text is highlighted and its name stored
                // in mCustomTag. Unlike categories, it is not recorded in mLastSelectTvTag.
                if (TextUtils.equals(mEdtTag.getText(), tag.getTagName())) {
                    tvTag.setBackgroundResource(R.drawable.rectangle_tag_light_orange);
                    mCustomTag = tag.getTagName();
                } else {
                    tvTag.setBackgroundResource(R.drawable.rectangle_tag_light);
                }

                tvTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        TextView tvTag = (TextView) v.findViewById(R.id.tv_tag);
                        LcAudioTag selTag = (LcAudioTag) v.getTag();
                        selTag.isSelected = !selTag.isSelected;
                        if (selTag.isSelected) {
                            tvTag.setBackgroundResource(R.drawable.rectangle_tag_light_orange);
                            // This setText triggers the tag TextWatcher right away. That refilters
                            // mTagList to names containing the text and clears mLastSelectTvTag,
                            // so the null check below finds nothing to reset.
                            mEdtTag.setText(selTag.getTagName());

                            if (mLastSelectTvTag != null) {
                                mLastSelectTvTag.setBackgroundResource(R.drawable.rectangle_tag_light);
                            }
                            mLastSelectTvTag = tvTag;
                            if (mAcvTagCollapse.isChecked()) {
                                mAcvTagCollapse.setChecked(!mAcvTagCollapse.isChecked());
                                mFlowLayoutAllTags.setVisibility(GONE);
                            }

                            Keyboard.close(AudioClipPubView.this);
                        } else {
                            tvTag.setBackgroundResource(R.drawable.rectangle_tag_light);
                        }
                        // The click is reported on every tap, selecting or not, with the chip's
                        // tag name.
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("tag", selTag.getTagName());
                        StatisticManager.getInstance().statClick(
                                mStat.getParam1("2.1.1 |5.\u5206\u7c7b     | click  | editknife | edit | block |classify | ept     |tag"), param);
                    }
                });
            }
        });
        mFlowLayoutAllTags.getAdapter().notifyDataSetChanged();
    }

    /**
     * Refills mTagList with the full tags whose names contain the tag field text. For example,
     * with "rock", "pop" and "retro", the text "ro" keeps "rock" and "retro", and empty text keeps
     * all three. It does nothing before initAllTags has created mTagList.
     */
    private void updateAudioTags() {
        if (mTagList != null) {
            mTagList.clear();
            for (int i = 0; i < mAudioTags.getAllTag().size(); i++) {
                AudioTag tag = mAudioTags.getAllTag().get(i);
                if (tag.getTagName().contains(mEdtTag.getText())) {
                    mTagList.add(tag);
                }
            }
            mFlowLayoutAllTags.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Only the program image changes here, not the blurred background. mImgUrl is updated so the
     * new image is published.
     */
    public void updateImg(String img) {
        mAivProgram.setAutoImageUrl(img, 500, 80, null);
        mImgUrl = img;
    }

    /**
     * The null check covers calls made while the checkbox field is unbound.
     */
    public void setPlayState(boolean isPlay) {
        if (mCbPlay != null) {
            mCbPlay.setChecked(isPlay);
        }
    }

    private void listenEdtTitle() {
        mEdtTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Enter key events, so Enter does not act in the title.
                // Editor actions that arrive with a null event are not consumed.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // The same limit of 60 is used by the counter below.
        mEdtTitle.setMaxNum(60);

        mEdtTitle.setListener(new LimitContentSizeEditText.onTextContentChangeListener() {
            @Override
            public void onTextChange(int position, String content) {
                // The counter uses StringUtils' byte-based length capped at 60, so a count of 72
                // shows "60/60". Any edit also clears a warning background left on the title box.
                int len = StringUtils.getStringByteAscii(content);
                if (len > 60) {
                    len = 60;
                }
                mTvNum.setText(len + "/60");
                mRlTitle.setBackgroundResource(R.drawable.rectangle_player_clip_pub_bg);
            }
        });
    }

    private void listenEdtTag() {
        mEdtTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read and filtered. If filtering changed it, setText re-enters
                // this watcher with text that no longer changes. The caret is then moved to the
                // end and the chip list refiltered.
                String editable = mEdtTag.getText().toString();
                String str = StringUtils.stringFilter(editable);
                if (!editable.equals(str)) {
                    mEdtTag.setText(str);
                }
                mEdtTag.setSelection(mEdtTag.length());
                updateAudioTags();

                // Typing deselects the highlighted chip, since the text may no longer match it.
                if (mLastSelectTvTag != null) {
                    mLastSelectTvTag.setBackgroundResource(R.drawable.rectangle_tag_light);
                    mLastSelectTvTag = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits to an Editable that is no longer the field's current text are ignored.
                if (s != mEdtTag.getText()) {
                    return;
                }
                // When the byte-based count exceeds 10, the last character is removed and the text
                // set again. For example, a count of 11 drops one character.
                if (StringUtils.getStringByteAscii(s.toString()) > 10) {
                    s.delete(s.length() - 1, s.length());
                    mEdtTag.setText(s);
                    mEdtTag.setSelection(s.length());
                }
                // Whatever text remains becomes the tag to publish. A tag name not found in
                // mTagList is published with id 0.
                mCustomTag = s.toString();
                mLlTag.setBackgroundResource(R.drawable.rectangle_player_clip_pub_bg);
            }
        });
    }

    /**
     * Focusing the title collapses both chip lists. Focus on the tag field has no effect.
     */
    @OnFocusChange({R.id.edt_title, R.id.edt_tag})
    public void onFocusChanged(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_title:
                if (hasFocus) {
                    mAcvCateCollapse.setChecked(false);
                    mFlowLayoutAllCates.setVisibility(GONE);
                    mAcvTagCollapse.setChecked(false);
                    mFlowLayoutAllTags.setVisibility(GONE);
                }
                break;
            case R.id.edt_tag:
                break;
        }
    }

    @OnClick({R.id.edt_tag, R.id.acv_tag_collapse, R.id.acv_cate_collapse, R.id.fl_play, R.id.tv_cancel_clip,
            R.id.tv_pub, R.id.edt_title, R.id.rl_image, R.id.tv_clear})
    public void onClick(View v) {
        // Every click is ignored while no listener is set, including actions that are handled
        // locally, such as clear and the collapse toggles.
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.rl_image:
                    mListener.onClickImg();
                    break;
                case R.id.tv_clear:
                    mEdtTitle.setText("");
                    StatisticManager.getInstance().statClick(
                            mStat.getMaps("2.1.1 |2.\u6e05\u9664     | click  | editknife | edit | block |clean| ept | ept"));
                    break;
                case R.id.acv_cate_collapse:
                    mAcvCateCollapse.setChecked(!mAcvCateCollapse.isChecked());
                    mFlowLayoutAllCates.setVisibility(mAcvCateCollapse.isChecked() ? VISIBLE : GONE);
                    break;
                case R.id.edt_tag:
                    // Tapping the tag field only expands the tag list and never collapses it.
                    if (!mAcvTagCollapse.isChecked()) {
                        mAcvTagCollapse.setChecked(!mAcvTagCollapse.isChecked());
                        mFlowLayoutAllTags.setVisibility(VISIBLE);
                    }
                    StatisticManager.getInstance().statClick(
                            mStat.getMaps("2.1.1 |3.\u6807\u7c64     | click  | editknife | edit | block |tag | editknife     |phid"));
                    break;
                case R.id.acv_tag_collapse:
                    mAcvTagCollapse.setChecked(!mAcvTagCollapse.isChecked());
                    mFlowLayoutAllTags.setVisibility(mAcvTagCollapse.isChecked() ? VISIBLE : GONE);
                    StatisticManager.getInstance().statClick(
                            mStat.getMaps(mAcvTagCollapse.isChecked()
                                    ? "2.1.1 |4.\u5c55\u5f00/\u6536\u8d77 | click  | editknife | edit | block |open | ept     |ept"
                                    : "2.1.1 |4.\u5c55\u5f00/\u6536\u8d77 | click  | editknife | edit | block |close | ept     |ept"));
                    break;
                // Tapping the title collapses both chip lists, the same as focusing it.
                case R.id.edt_title:
                    mAcvCateCollapse.setChecked(false);
                    mFlowLayoutAllCates.setVisibility(GONE);
                    mAcvTagCollapse.setChecked(false);
                    mFlowLayoutAllTags.setVisibility(GONE);
                    StatisticManager.getInstance().statClick(
                            mStat.getMaps("        2.1.1 |1.\u6807\u9898     | click  | editknife | edit |block |sub|ept    |ept"));
                    break;
                case R.id.tv_cancel_clip:
                    mListener.onClickCancel();
                    StatisticManager.getInstance().statClick(
                            mStat.getMaps("        2.1.1 |1.\u53d6\u6d88 | click  | editknife | foot |bar |back|close    |phid,pid"));
                    break;
                case R.id.tv_pub:
                    checkAndPub();
                    break;
                case R.id.fl_play:
                    // The checkbox is toggled first, so the listener and the stat both receive the
                    // new state.
                    mCbPlay.setChecked(!mCbPlay.isChecked());
                    mListener.onClickPlay(mCbPlay.isChecked());
                    StatisticManager.getInstance().statClick(
                            mStat.getMaps(mCbPlay.isChecked()
                                    ? "2.1.1 |2.\u64ad\u653e | click  | editknife | foot | bar |play| ept |phid,pid"
                                    : "2.1.1 |2.\u64ad\u653e | click  | editknife | foot | bar |stop| ept |phid,pid"));
                    break;
            }
        }
    }

    /**
     * Resolves the tag id from the tag name, then validates the form. Only when every check passes
     * is the listener called.
     */
    private void checkAndPub() {
        int tagId = 0;
        String tagName = mCustomTag;
        // The scan covers the filtered mTagList, and the last tag whose name matches wins. If
        // nothing matches, the id stays 0.
        if (ListUtil.exist(mTagList)) {
            for (int i = 0; i < mTagList.size(); i++) {
                AudioTag tag = mTagList.get(i);
                if (tag != null && TextUtils.equals(tagName, tag.getTagName())) {
                    tagId = tag.getTagId();
                }
            }
        }

        // A missing category only marks the category box with the warning background. Unlike the
        // checks below, it shows no tip or toast and sends no stat.
        if (mSelectedCate == null || TextUtils.isEmpty(mSelectedCate.getId())) {
            mLlCate.setBackgroundResource(R.drawable.rectangle_player_clip_pub_bg_warn);
        } else {
            // Each failure below sets the tip text, shows the same message as a toast and sends a
            // failure stat carrying that message. All but the image check also mark the offending
            // field.
            if (TextUtils.isEmpty(tagName)) {
                mTvTips.setText(getResources().getString(R.string.audio_clip_toast_6));
                ToastUtil.showToast(getContext(), getResources().getString(R.string.audio_clip_toast_6));
                mLlTag.setBackgroundResource(R.drawable.rectangle_player_clip_pub_bg_warn);
                HashMap<String, Object> param2 = mStat.getParam2("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips");
                param2.put("tips", getResources().getString(R.string.audio_clip_toast_6));
                StatisticManager.getInstance().statClick(
                        mStat.getParam1("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips"), param2);
            } else if (TextUtils.isEmpty(mImgUrl)) {
                mTvTips.setText(getResources().getString(R.string.audio_clip_toast_9));
                ToastUtil.showToast(getContext(), getResources().getString(R.string.audio_clip_toast_9));
                HashMap<String, Object> param2 = mStat.getParam2("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips");
                param2.put("tips", getResources().getString(R.string.audio_clip_toast_9));
                StatisticManager.getInstance().statClick(
                        mStat.getParam1("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips"), param2);
            } else {
                String title = mEdtTitle.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    mTvTips.setText(getResources().getString(R.string.audio_clip_toast_8));
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.audio_clip_toast_8));
                    mRlTitle.setBackgroundResource(R.drawable.rectangle_player_clip_pub_bg_warn);
                    HashMap<String, Object> param2 = mStat.getParam2("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips");
                    param2.put("tips", getResources().getString(R.string.audio_clip_toast_8));
                    StatisticManager.getInstance().statClick(
                            mStat.getParam1("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips"), param2);
                } else if (title.length() < 5) {
                    mTvTips.setText(getResources().getString(R.string.audio_clip_toast_7));
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.audio_clip_toast_7));
                    mRlTitle.setBackgroundResource(R.drawable.rectangle_player_clip_pub_bg_warn);
                    HashMap<String, Object> param2 = mStat.getParam2("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips");
                    param2.put("tips", getResources().getString(R.string.audio_clip_toast_7));
                    StatisticManager.getInstance().statClick(
                            mStat.getParam1("2.1.1 |3.\u53d1\u5e03\u5931\u8d25 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips"), param2);
                } else {
                    StatisticManager.getInstance().statClick(
                            mStat.getMaps("2.1.1 |3.\u53d1\u5e03 | click  | editknife | foot | bar |submit | commu     |phid,pid"));
                    // The selected category's id is passed as the option argument.
                    mListener.onClickPub(title, mSelectedCate.getId(), tagId, tagName, mImgUrl);
                }
            }
        }
    }

    /**
     * The text passes through StringUtils.getStringData before it is set.
     */
    public void setTitleText(String titleText) {
        mEdtTitle.setText(StringUtils.getStringData(titleText));
    }

    /**
     * Never returns null; an empty AudioTags is returned before updateAudioTags has supplied data.
     */
    public AudioTags getTags() {
        return mAudioTags == null ? new AudioTags() : mAudioTags;
    }

    /**
     * Callbacks from the form to its host. onClickPub is called only after checkAndPub's checks
     * pass.
     */
    public interface ViewListener {
        void onClickCancel();

        /**
         * The option argument receives the category id and tagID receives 0 for a free-text tag.
         */
        void onClickPub(String title, String option, int tagID, String tagName, String imgUrl);

        void onClickPlay(boolean isChecked);

        void onClickImg();
    }

}

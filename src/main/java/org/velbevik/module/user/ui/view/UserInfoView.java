/*
 * Builds its whole layout in code: one vertical column inside the scroll view holding the back
 * entry, the account button, the portrait, a text block of details and a list of followed
 * programs. showUserInfo fills the portrait, details and program rows from a UserInfo and can hide
 * the account button. Beyond the views, the only data the view keeps is the last portrait url.
 * Taps go to the listener set by setViewListener and are dropped while none is set.
 */
package org.velbevik.module.user.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.UserInfo;

/**
 * The older user-info page's view, written from its caller (UserInfoFragment): a back and an
 * account entry, the portrait, the user's details and the programs they follow; each tap goes to
 * the ViewListener.
 */
public class UserInfoView extends ScrollView {

    public interface ViewListener {
        void onClickBack();

        void onClickAccount();

        void onClickPortrait(String url);

        void onClickFavProgram(Program program);
    }

    private ViewListener mListener;
    private final TextView mAccountBtn;
    private final AImageView mPortrait;
    private final TextView mDetails;
    private final LinearLayout mPrograms;
    /**
     * Remembered so a portrait tap reports the url last given, even an empty one that left the old
     * image in place.
     */
    private String mPortraitUrl;

    public UserInfoView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so everything goes into this column.
        addView(column);

        TextView back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClickBack();
            }
        });
        column.addView(back);

        mAccountBtn = new TextView(context);
        mAccountBtn.setText("账号管理");
        mAccountBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClickAccount();
            }
        });
        column.addView(mAccountBtn);

        mPortrait = new AImageView(context);
        mPortrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClickPortrait(mPortraitUrl);
            }
        });
        // 80 dp turned into pixels: at density 2.0 the portrait is 160 by 160.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        column.addView(mPortrait, new LinearLayout.LayoutParams(size, size));

        mDetails = new TextView(context);
        column.addView(mDetails);

        mPrograms = new LinearLayout(context);
        mPrograms.setOrientation(LinearLayout.VERTICAL);
        column.addView(mPrograms);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    public void setAccountBtnVisible(boolean visible) {
        // GONE, not INVISIBLE, so the rows below close up.
        mAccountBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showPortrait(String url) {
        mPortraitUrl = url;
        // An empty or null url changes nothing on screen, so the previous image stays.
        if (!TextUtils.isEmpty(url)) {
            mPortrait.setImageUrl(url);
        }
    }

    /** isJustShow: someone else's page, shown without the account entry. */
    public void showUserInfo(UserInfo info, boolean isJustShow) {
        // A null info leaves everything as it was.
        if (info == null) {
            return;
        }
        // false does not show the button again. It keeps whatever setAccountBtnVisible last set.
        if (isJustShow) {
            setAccountBtnVisible(false);
        }
        showPortrait(info.getImgPath());
        StringBuilder details = new StringBuilder();
        // Each non-empty field becomes one line, in this order, and empty ones are skipped with no
        // blank line. So nick A, no username and sex m give A, a line break, then m.
        append(details, info.nick);
        append(details, info.username);
        append(details, info.sex);
        // Province and city are joined with nothing between them, and if both are missing the line
        // is skipped.
        append(details, join(info.liveProvince, info.liveCity));
        append(details, info.birthday);
        append(details, info.intro);
        if (info.userTag != null) {
            // All tags share one line, separated by spaces.
            append(details, TextUtils.join(" ", info.userTag));
        }
        mDetails.setText(details.toString());
        // Rows from an earlier call are removed first, so each call shows only this info's
        // programs.
        mPrograms.removeAllViews();
        if (info.favProgram != null) {
            for (final Program program : info.favProgram) {
                // A null entry gets no row.
                if (program == null) {
                    continue;
                }
                TextView row = new TextView(getContext());
                row.setText(program.name);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's listener holds its own program from the loop.
                        if (mListener != null) mListener.onClickFavProgram(program);
                    }
                });
                mPrograms.addView(row);
            }
        }
    }

    private static String join(String a, String b) {
        // A null part becomes empty, so when one part is missing only the other remains.
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    private static void append(StringBuilder details, String line) {
        if (!TextUtils.isEmpty(line)) {
            // The line break goes before each line but the first, so the text has no leading or
            // trailing break.
            details.append(details.length() > 0 ? "\n" : "").append(line);
        }
    }
}

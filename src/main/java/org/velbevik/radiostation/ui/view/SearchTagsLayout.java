/*
 * A header bar that shows a title and can swap it for an expanding search field. Tapping the
 * search icon opens the field with a scale animation while it is hidden, and submits once it is
 * shown. The keyboard search action or the Enter key also submits, and a text watcher switches
 * between the hint and the clear buttons. One listener hears back taps, each open and each submit,
 * and the query is read through getText. isShowLayout records that the field was opened, so
 * resetState can restore it.
 */
package org.velbevik.radiostation.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class SearchTagsLayout extends RelativeLayout {

    private View mView;

    private ImageView searchImageView, searchActiveView;
    private RelativeLayout layout;
    private TextView searchHint;

    private EditText searchTagSearch;
    private ImageView delText;
    private ImageView backView;
    private TextView globalHomeTitle;
    /**
     * startOpenWithAni sets this to true and nothing in this class clears it, so once the field
     * has been opened, resetState(true) keeps showing it.
     */
    private boolean isShowLayout;


    private onSearchCallbackListener listener;

    public interface onSearchCallbackListener {
        public void onSearchCallback();

        public void onClickSearch();

        public void onBackClick();
    }

    public SearchTagsLayout(Context context) {
        super(context);
        init();
    }

    public SearchTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // The view is inflated without a parent, so the root's XML layout params are dropped. The
        // MATCH_PARENT/WRAP_CONTENT params at the end of init take their place.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.search_title_layout, null);
        mView.setBackgroundColor(Color.WHITE);
        searchImageView = (ImageView) mView.findViewById(R.id.search_imageview);
        searchActiveView = (ImageView) mView.findViewById(R.id.search_home_search_image2);
        delText = (ImageView) mView.findViewById(R.id.del_text);
        backView = (ImageView) mView.findViewById(R.id.search_tag_back);
        searchTagSearch = (EditText) mView.findViewById(R.id.search_tag_search);
        searchHint = (TextView) mView.findViewById(R.id.search_hint);
        globalHomeTitle = (TextView) mView.findViewById(R.id.global_home_title);
        layout = (RelativeLayout) mView.findViewById(R.id.search_tag_search_layout);
        globalHomeTitle.setVisibility(View.VISIBLE);
        // Starts in title mode: the title shows and the search field stays hidden until the first
        // tap on the search icon.
        layout.setVisibility(View.GONE);
        backView.setOnClickListener(v -> {
            if (listener != null)
                listener.onBackClick();
            ClickTracker.trackViewOnClick(v);
        });
        searchActiveView.setOnClickListener(v -> {
            // The same icon does two jobs: it opens the field when hidden and submits when already
            // shown.
            if (layout.getVisibility() == View.VISIBLE) {
                searchByFilter();
            } else startOpenWithAni();
            ClickTracker.trackViewOnClick(v);
        });
        delText.setOnClickListener(v -> {
            searchTagSearch.setText("");
            ClickTracker.trackViewOnClick(v);
        });
        searchTagSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                searchByFilter();
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs after the submit.
            return false;
        });
        searchTagSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text shows the search icon and the hint. Any text swaps them for the clear
                // icon and the del_text_word view, which is looked up again on every change.
                if (s.toString().equalsIgnoreCase("")) {
                    searchImageView.setVisibility(View.VISIBLE);
                    searchHint.setVisibility(View.VISIBLE);
                    delText.setVisibility(View.GONE);
                    mView.findViewById(R.id.del_text_word).setVisibility(View.GONE);
                } else {
                    searchImageView.setVisibility(View.GONE);
                    searchHint.setVisibility(View.GONE);
                    delText.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.del_text_word).setVisibility(View.VISIBLE);
                }
            }
        });
        searchHint.setText(getResources().getString(R.string.input_hint));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mView, params);
    }

    private void startOpenWithAni() {
        // The field becomes visible before the animation starts, so the scale applies to a view
        // that is shown.
        layout.setVisibility(View.VISIBLE);

        isShowLayout = true;
        if (listener != null) {
            listener.onClickSearch();
        }
        // Scales both axes from 0 to 1 around the right edge at half height, so over 500 ms the
        // field grows leftward from its right side.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focusability is turned on only after the animation ends, and then the field is
                // passed to Keyboard.open.
                searchTagSearch.setFocusable(true);
                searchTagSearch.setFocusableInTouchMode(true);

                Keyboard.open(searchTagSearch);
            }
        });
        layout.startAnimation(scaleAnimation);
        globalHomeTitle.setVisibility(View.GONE);
    }


    private void searchByFilter() {
        // An empty query only adds a toast. The keyboard is still closed and the listener is still
        // notified, so the callback must handle empty text itself.
        if (searchTagSearch.getText().toString().equals("")) {
            ToastUtil.showToast(getContext(), "请输入关键字");
        }
        Keyboard.closeDelay(searchTagSearch, 10);
        if (listener != null) {
            listener.onSearchCallback();
        }
    }

    public void setListener(onSearchCallbackListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        globalHomeTitle.setText(StringUtils.getStringData(title));
    }

    public void resetState(boolean isShowSearch) {
        // With search enabled, isShowLayout decides whether the field or the title shows. With it
        // disabled, the icon and the field hide and the title returns, and isShowLayout is left
        // unchanged.
        if (isShowSearch) {
            searchActiveView.setVisibility(View.VISIBLE);
            layout.setVisibility(isShowLayout ? View.VISIBLE : View.GONE);
            globalHomeTitle.setVisibility(isShowLayout ? View.GONE : View.VISIBLE);

        } else {
            searchActiveView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            globalHomeTitle.setVisibility(View.VISIBLE);

        }
    }

    public String getText() {
        // Yields an empty string when the field is null.
        return searchTagSearch != null ? searchTagSearch.getText().toString() : "";
    }
}

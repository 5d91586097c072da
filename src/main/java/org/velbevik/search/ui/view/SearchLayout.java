/*
 * Implements a collapsible search box. The first tap on the search icon reveals a text field with
 * a grow animation and opens the keyboard; a later tap, or the keyboard's search or Enter key,
 * hands the search off to a listener. The visibility of mRlEdt is the open or closed state that
 * the click handler and isShowSearch read. The text watcher switches between the hint and the
 * clear button, and the owner reads the query through getText or getEditText.
 */
package org.velbevik.search.ui.view;

import android.content.Context;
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

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class SearchLayout extends RelativeLayout {

    /**
     * Container of the text field; its visibility is the open or closed state of the box.
     */
    RelativeLayout mRlEdt;
    EditText mEdtSearch;
    ImageView mIvHint;
    TextView mTvHint;
    ImageView mIvDel;
    ImageView mIvSearch;

    public interface SearchCallbackListener {
        void onClickSearch();

        void onSearchCallback();
    }

    /**
     * May be null; each call site checks it before calling.
     */
    private SearchCallbackListener mListener;

    public void setListener(SearchCallbackListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Becomes true when the box opens and is not cleared by closeSearch, so resetState(true) shows
     * the field again once it has been opened.
     */
    private boolean isShowLayout;


    public SearchLayout(Context context) {
        super(context);
        init();
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.search_layout, this);
        ButterKnife.bind(this, mainView);


        mRlEdt.setVisibility(View.GONE);

        // A tap submits the search when the field is already open and opens the field otherwise.
        mIvSearch.setOnClickListener(v -> {
            if (mRlEdt.getVisibility() == View.VISIBLE) {
                searchByFilter();
            } else {
                startOpenWithAni();
            }
            ClickTracker.trackViewOnClick(v);
        });

        mIvDel.setOnClickListener(v -> {
            mEdtSearch.setText("");
            ClickTracker.trackViewOnClick(v);
        });

        // Because && binds tighter than ||, the null check guards the key code read; returning
        // false leaves the event unconsumed, so default editor handling still runs.
        mEdtSearch.setOnEditorActionListener((v, helpIndex, keyEvent) -> {

            if (
                    (helpIndex == EditorInfo.IME_ACTION_SEARCH) || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
            ) {
                searchByFilter();
            }


            return false;
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Empty text shows the hint and hides the clear button, and any text does the
                // reverse; clearing through mIvDel or closeSearch lands here too.
                if (s.toString().equalsIgnoreCase("")) {
                    mIvHint.setVisibility(View.VISIBLE);
                    mTvHint.setVisibility(View.VISIBLE);
                    mIvDel.setVisibility(View.GONE);
                } else {
                    mIvHint.setVisibility(View.GONE);
                    mTvHint.setVisibility(View.GONE);
                    mIvDel.setVisibility(View.VISIBLE);
                }
            }
        });
        mTvHint.setText(getResources().getString(R.string.input_hint));


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds the fields from this view's own hierarchy, restoring the references that unbind
        // cleared on detach; the listeners set in init stay on the same views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    public void closeSearch() {
        // The check turns calls made after detach, when unbind has cleared the fields, into
        // no-ops.
        if (mRlEdt != null) {
            mRlEdt.setVisibility(View.GONE);

            mEdtSearch.setText("");
        }
    }

    private void startOpenWithAni() {
        mRlEdt.setVisibility(View.VISIBLE);
        isShowLayout = true;
        if (mListener != null) {
            mListener.onClickSearch();
        }

        // Scales from zero to full size on both axes around a pivot at the right edge and vertical
        // middle, so the field grows leftward over 500 ms.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focus and the keyboard wait until the animation ends and the field is at full
                // size.
                mEdtSearch.setFocusable(true);
                mEdtSearch.setFocusableInTouchMode(true);
                Keyboard.open(mEdtSearch);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlEdt.startAnimation(animation);
    }


    private void searchByFilter() {

        // An empty query only adds a toast prompt; the keyboard is closed and onSearchCallback
        // runs either way, so callers read and check the text themselves.
        if (mEdtSearch.getText().toString().equals("")) {
            ToastUtil.showToast(getContext(), "请输入关键字");
        }
        Keyboard.closeDelay(mEdtSearch, 10);
        if (mListener != null) {
            mListener.onSearchCallback();
        }

    }

    public EditText getEditText() {
        return mEdtSearch;
    }

    public void resetState(boolean visible) {

        // True shows the icon and brings the field back only if it had been opened; false hides
        // both and leaves isShowLayout as it is.
        if (visible) {
            mIvSearch.setVisibility(View.VISIBLE);
            mRlEdt.setVisibility(isShowLayout ? VISIBLE : GONE);
        } else {
            mIvSearch.setVisibility(View.GONE);
            mRlEdt.setVisibility(View.GONE);
        }
    }

    public String getText() {
        // Returns an empty string after detach instead of failing.
        if (mEdtSearch != null) {
            return mEdtSearch.getText().toString();
        }
        return "";
    }

    public boolean isShowSearch() {
        if (mRlEdt != null) {
            return mRlEdt.getVisibility() == View.VISIBLE;
        }
        return false;
    }
}

/*
 * Builds a title bar that switches between a text title and an animated search field, and reports
 * search, back and open events through onSearchCallbackListener. init inflates the layout, wires
 * the buttons and the text field, and starts with the title visible and the search field hidden.
 * The search icon first opens the field with a scale animation. On later clicks it runs the
 * search, as do the keyboard's search action and the Enter key. isShowLayout remembers that the
 * field was opened so resetState can restore it.
 */
package org.velbevik.module.program.view;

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

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;

public class SearchTagsLayout extends RelativeLayout {

    /**
     * This may be null; each callback checks it before use.
     */
    private onSearchCallbackListener listener;

    private View mView;

    private ImageView searchImageView;
    private ImageView searchActiveView;
    private ImageView delText;
    private ImageView backView;

    private RelativeLayout layout;
    private TextView globalHomeTitle;
    private EditText searchTagSearch;
    private TextView searchHint;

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

    private void init() {
        // beginInflate receives the inflater, the layout and a null root, and the inflate call
        // takes its arguments from the pop calls. With no root the view is not attached, so init
        // adds it with addView at the end.
        com.belnoro.stat.agent.InflateAgent.beginInflate(LayoutInflater.from(getContext()),R.layout.search_title_layout_v2,null);
        mView = com.belnoro.stat.agent.InflateAgent.endInflate(com.belnoro.stat.agent.InflateAgent.popLayoutInflater().inflate(com.belnoro.stat.agent.InflateAgent.popResource(),com.belnoro.stat.agent.InflateAgent.popRoot()));
        mView.setBackgroundColor(Color.WHITE);

        searchImageView = (ImageView) mView.findViewById(R.id.search_imageview);
        searchActiveView = (ImageView) mView.findViewById(R.id.search_home_search_image2);
        delText = (ImageView) mView.findViewById(R.id.del_text);
        backView = (ImageView) mView.findViewById(R.id.search_tag_back);
        searchTagSearch = (EditText) mView.findViewById(R.id.search_tag_search);
        searchHint = (TextView) mView.findViewById(R.id.search_hint);
        globalHomeTitle = (TextView) mView.findViewById(R.id.global_home_title);
        layout = (RelativeLayout) mView.findViewById(R.id.search_tag_search_layout);

        // Starting state: the title shows, and the search field stays hidden until the search icon
        // opens it.
        globalHomeTitle.setVisibility(VISIBLE);
        layout.setVisibility(GONE);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        searchActiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

                // The same icon opens the field on first use and submits the query once the field
                // is visible.
                if (layout.getVisibility() == VISIBLE) {
                    searchByFilter();
                } else {
                    startOpenWithAni();
                }
            }
        });

        delText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

                // Clearing the text also runs afterTextChanged, which brings back the icon and
                // hint and hides the delete button.
                searchTagSearch.setText("");
            }
        });

        searchTagSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard's search action or for any event carrying the Enter key
                // code. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchByFilter();
                }

                return false;
            }
        });

        searchTagSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the search icon and hint; any other text shows the delete
                // button instead. The del_text_word view in delText's parent copies delText's
                // visibility.
                if (s.toString().equalsIgnoreCase("")) {
                    searchImageView.setVisibility(View.VISIBLE);
                    searchHint.setVisibility(View.VISIBLE);
                    delText.setVisibility(View.GONE);
                    ((View) delText.getParent()).findViewById(R.id.del_text_word).setVisibility(delText.getVisibility());
                } else {
                    searchImageView.setVisibility(View.GONE);
                    searchHint.setVisibility(View.GONE);
                    delText.setVisibility(View.VISIBLE);
                    ((View) delText.getParent()).findViewById(R.id.del_text_word).setVisibility(delText.getVisibility());
                }
            }
        });

        searchHint.setText(getResources().getString(R.string.input_hint));

        // Full width, height wrapping the inflated bar.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mView, layoutParams);
    }

    private boolean isShowLayout;
    private void startOpenWithAni() {
        layout.setVisibility(VISIBLE);
        // isShowLayout is set only here and nothing in this class clears it, so after the first
        // open resetState(true) keeps showing the field.
        isShowLayout = true;

        if (listener != null) {
            // The listener is told about the opening before the animation starts.
            listener.onClickSearch();
        }

        // Scales from 0 to 1 on both axes around the view's right edge and vertical center, so the
        // field grows out from the right over 500 ms.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focus and the keyboard are enabled only after the animation ends, not while the
                // field is still scaling.
                searchTagSearch.setFocusable(true);
                searchTagSearch.setFocusableInTouchMode(true);
                Keyboard.open(searchTagSearch);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout.startAnimation(animation);
        globalHomeTitle.setVisibility(GONE);
    }

    private void searchByFilter() {
        // Empty input only shows a toast; otherwise the callback fires after the keyboard closes.
        if (searchTagSearch.getText().toString().equals("")) {
            ToastUtil.showToast("请输入关键字");
            return;
        }
        // Text made only of spaces passes the emptiness check above. The callback carries no
        // query, so the listener reads it through getText().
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

    /**
     * 重置状态
     */
    public void resetState(boolean isShowSearchLayout) {
        // When the search field is allowed, isShowLayout decides whether the field or the title is
        // visible. Otherwise the icon and field hide and the title shows, and isShowLayout is left
        // unchanged.
        if (isShowSearchLayout) {
            searchActiveView.setVisibility(VISIBLE);

            layout.setVisibility(isShowLayout ? VISIBLE : GONE);
            globalHomeTitle.setVisibility(!isShowLayout ? VISIBLE : GONE);
        } else {
            searchActiveView.setVisibility(GONE);
            layout.setVisibility(GONE);
            globalHomeTitle.setVisibility(VISIBLE);
        }
    }

    public String getText() {
        // Returns an empty string, rather than failing, when the field is absent.
        return searchTagSearch != null ? searchTagSearch.getText().toString() : "";
    }

    public interface onSearchCallbackListener {
        /**
         * Fired by searchByFilter only when the query is not empty.
         */
        void onSearchCallback();

        /**
         * Fired by the back button.
         */
        void onBackClick();

        /**
         * Fired when the search field starts opening, before its animation.
         */
        void onClickSearch();
    }

}

/*
 * A title bar that first shows a title and a search icon and, when the icon is tapped, scales in a
 * hidden search box and then focuses its text field. All three constructors run init. It inflates
 * the layout, looks up the child views, wires the click, editor-action and text-change listeners,
 * and adds the inflated view as a full-width child. Typing swaps a hint and search icon for a
 * clear button. Submitting non-empty text records it with StatisticManager and in
 * SearchTagsDatabase history, then notifies the registered listener. The back button requires the
 * hosting Context to implement NavigateCallback, since it is cast to that type to pop the
 * fragment.
 */
package org.velbevik.module.radiolive.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.SearchTagsDatabase;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;

public class SearchTagsLayout extends RelativeLayout {
    private View mView;
    private ImageView backView;
    public EditText getEditText() {
        return searchTagSearch;
    }

    /**
     * Reads the live field text. An untouched or cleared field yields an empty string, which
     * searchByFilter treats as no query.
     */
    public String getTextString() {
        return searchTagSearch.getText().toString();
    }

    private TextView searchHint;
    private ImageView searchImageview;
    private ImageView searchActiveView;
    private ImageView delText;
    private EditText searchTagSearch;
    private TextView globalHomeTitle;
    private RelativeLayout layout;
    /**
     * Single receiver for submitted searches. It stays null until setListener is called, and
     * searchByFilter skips notification while it is null.
     */
    private onSearchCallbackListener listener;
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
        // Inflated without a parent, so the root's XML layout params are dropped. The MATCH_PARENT
        // by WRAP_CONTENT params given to addView at the end of init decide its size.
        mView=LayoutInflater.from(getContext()).inflate(R.layout.search_title_layout_v2, null);
        searchImageview = (ImageView) mView.findViewById(R.id.search_imageview);
        searchActiveView = (ImageView) mView.findViewById(R.id.search_home_search_image2);
        delText = (ImageView) mView.findViewById(R.id.del_text);
        backView =  (ImageView)mView.findViewById(R.id.search_tag_back);
        searchTagSearch = (EditText) mView.findViewById(R.id.search_tag_search);
        searchHint = (TextView) mView.findViewById(R.id.search_hint);
        globalHomeTitle = (TextView)mView.findViewById(R.id.global_home_title);
        layout = (RelativeLayout)mView.findViewById(R.id.search_tag_search_layout);
        globalHomeTitle.setVisibility(VISIBLE);

        // The search box starts hidden while the title shows; startOpenWithAni reverses both.
        layout.setVisibility(GONE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigateCallback)getContext()).popFragment();
            }
        });
        searchActiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpenWithAni();
            }
        });

        delText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTagSearch.setText("");
            }
        });


        searchTagSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the keyboard's search action or on an Enter key event. The event is
                // null for plain IME actions, hence the null check. Returning false leaves the
                // action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchByFilter();
                }
                return false;
            }
        });

        searchTagSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the search icon and hint and hides the clear button; any text
                // does the opposite. The del_text_word view found under the clear button's parent
                // always copies the clear button's visibility.
                if (s.toString().equalsIgnoreCase("")) {
                    searchImageview.setVisibility(View.VISIBLE);
                    searchHint.setVisibility(VISIBLE);
                    delText.setVisibility(GONE);
                    ((View) delText.getParent()).findViewById(R.id.del_text_word).setVisibility(delText.getVisibility());
                } else {
                    searchImageview.setVisibility(View.GONE);
                    searchHint.setVisibility(GONE);
                    delText.setVisibility(VISIBLE);
                    ((View) delText.getParent()).findViewById(R.id.del_text_word).setVisibility(delText.getVisibility());
                }
            }
        });
        searchHint.setText(getResources().getString(R.string.input_hint));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mView,layoutParams);
    }

    /**
     * Scales the search box from zero to full size over 500 ms. The pivot is its own right edge (x
     * 1.0) and vertical middle (y 0.5), so it grows leftward toward the icon.
     */
    private void startOpenWithAni() {
        layout.setVisibility(VISIBLE);

        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f,0.0f ,
                1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focus and Keyboard.open are requested only here, after the box has fully grown,
                // not when the animation starts.
                searchTagSearch.setFocusable(true);
                searchTagSearch.setFocusableInTouchMode(true);
                Keyboard.open(searchTagSearch);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout.startAnimation(animation);
        // The title is hidden at once, while the box is still animating in.
        globalHomeTitle.setVisibility(GONE);
    }
    private void searchByFilter() {
        String searchText = searchTagSearch.getText().toString();
        // Empty text only shows a toast. Otherwise the text goes to statistics under the Discovery
        // key and into the T_HISTORY table. The keyboard is closed after a 10 ms delay, and the
        // listener, if set, is told.
        if(searchText.equals("")){
            ToastUtil.showToast("请输入关键字");
        }
        else{
            StatisticManager.getInstance().pushDataSearchValue("Discovery", searchTagSearch.getText().toString());
            SearchTagsDatabase.getinstance().addSearchTagSingle(searchTagSearch.getText().toString(), SearchTagsDatabase.T_HISTORY);
            Keyboard.closeDelay(searchTagSearch, 10);
            if(listener!=null)
                listener.onSearchCallback();
        }
    }

    /**
     * Fired after a non-empty search is submitted. It carries no query, so receivers read the text
     * back through getTextString or getEditText.
     */
    public interface  onSearchCallbackListener{
        public void onSearchCallback();
    }
    public  void setListener(onSearchCallbackListener listener){
        this.listener = listener;
    }

}

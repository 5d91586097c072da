/*
 * A vertical white form where a user edits nick and username, picks a sex and an icon, then
 * finishes or skips. init inflates the layout and binds the widgets. setUser fills the widgets and
 * must come first, because onViewClicked ignores every click while the user or listener is null.
 * Clicks write into the held User and report skip, icon and finish to the listener, and updateImg
 * feeds a new icon path back into that same User.
 */
package org.velbevik.user.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class RegisterDetailView extends LinearLayout {

    /**
     * The object given to setUser: edits are written into it directly, and onFinishClick hands
     * this same object back.
     */
    private User user;

    private onRegisterDetailEventListener listener;

    /**
     * Package-level so the binder in this package can assign them; null until init binds and again
     * after unbind.
     */
    TextView skipRegisterDetail;
    AImageView registerDetailIcon;
    EditText registerDetailNick;
    TextView registerDetailNickClick;
    EditText registerDetailUsername;
    TextView registerDetailUsernameClick;
    CircleSexCheckView registerDetailMale;
    CircleSexCheckView registerDetailFemale;
    TextView registerDetailFinish;

    /**
     * A null argument is ignored and keeps any earlier user. The text fields show
     * StringUtils.getStringData of nick and userName.
     */
    public void setUser(User user){
        if(user == null){
            return;
        }
        this.user = user;
        registerDetailNick.setText(StringUtils.getStringData(user.getNick()));
        registerDetailUsername.setText(StringUtils.getStringData(user.getUserName()));
        registerDetailIcon.showSmallImage(user.getImgPath());
    }

    public void setListener(onRegisterDetailEventListener listener) {
        this.listener = listener;
    }

    public RegisterDetailView(Context context) {
        super(context);
        init(context);
    }

    public RegisterDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegisterDetailView(Context context,final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the view is bound whether it is built in code or from
     * XML.
     */
    private void init(Context context){
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.register_detail_layout, this);
        // The inflate call takes its inflater, layout and root from InflateAgent's pop methods, so
        // it depends on the beginInflate call just before it.
        View v = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ButterKnife.bind(this, v);
    }

    public void unbind(){
        ButterKnife.unbind(this);
    }

    public void onViewClicked(View view) {
        if(listener == null){
            return;
        }
        if(user == null){
            return ;
        }
        // Skip and icon only notify the listener. The two label ids only move focus into their
        // edit fields.
        switch (view.getId()) {
            case R.id.skip_register_detail:
                listener.onSkipClick();
                break;
            case R.id.register_detail_icon:
                listener.onIconClick();
                break;
            case R.id.register_detail_nick_click:
                registerDetailNick.requestFocus();
                break;
            case R.id.register_detail_username_click:
                registerDetailUsername.requestFocus();
                break;
            // Tapping the sex that is already chosen still rewrites user.sex but leaves the check
            // views alone. Otherwise the pair is switched so that only one is chosen.
            case R.id.register_detail_male:
                user.sex = "男";
                if(!registerDetailMale.isChoice()) {
                    registerDetailMale.setChoice(true);
                    registerDetailFemale.setChoice(false);
                }
                break;
            case R.id.register_detail_female:
                user.sex = "女";
                if(!registerDetailFemale.isChoice()) {
                    registerDetailMale.setChoice(false);
                    registerDetailFemale.setChoice(true);
                }
                break;
            case R.id.register_detail_finish:
                // username and userName both take the username field's text. Text is read only
                // here, so typing alone does not change the user.
                user.username = registerDetailUsername.getText().toString();
                user.userName = registerDetailUsername.getText().toString();
                user.nick = registerDetailNick.getText().toString();
                listener.onFinishClick(user);
                break;
        }
    }

    /**
     * Updates both the held user's imgPath and the shown image; a null path changes nothing.
     */
    public void updateImg(String path){
        if(registerDetailIcon != null && path != null){
            user.imgPath = path;
            registerDetailIcon.showSmallImage(path);
        }
    }

    public interface onRegisterDetailEventListener{

        void onFinishClick(User user);

        void onIconClick();

        void onSkipClick();
    }
}

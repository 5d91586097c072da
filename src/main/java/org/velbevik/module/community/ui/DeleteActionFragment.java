/*
 * Shows a confirmation dialog for deleting a post, reply or comment, which costs one eraser item.
 * The dialog reads a delete type and a PropBean from its arguments, then picks one of three
 * states: an item is held, points are enough to exchange for one, or points are short. That state
 * sets the message, the confirm button label and what confirming does. Confirming in the first two
 * states calls back to the listener, and in the third it opens the page for earning points.
 * newInstance must be used so the arguments exist when onCreate reads them.
 */
package org.velbevik.module.community.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.bean.PropBean;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;

public class DeleteActionFragment  extends BaseDialogFragment {


    @Bind(R.id.delete_image)
    ImageView deleteImage;
    @Bind(R.id.prop_number)
    TextView propNumber;
    @Bind(R.id.delete_subject)
    TextView deleteSubject;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.btn_ok)
    TextView btnOk;
    /**
     * Any value other than 0, 1 or 2 is labelled the same as 0 by setTextHint.
     */
    private int type; //0删帖，1删帖回复，2删帖评论
    /**
     * Prefix placed before every message. setDeleteSubject's span offsets are counted from its
     * end.
     */
    private String text = "";
    private PropBean propBean; //道具情况
    private int state; // 0持有道具,1 剩余积分足够，2 剩余积分不够
    /**
     * Set only by method call and not kept in the arguments, so a dialog re-created by the system
     * has no listener and confirming does nothing.
     */
    private DeleteActionClickListener listener;

    public void setListener(DeleteActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type",0);
        propBean = (PropBean) getArguments().getSerializable("prop");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.delete_action_layout, container, false);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        mView = view;
        ButterKnife.bind(this, view);

        // A missing PropBean is replaced by an empty one, so the state below comes from its
        // defaults.
        if(propBean == null){
            propBean = new PropBean();
        }
        long hasCount = propBean.getEraserHasCount();

        long eraserPoints = propBean.getEraserPoints(); //消耗积分数
        long userPoints = propBean.getUserPoints(); //剩余积分数
        // Example: 0 items held, cost 50, 30 points gives state 2; with 60 points it would be
        // state 1. Holding any item wins, whatever the points.
        if(hasCount > 0){ //道具大于0
            state = 0;
        } else if(eraserPoints <= userPoints ){ //剩余积分足够兑换

            state = 1;
        } else {
            state = 2;
        }
        propNumber.setText(String.format(Locale.CHINA,"持有%s个",propBean.getEraserHasCount()));
        // setTextHint must run before setDeleteSubject, because the message and its span offsets
        // start from text.
        setTextHint();
        getSureText();
        setDeleteSubject();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            if(dialog.getWindow() != null) {
                // The dialog window is centred and sized to its content on every start.
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    /**
     * The listener is set on the instance directly, so it is not saved with the arguments.
     */
    public static DeleteActionFragment newInstance(PropBean propBean,int type,DeleteActionClickListener deleteActionClickListener){
        DeleteActionFragment deleteActionFragment = new DeleteActionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putSerializable("prop",propBean);
        deleteActionFragment.setArguments(bundle);
        deleteActionFragment.setListener(deleteActionClickListener);
        return deleteActionFragment;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                clickOkButton();
                // Confirming always closes the dialog after its action, including when it opens
                // the points page.
                dismiss();
                break;
        }
    }

    /**
     * Offsets are hard-coded to the literal wording, so changing the text moves the coloured
     * ranges. In each case text.length()+4 to +6 colours the count and measure word right after
     * the prefix. In case 1 the cost starts 22 characters after the prefix, and its span also
     * covers the two-character points word. In case 2 the cost starts at 12, and the last span
     * colours the user's remaining points at the end.
     */
    private void setDeleteSubject(){
        String eraPoint = String.valueOf(propBean.getEraserPoints()); //消耗的分数
        String userPoint = String.valueOf(propBean.getUserPoints()); //拥有的分数
        switch (state) {
            case 0:
                SpannableString propDeleteString = new SpannableString(text+"需要消耗1个橡皮擦道具，请问是否使用？");
                propDeleteString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_1)), text.length()+4, text.length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                deleteSubject.setText(propDeleteString);
                break;
            case 1:
                SpannableString pointDeleteString = new SpannableString(text+"需要消耗1个橡皮擦,您当前持有不足，是否使用" + eraPoint +"积分兑换？");
                pointDeleteString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_1)), text.length()+4, text.length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pointDeleteString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_1)), text.length()+22, text.length()+22+eraPoint.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                deleteSubject.setText(pointDeleteString);
                break;
            case 2:
                SpannableString notDeleteString = new SpannableString(text+"需要消耗1个橡皮擦(可用" +eraPoint+"积分兑换)，您当前积分不足，剩余" + userPoint);
                notDeleteString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_1)), text.length()+4, text.length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                notDeleteString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_1)), text.length()+12, text.length()+12+eraPoint.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                notDeleteString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_1)), notDeleteString.length()-userPoint.length(), notDeleteString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                deleteSubject.setText(notDeleteString);
                break;
        }
    }

    private void getSureText(){
        switch (state) {
            case 0:
                btnOk.setText("使用");
                break;
            case 1:
                btnOk.setText("兑换并使用");
                break;
            case 2:
                btnOk.setText("去赚积分");
                break;
        }
    }

    private void clickOkButton(){
        // States 0 and 1 both delete through the listener, and the exchange in state 1 is left to
        // it. State 2 needs mContext to be a NavigateCallback in order to push the earn page.
        switch (state) {
            case 0:
            case 1:
                if(listener != null){
                    listener.onDeleteClick();
                }
                break;
            case 2:
                ((NavigateCallback)mContext).pushFragment(ExhibitionFragment.newInstance(UserCenter.getInstance().getEarnUrl()),"");
                break;
        }
    }

    private void setTextHint(){
        switch (type) {
            case 0:
                text = "删帖";
                break;
            case 1:
                text = "删回复";
                break;
            case 2:
                text = "删评论";
                break;
            default:
                text = "删帖";
                break;
        }
    }

   public interface DeleteActionClickListener{
        void onDeleteClick();
   }
}

/*
 * Shows a prize-win result screen and lets the user send their contact details as a message to
 * claim the prize. onCreate reads a success message, a QiangPiao result and a ResultReceiver from
 * the arguments. onCreateView inflates the layout once, fills in the avatar and goods details, and
 * calls initDialog, which builds a contact form dialog and a confirmation AlertDialog. The send
 * flow runs sendMessage (shows the form), then sureToSendMessage (validates and formats), then
 * secondSendMessage (shows the confirmation), then lastSendMessage (posts through DataManager),
 * and finally onRecvResult. Back and give-up go through showDialog. sendResultToken prevents a
 * second request while one is pending, and onDestroy cancels it.
 */
package org.velbevik.module.mine.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.QiangPiao;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.widget.ribbon.FlakeView;
import org.velbevik.myview.SureMessageInfoDialogView;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.NameLengthFilter;
import org.velbevik.utils.ToastUtil;

/**
 * Acts as the click listener for every interactive view and dialog control, and as the listener
 * for the message post result.
 */
public class MyActivitySuccessFragment extends BaseFragment implements View.OnClickListener,OnRecvResultListener {


    //用户头像
    private AImageView userIconImageView;
    //抽奖成功之后的提示文字
    private String message;
    //活动成功之后返回的对象
    private QiangPiao qiangPiao;
    //填写手机号码的dialog
    private Dialog sendMessageDialog;
    //填写手机号码的view
    private View sendMessageView;
    //关闭发送私信dialog
    private ImageView closeImageView;
    //填写姓名的输入框
    private EditText nameEditText;
    //填写地址的输入框
    private EditText addressEditText;
    //填写手机号码的输入框
    private EditText telephonEditText;
    //填写邮政编码的输入框
    private EditText zipCodeEditText;
    //发送按钮
    private Button sendButton;
    //放弃按钮
    private Button cancleButton;

    /**
     * Non-null while a message post is pending, so lastSendMessage starts no second request until
     * onRecvResult or onDestroy clears it.
     */
    private ResultToken sendResultToken;
    /**
     * Content of alertDialog; onClick matches its cancel and send text views by reference.
     */
    private SureMessageInfoDialogView sureMessageInfoDialogView;

    //顶部回退按钮
    private ImageView backImageView;
    //发送成功的文字
    private TextView messageTextView;
    //发送成功跳转到发送私信的按钮
    private Button messageButton;
    //中奖的商品名称
    private TextView goodsNameTextView;
    //中奖的商品数目
    private TextView goodsNumberTextView;
    //中奖商品图片
    private AImageView goodsImg;
    //分享给好友按钮
    private ImageView shareImageView;

    /**
     * Comes from the arguments and may be null; it is sent result code 1 with null data both on
     * giving up and after a successful send.
     */
    private ResultReceiver receiver;

    /**
     * Filled by sureToSendMessage only after validation passes; secondSendMessage and the
     * confirmation send click read it later.
     */
    private StringBuilder stringBuilder;

    /**
     * Created once per inflation and placed into the popup by showPopWindows.
     */
    private FlakeView flakeView;


    /**
     * Cached root, so the layout is inflated and its listeners set only once across view
     * re-creations; onDestroy clears it.
     */
    private View view;


    private PopupWindow pop;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A key missing from the arguments leaves its field null, and later code checks message,
        // qiangPiao and receiver for null.
        this.message = getArguments().getString("successMessage");
        this.qiangPiao = getArguments().getParcelable("qiangPiao");
        this.receiver = getArguments().getParcelable("receiver");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These four values are pushed here and popped back in the same order in the return
        // statement.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        // A cached tree skips inflation, but initDialog and the data binding below still run on
        // every call.
        if (view == null) {


            // The false attach flag makes inflation skip attaching to container; the returned view
            // is handed back to the framework instead.
            InflateAgent.beginInflate(inflater, R.layout.activity_result_success_layout, container, false);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            flakeView = new FlakeView(getActivity());


            userIconImageView = (AImageView)view.findViewById(R.id.user_icon);


            backImageView = (ImageView)view.findViewById(R.id.activity_success_top_back);
            backImageView.setOnClickListener(this);

            messageTextView = (TextView)view.findViewById(R.id.success_message);
            messageButton = (Button)view.findViewById(R.id.send_message);
            goodsNameTextView = (TextView)view.findViewById(R.id.goods_name);
            goodsNumberTextView = (TextView)view.findViewById(R.id.goods_number);
            goodsImg = (AImageView)view.findViewById(R.id.goods_pic);
            goodsImg.setOnClickListener(this);
            shareImageView = (ImageView)view.findViewById(R.id.share_prize);
            shareImageView.setOnClickListener(this);



        }

        // Runs on each onCreateView, so both dialogs are rebuilt and the form fields are reloaded
        // every time.
        initDialog();



        // The avatar loads only for a non-empty image path; the goods image below uses the same
        // size and format arguments.
        if (UserCenter.getInstance().getUser().imgPath != null && !UserCenter.getInstance().getUser().imgPath.equalsIgnoreCase("")) {
            userIconImageView.setImageUrl(AvatarUrl.avatarUrlBuild(UserCenter.getInstance().getUser().imgPath, 200, 200, 70, "jpg"));

        }

        messageTextView.setText(message==null?"":message);

        //发送私信
        messageButton.setOnClickListener(this);

        // Without qiangPiao the goods views keep their layout defaults; an amount of 2 is shown as
        // "X2".
        if (qiangPiao!=null) {


            goodsNameTextView.setText(qiangPiao.goodsName==null?"":qiangPiao.goodsName);
            goodsNumberTextView.setText("X"+qiangPiao.amount);
            goodsImg.setImageUrl(AvatarUrl.avatarUrlBuild(qiangPiao.goodsImg, 200, 200, 70, "jpg"));

        }



        // Pops the values pushed at the start of the method, in the same order.
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());



    }


    //弹窗
    private void showPopWindows() {
        // Shows a full-screen popup containing flakeView and plays a sound, then closes the popup
        // after 2800 ms; any exception is printed and swallowed.
        try {


            InflateAgent.beginInflate(getActivity().getLayoutInflater(), R.layout.view_login_reward, null);
            View view1 = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            final LinearLayout container = (LinearLayout) view1.findViewById(R.id.container);


            // flakeView is a single shared instance; the delayed task below detaches it again with
            // removeAllViews.
            container.addView(flakeView);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (container != null) {


                    }
                    pop.dismiss();

                }
            });


            flakeView.setFlakes(36);
            flakeView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            pop = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Colour 0 is fully transparent, so the popup draws no backdrop of its own.
            ColorDrawable dw = new ColorDrawable(0);
            //设置弹出窗体的背景
            pop.setBackgroundDrawable(dw);
            pop.setOutsideTouchable(true);
            pop.setTouchable(false);
            pop.setFocusable(true);


            pop.showAtLocation(view1, Gravity.CENTER, 0, 0);
            // Sleeps on a background thread, then moves the view removal and dismissal onto the UI
            // thread, where views and windows must be changed.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2800);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                container.removeAllViews();
                                pop.dismiss();

                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.shake);
            player.start();
        }catch (Exception e) {
            e.printStackTrace();
        }




    }

    /**
     * Confirmation dialog created in initDialog; builder is only used there.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    //初始化填写信息dialog
    public void initDialog() {
        // Builds the confirmation dialog first; setCancelable(false) leaves its two text views as
        // the only way to close it.
        sureMessageInfoDialogView = new SureMessageInfoDialogView(getActivity());
        sureMessageInfoDialogView.cancleTextView.setOnClickListener(this);
        sureMessageInfoDialogView.sendTextView.setOnClickListener(this);
        builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(sureMessageInfoDialogView);
        alertDialog = builder.create();




        InflateAgent.beginInflate(LayoutInflater.from(getActivity()), R.layout.send_message_detail_back, null);
        sendMessageView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        closeImageView = (ImageView)sendMessageView.findViewById(R.id.close_send_message);

        nameEditText = (EditText)sendMessageView.findViewById(R.id.send_message_username);
        addressEditText = (EditText)sendMessageView.findViewById(R.id.send_message_address);
        telephonEditText = (EditText)sendMessageView.findViewById(R.id.send_message_tele);
        zipCodeEditText = (EditText)sendMessageView.findViewById(R.id.send_message_zipcode);
        sendButton = (Button)sendMessageView.findViewById(R.id.send_message);
        cancleButton = (Button)sendMessageView.findViewById(R.id.give_up);

        closeImageView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cancleButton.setOnClickListener(this);

        // Prefills the form from the same keys that onRecvResult writes after a successful send.
        nameEditText.setText(SP.getInstance().readString("send_message_username"));
        addressEditText.setText(SP.getInstance().readString("send_message_address"));
        telephonEditText.setText(SP.getInstance().readString("send_message_telephone"));
        zipCodeEditText.setText(SP.getInstance().readString("send_message_zipcode"));

        sendMessageDialog =  new Dialog(getActivity(), R.style.dialog);
        // Touching outside does not close the form; only the close image, the give-up button or a
        // successful send do.
        sendMessageDialog.setCanceledOnTouchOutside(false);
        sendMessageDialog.setContentView(sendMessageView);
        Window window = sendMessageDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The same limits, 30 and 100, are checked again in sureToSendMessage through
        // StringUtils.getStringByte.
        InputFilter[] filters={new NameLengthFilter(30)};
        nameEditText.setFilters(filters);

        InputFilter[] filters2={new NameLengthFilter(100)};
        addressEditText.setFilters(filters2);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {

        // Detaches the cached view from its old parent so a later onCreateView can return it
        // again; Android refuses to add a view that still has a parent.
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the cached tree, then cancels any pending post and clears its token.
        view = null;

        if (sendResultToken != null) {
            sendResultToken.cancel();
            sendResultToken = null;
        }

        super.onDestroy();

    }

    @Override
    public boolean onBackPressed() {
        // Always shows the give-up prompt and returns true.
        showDialog();
        return true;
    }

    /**
     * Returns a single space if any argument is null, otherwise replaces every occurrence; for
     * example, ("Won {goodsName}", "{goodsName}", "Cup") gives "Won Cup".
     */
    public String replaceTheString(String destString,String oldString,String replaceString) {
        if (destString == null || replaceString == null || oldString == null) return " ";
        destString = destString.replace(oldString, replaceString);

        return destString;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference; an exception in any branch is printed and reported with
        // a failure toast.
        ClickAgent.onClick(this, v);
        try {

            if (v == messageButton) {
                sendMessage();
            } else if (v == shareImageView ) {


                String title = replaceTheString(qiangPiao.shareTitle ,"{goodsName}", qiangPiao.goodsName);
                String content = replaceTheString(qiangPiao.shareContent,"{programName}", qiangPiao.programName);
                // Replaces {programName} first, then {goodsName}; if shareTitle4Moments is null,
                // the inner call returns " " and the outer call keeps it.
                String titleContet = replaceTheString(replaceTheString(qiangPiao.shareTitle4Moments,"{programName}", qiangPiao.programName),"{goodsName}", qiangPiao.goodsName);

                ShareControlManager.getInstance().shareActivity(qiangPiao.goodsImg,
                        title,
                        content,
                        titleContet,
                        qiangPiao.shareUrl);
            } else if (v== backImageView) {
                showDialog();

            } else if (v== closeImageView) {
                if (sendMessageDialog != null && sendMessageDialog.isShowing()) {
                    sendMessageDialog.cancel();
                }
            } else if (v == sendButton) {
                sureToSendMessage();

            } else if (v == cancleButton) {
                // Giving up closes the form and then asks again through showDialog.
                if (sendMessageDialog != null && sendMessageDialog.isShowing()) {
                    sendMessageDialog.cancel();
                }
                showDialog();
            } else if (v == sureMessageInfoDialogView.cancleTextView) {

                if (alertDialog != null && alertDialog.isShowing()) {

                    alertDialog.dismiss();
                }
            } else if (v == sureMessageInfoDialogView.sendTextView) {

                // Sends only while the confirmation is showing; by then sureToSendMessage has
                // already filled stringBuilder.
                if (alertDialog != null && alertDialog.isShowing()) {
                    lastSendMessage(stringBuilder.toString());
                }
            } else if (v == goodsImg) {
                // The image viewer opens only for a non-empty goods image URL, with that one image
                // at position 0.
                if(qiangPiao == null || qiangPiao.goodsImg == null || qiangPiao.goodsImg.equalsIgnoreCase(""))return;
                ArrayList<ImageOptions> files = new ArrayList<ImageOptions>();

                ImageOptions imageOptions = new ImageOptions(qiangPiao.goodsImg);

                files.add(imageOptions);

                ContentAttach contentAttach = new ContentAttach("img", files);

                pushFragment(new ImagePagerFragment.Builder().setPagerPosition(0).setUrls(contentAttach.files).create(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, "操作失败");
        }

    }
    //发送最主要的信息
    public void sureToSendMessage() {
        // Checks stop at the first failure, each with its own toast: the name is non-blank, the
        // name is at most 30 and the address at most 100 by getStringByte, and the phone is
        // non-blank and passes isMobileLegal. The address and zip code are optional.
        if (nameEditText.getText().toString().trim().equalsIgnoreCase("") ) {
            ToastUtil.showToast(mContext, "请输入姓名");
            return;

        } else if (StringUtils.getStringByte(nameEditText.getText().toString()) > 30) {
            ToastUtil.showToast(mContext, "姓名长度超过最大限制");
            return;
        } else if (StringUtils.getStringByte(addressEditText.getText().toString()) > 100) {
            ToastUtil.showToast(mContext, "地址长度超过最大限制");
            return;

        } else if(telephonEditText.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtil.showToast(mContext, "请输入手机号码");
            return;

        } else if (!MatcherPattern.isMobileLegal(telephonEditText.getText().toString())) {

            ToastUtil.showToast(mContext, "请输入格式正确的手机号码");
            return;
        }



        // Joins the lines with blank lines between them; name A, phone P and zip Z with no address
        // give the name line, a blank line, the phone line, a blank line and the zip line.
        stringBuilder = new StringBuilder();

        stringBuilder.append("姓名：" + nameEditText.getText().toString() + "\n" + "\n");
        stringBuilder.append("手机：" + telephonEditText.getText().toString() );

        if (!addressEditText.getText().toString().equalsIgnoreCase("")) {
            stringBuilder.append("\n" + "\n");
            stringBuilder.append("地址：" + addressEditText.getText().toString());
        }

        if (!zipCodeEditText.getText().toString().equalsIgnoreCase("")) {
            stringBuilder.append("\n" + "\n");
            stringBuilder.append("邮编：" + zipCodeEditText.getText().toString());
        }

        secondSendMessage(stringBuilder.toString());

    }

    //回退按钮的dialog
    public void showDialog() {

        // Builds a new dialog on each call, with a title view inflated from dialog_textview.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        InflateAgent.beginInflate(LayoutInflater.from(getActivity()), R.layout.dialog_textview, null);
        TextView textView = (TextView) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        textView.setText("你还未发送私信确认中奖");
        builder.setCustomTitle(textView);

        // Giving up dismisses the dialog, sends code 1 to the receiver and pops the fragment; the
        // activity must implement NavigateCallback.
        builder.setPositiveButton("放弃领奖", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (receiver != null) {
                    receiver.send(1, null);
                }
                ((NavigateCallback) getActivity()).popFragment();
            }
        });
        // This choice reopens the contact form through sendMessage.
        builder.setNegativeButton("发送私信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendMessage();
            }
        });
        builder.create().show();
    }


    //dialog2确认发送信息
    public void secondSendMessage(String message) {
        if (message != null) {
           // Shows stringBuilder's text; when called from sureToSendMessage it equals the
           // argument.
           sureMessageInfoDialogView.setText(stringBuilder.toString());

           // The visibility check keeps repeated confirmations from calling show again.
           if (alertDialog != null && !alertDialog.isShowing()) {
               alertDialog.show();

           }
        }
    }

    //发送信息
    public void lastSendMessage(String message) {

        // Sends the message text, program_id as a string and the fixed values "p" and "1"; this
        // fragment receives the result.
        if (sendResultToken == null) {
            final HashMap<String, Object> param = new HashMap<>();
            param.put("c", message);
            param.put("u", String.valueOf(qiangPiao.program_id));
            param.put("t", "p");
            param.put("source","1");
            sendResultToken = DataManager.getInstance().getData("msg_post_message", this, param);

        }
    }
    //打开填写信息的dialog
    public void sendMessage() {
        // Without qiangPiao a loading toast appears instead of the form, and nothing happens while
        // the form is already showing.
        if (qiangPiao == null) {

            ToastUtil.showToast(mContext, "抱歉,你的网络不给力,正在努力加载中...");
        } else if (sendMessageDialog != null && !sendMessageDialog.isShowing()) {
            sendMessageDialog.show();

        }


    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {

        // The token is cleared before branching, so after a failure the still-open confirmation
        // can send again.
        sendResultToken = null;
            if (!result.getSuccess()) {
                // Shows the server message if there is one, otherwise a generic failure text.
                ToastUtil.showToast(mContext,
                        result.hasMessage() ? result.getMessage() : "发送私信失败");


            } else {

                // Writes the sent values under the keys that initDialog reads to prefill the form.
                SP.getInstance().write("send_message_username",nameEditText.getText().toString());
                SP.getInstance().write("send_message_address",addressEditText.getText().toString());
                SP.getInstance().write("send_message_telephone",telephonEditText.getText().toString());
                SP.getInstance().write("send_message_zipcode",zipCodeEditText.getText().toString());
                ToastUtil.showToast(mContext, "发送成功");

                // Closes both dialogs only on success; on failure they stay open.
                if (sendMessageDialog != null && sendMessageDialog.isShowing()) {
                    sendMessageDialog.dismiss();
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // Sends the same code 1 as the give-up path, then leaves the screen.
                if (receiver != null) {
                    receiver.send(1, null);
                }
                ((NavigateCallback) getActivity()).popFragment();

            }


    }
}

/*
 * Shows a user's profile page: avatar, names, location, sex, intro, personal tags and up to four
 * favourite programmes, with a header bar that fades in as the page scrolls. The root view is
 * inflated once and reused, and while the Temp flag is 1 each creation of the view requests the
 * user detail and the personal tags from DataManager. onRecvResult matches each reply to its
 * request by token, fills the widgets and stores the favourite programme slots that onClick later
 * uses to open a programme's community page. The account management screen gets a ResultReceiver;
 * result code 1 clears Temp and pops this page, so the data is not requested again.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.velbevik.R;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.entity.UserInfo;
import org.velbevik.entity.UserTags;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.liveroom.ui.view.CircleImageView;
import com.belnoro.android.base.widget.scrollview.ObservableScrollView;
import com.belnoro.android.base.widget.scrollview.ScrollViewListener;

/**
 * Registers with UserCenter in onCreate and unregisters in onDestroy, so avatar updates reach the
 * page for the whole fragment lifetime, not just while its view exists.
 */
public class UserInfoFragment1 extends BaseFragment implements ScrollViewListener, 
    View.OnClickListener, InputMediaToggle.MediaResponse, UserCenter.UserCenterEventListener, OnRecvResultListener{

    /**
     * Root view cached across view re-creation; onCreateView inflates only while it is null, and
     * onDestroyView detaches it from its parent so it can be attached again.
     */
    private View view;
    private Button zhanghao_guanli;
    private ImageView back_imageView;
    private FlowLayout tag_vessel_new;
    private CircleImageView yonghu_img;
    private TextView username, nickname;
    private ImageView sex_image;
    private TextView province_per, city_per;
    private TextView simple_per, temp, none_personal_label;
    private LinearLayout favProgramPic;
    private ImageView program_img_1, program_img_2;
    private ImageView program_img_3, program_img_4;
    /**
     * Token of the pending personal-tag request; onRecvResult compares replies to it by identity
     * and sets it to null once the reply arrives.
     */
    private ResultToken userTagsResultToken;
    /**
     * Handed to the account management fragment in its arguments; created in onCreate so it exists
     * before any click can pass it on.
     */
    private ResultReceiver receiver;

    /**
     * Name, id and type of favourite programme slots 1 to 4, filled by onRecvResult and read by
     * onClick to build the Program for the tapped image; a slot with no programme stays null.
     */
    public String program_nameString;
    public String program_nameString2;
    public String program_nameString3;
    public String program_nameString4;
    public String programType1;
    public String programType2;
    public String programType3;
    public String programType4;
    private TextView gerenjianjieTextView;
    private TextView xihuantingTextView;
    private TextView gexingbiaoqianTextView;

    public Long program_id;
    public Long program_id2;
    public Long program_id3;
    public Long program_id4;
    /**
     * Tokens of the pending user-detail and programme requests, matched by identity in
     * onRecvResult.
     */
    private ResultToken infoResultToken, programResultToken;
    /**
     * Tag texts already added to the flow layout; its size gives the insert position of the next
     * tag, and onDestroyView clears it with the layout so a reload starts from index 0.
     */
    List<String> mTagList = new ArrayList<>();
    long[] tagColors = {-688001L, -9583527L, -1935951L, -4356914L, -4873640L, -7812915L};
    /**
     * Six tag backgrounds; AddTag picks one at random per tag, so the index must stay within 0 to
     * 5.
     */
    int[] tagBackgrounds = {
            R.drawable.tag_checked_pressed_1,
            R.drawable.tag_checked_pressed_2,
            R.drawable.tag_checked_pressed_3,
            R.drawable.tag_checked_pressed_4,
            R.drawable.tag_checked_pressed_5,
            R.drawable.tag_checked_pressed_6};
    private Random random;
    // set to 0 once the account management screen closes this page, so no reload happens
    private int Temp = 1;
    private ScrollView scroll;
    //标题字变化
    private TextView community_usual_head_title_1;
    private ImageView communityUsualHeadBack1;
    //title栏的渐变
    private View titleView;
    /**
     * Starting header alpha in 0..1; at 0 the bar starts fully transparent, matching the title
     * text set to alpha 0.
     */
    private float mAlpha = 0;
    /**
     * Header background, replaced with a new drawable on each scroll event.
     */
    private ColorDrawable bgDrawable;
    private ObservableScrollView scrollView1 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCenter.getInstance().addEventListener( this);
        // Built with a null handler, so onReceiveResult runs directly on the thread that calls
        // send. Code 1 marks the page as closed by account management; any other code is ignored.
        receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if(resultCode == 1) {
                    Temp = 0;
                    ((NavigateCallback) getActivity()).popFragment();
                }
            }

        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first creation inflates and wires the widgets; later calls reuse the same view
        // and skip this block.
        if (view == null) {
            view = inflater.inflate(R.layout.user_info, container, false);

            zhanghao_guanli = (Button)view.findViewById(R.id.zhanghao_guanli);
            zhanghao_guanli.setOnClickListener(this);
            back_imageView = (ImageView)view.findViewById(R.id.backImage);
            back_imageView.setOnClickListener(this);
            tag_vessel_new = (FlowLayout)view.findViewById(R.id.tag_vessel_new);
            yonghu_img = (CircleImageView)view.findViewById(R.id.yonghu_img);

            username = (TextView)view.findViewById(R.id.username);
            // Monospace italic style, applied in the same way to the location fields and the three
            // section headings below.
            username.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);//斜体
            nickname = (TextView)view.findViewById(R.id.nickname);
            sex_image = (ImageView)view.findViewById(R.id.sex_image);
            province_per = (TextView)view.findViewById(R.id.province_per);
            province_per.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            city_per = (TextView)view.findViewById(R.id.city_per);
            city_per.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            simple_per = (TextView)view.findViewById(R.id.simple_per);

            gerenjianjieTextView = (TextView)view.findViewById(R.id.gerenjianjie);//加粗

            gerenjianjieTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

            //加粗
            TextPaint tp = gerenjianjieTextView.getPaint();
            // Fake bold draws thicker strokes through the paint, so the italic monospace face also
            // looks bold.
            tp.setFakeBoldText(true);

            xihuantingTextView = (TextView)view.findViewById(R.id.xihuanting);//加粗

            xihuantingTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

            //加粗
            TextPaint tp_xihuantingTextView = xihuantingTextView.getPaint();
            tp_xihuantingTextView.setFakeBoldText(true);

            gexingbiaoqianTextView = (TextView)view.findViewById(R.id.gexingbiaoqian);//加粗

            gexingbiaoqianTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

            //加粗
            TextPaint tp_gexingbiaoqianTextView = gexingbiaoqianTextView.getPaint();
            tp_gexingbiaoqianTextView.setFakeBoldText(true);

            favProgramPic = (LinearLayout)view.findViewById(R.id.favProgramPic);
            temp = (TextView)view.findViewById(R.id.temp);
            none_personal_label = (TextView)view.findViewById(R.id.none_personal_label);
            program_img_1 = (ImageView)view.findViewById(R.id.program_img_1);
            program_img_1.setOnClickListener(this);
            program_img_2 = (ImageView)view.findViewById(R.id.program_img_2);
            program_img_2.setOnClickListener(this);
            program_img_3= (ImageView)view.findViewById(R.id.program_img_3);
            program_img_3.setOnClickListener(this);
            program_img_4 = (ImageView)view.findViewById(R.id.program_img_4);
            program_img_4.setOnClickListener(this);

            // The page reports scroll offsets to onScrollChanged, which drives the header fade.
            scrollView1 = (ObservableScrollView) view.findViewById(R.id.scroll);
            // 为该滑动事件设置监听器

            scrollView1.setScrollViewListener(this);
            //标题字变化
            community_usual_head_title_1 = (TextView) view.findViewById(R.id.community_usual_head_title_1);
            community_usual_head_title_1.setTextColor(Color.argb(0, 255, 255, 255));
            //后退键
            communityUsualHeadBack1 = (ImageView) view.findViewById(R.id.community_usual_head_back_1);
            communityUsualHeadBack1.setOnClickListener(this);
            //titleView渐变
            titleView = view.findViewById(R.id.community_home_list_title);
            // The header starts with the theme colour at alpha mAlpha * 255, which is 0, so only
            // scrolling makes it visible.
            bgDrawable = new ColorDrawable(getResources().getColor(R.color.color_theme_slave));
            bgDrawable.setAlpha((int) (mAlpha * 255));
            titleView.setBackgroundDrawable(bgDrawable);


            // Fills avatar and username from the locally held user before any server reply
            // arrives.
            initview();
        }
        // Runs on every view creation while Temp is 1, including when a cached view is reused, so
        // the detail and tags are fetched again each time the page is shown.
        if(Temp == 1){
            infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap());
            userTagsResultToken = DataManager.getInstance().getData("get_personal_tag", this, new HashMap());
        }
        return view;
    }

    /**
     * Reads the current user from UserCenter; any exception is printed and ends the method, so if
     * the avatar step throws, the username is left unset as well.
     */
    private void initview() {
        try{
            // Requests a 400 by 400 image with 70 as the third size argument and an empty suffix;
            // the same parameters are used for every image on this page.
            String avatar = AvatarUrl.avatarUrlBuild(UserCenter.getInstance().getUser().imgPath, 400, 400,
                    70, "");
            if(avatar !=null && !"".equals(avatar)){
                ImageLoader.getInstance().displayImage(avatar, yonghu_img);
            }
            username.setText(UserCenter.getInstance().getUser().username);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("NewApi")
    public void AddTag(String tag,int index) {
        try{
            ToggleButton mTag = new ToggleButton(getActivity());
            mTag.setText(tag+"");
            mTag.setGravity(Gravity.CENTER);
            mTag.setTextSize(12f);

            mTag.setTextColor(Color.parseColor("#ffffff"));
            // Math.random() is in [0, 1), so the index is 0 to 5; for example 0.99 * 6 = 5.94
            // truncates to 5.
            int bgRes = tagBackgrounds[(int)(Math.random() * 6)];
            mTag.setBackgroundResource(bgRes);

            // Fixed height from y_27_00; margins are 0 left, y_6_67 top, x_16_00 right and y_3_33
            // bottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getResources().getDimensionPixelSize(R.dimen.y_27_00));
            params.setMargins(0,getResources().getDimensionPixelSize(R.dimen.y_6_67), getResources().getDimensionPixelSize(R.dimen.x_16_00), getResources().getDimensionPixelSize(R.dimen.y_3_33));


            tag_vessel_new.addView(mTag,index,params);
            // Clearing the on and off texts stops a toggle from replacing the label, so the tag
            // keeps showing its own text when tapped.
            mTag.setTextOn(null);
            mTag.setTextOff(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    @Override
    public void onNeedLogin() {

    }

    @Override
    public void onLogoutComplete(User user) {

    }

    @Override
    public void onLoginCanceled() {

    }

    @Override
    public void onLoginComplete(User user) {

    }

    /**
     * Called by UserCenter when the avatar changes, and rebuilds the image with the same
     * parameters as initview.
     */
    @Override
    public void onUserAvatarUpdate(User user) {
        String avatar = AvatarUrl.avatarUrlBuild(user.imgPath, 400, 400,
                70, "");
        if(avatar !=null && !"".equals(avatar)){
            ImageLoader.getInstance().displayImage(avatar, yonghu_img);
        }

    }

    @Override
    public void onUserStatInfoUpdate(User user) {

    }

    @Override
    public void onClick(View v) {
        try{
            switch(v.getId()){
                // The header back arrow and the backImage button both pop this fragment through
                // MainActivityV2.
                case R.id.community_usual_head_back_1:
                    ((MainActivityV2) getActivity()).popFragment();
                    break;
                case R.id.zhanghao_guanli:
                    // Passing the receiver lets the account screen report back; result code 1
                    // closes this page as well.
                    AccountManagementFragment accountManagementFragment = new AccountManagementFragment();

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("receiver", receiver);
                    accountManagementFragment.setArguments(bundle);
                    ((NavigateCallback) getActivity()).pushFragment(accountManagementFragment, "账号管理");
                    break;
                case R.id.backImage:
                    ((MainActivityV2) getActivity()).popFragment();
                    break;
                // Each programme image opens the community home for its slot; when the user has
                // fewer favourites than slots, this slot's fields are null and the Program carries
                // nulls.
                case R.id.program_img_1:
                    Program program = new Program();
                    program.programId = program_id;
                    program.name = program_nameString;
                    program.programType = programType1;
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
                    break;
                case R.id.program_img_2:
                    Program program2 = new Program();
                    program2.programId = program_id2;
                    program2.name = program_nameString2;
                    program2.programType = programType2;
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program2);
                    break;
                case R.id.program_img_3:
                    Program program3 = new Program();
                    program3.programId = program_id3;
                    program3.name = program_nameString3;
                    program3.programType = programType3;
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program3);
                    break;

                case R.id.program_img_4:
                    Program program4 = new Program();
                    program4.programId = program_id4;
                    program4.name = program_nameString4;
                    program4.programType = programType4;
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program4);
                    break;
            }
        }catch(Exception e){

        }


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
        // Detaching the cached view is needed because a View can have only one parent; without
        // this, re-attaching it in the next onCreateView would fail.
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        if(tag_vessel_new != null){
            // Clearing both the layout and the list keeps them in step, so the tags requested
            // again on the next view creation are not added twice.
            tag_vessel_new.removeAllViews();
            mTagList.removeAll(mTagList);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so UserCenter stops calling this fragment once
        // it is destroyed.
        UserCenter.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try{
            if(infoResultToken == resultToken){
                // Clears the token first, so this branch does not match again unless a new detail
                // request is made.
                infoResultToken = null;
                if(result.getSuccess() == false){
                    Toast.makeText(getActivity(),
                            result.getMessage() == null ? "获取个人信息失败" : result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }else{
                    UserInfo userInfo = (UserInfo) result.getData();
                    if(userInfo !=null){
                        province_per.setText(userInfo.liveProvince);
                        city_per.setText(userInfo.liveCity);
                        nickname.setText(userInfo.nick);
                        community_usual_head_title_1.setText(userInfo.nick);
                        // A null tag list shows the placeholder label; an empty non-null list
                        // hides it and adds no tags.
                        if(userInfo.userTag == null){
                            none_personal_label.setVisibility(View.VISIBLE);
                            none_personal_label.setText("我正在思考怎么让别人了解自己");
                        }else{
                            none_personal_label.setVisibility(View.GONE);
                        }


                        if(userInfo.userTag != null){
                            // Each tag is appended to mTagList and inserted at its last index, so
                            // the layout order follows the server order; for tags [a, b] with an
                            // empty list, a goes to index 0 and b to 1.
                            for(int i = 0;i<userInfo.userTag.size();i++){
                                mTagList.add(userInfo.userTag.get(i));
                                AddTag(mTagList.get(mTagList.size() - 1), mTagList.size() - 1);
                            }
                        }
                        //简介
                        if(userInfo.intro != null && !userInfo.intro.equals("")){
                            simple_per.setText(userInfo.intro);
                        }else{
                            simple_per.setText("悄悄地来，还没留下只字片语");
                        }
                        //性别
                        if(userInfo.sex != null && !userInfo.sex.equalsIgnoreCase("")){
                            sex_image.setVisibility(View.VISIBLE);
                            // Only these two values choose an image; any other non-empty value
                            // shows the icon with whatever image it already had.
                            if(userInfo.sex.equals("男")){
                                sex_image.setImageResource(R.mipmap.male);
                            }else if(userInfo.sex.equals("女")){
                                sex_image.setImageResource(R.mipmap.female);
                            }
                        }else{
                            sex_image.setVisibility(View.GONE);
                        }

                        //节目
                        if(userInfo.favProgram != null && userInfo.favProgram.size() > 0){
                            temp.setVisibility(View.GONE);
                            favProgramPic.setVisibility(View.VISIBLE);
                            // All twelve slot fields are reset before filling, so slots beyond the
                            // current count never keep programmes from an earlier reply.
                            program_nameString = program_nameString2 = program_nameString3 = program_nameString4 = null;
                            program_id = program_id2 = program_id3 = program_id4 = null;
                            programType1 = programType2 = programType3 = programType4 = null;
                            // Sizes 1 to 4 fill that many slots in list order; a list of more than
                            // four matches no case, so every slot stays null and the images keep
                            // their previous content.
                            switch(userInfo.favProgram.size()){
                                case 1:
                                    String avatar = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(0).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar, program_img_1);
                                    program_nameString=userInfo.favProgram.get(0).name;
                                    program_id = userInfo.favProgram.get(0).programId;
                                    programType1 = userInfo.favProgram.get(0).programType;
                                    break;
                                case 2:
                                    String avatar1 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(0).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar1, program_img_1);
                                    String avatar2 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(1).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar2, program_img_2);
                                    program_nameString=userInfo.favProgram.get(0).name;
                                    program_nameString2=userInfo.favProgram.get(1).name;
                                    program_id = userInfo.favProgram.get(0).programId;
                                    program_id2 = userInfo.favProgram.get(1).programId;
                                    programType1 = userInfo.favProgram.get(0).programType;
                                    programType2 = userInfo.favProgram.get(1).programType;
                                    break;
                                case 3:
                                    String avatar3 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(0).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar3, program_img_1);
                                    String avatar4 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(1).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar4, program_img_2);
                                    String avatar5 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(2).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar5, program_img_3);
                                    program_nameString=userInfo.favProgram.get(0).name;
                                    program_nameString2=userInfo.favProgram.get(1).name;
                                    program_nameString3=userInfo.favProgram.get(2).name;
                                    program_id = userInfo.favProgram.get(0).programId;
                                    program_id2 = userInfo.favProgram.get(1).programId;
                                    program_id3 = userInfo.favProgram.get(2).programId;
                                    programType1 = userInfo.favProgram.get(0).programType;
                                    programType2 = userInfo.favProgram.get(1).programType;
                                    programType3 = userInfo.favProgram.get(2).programType;
                                    break;
                                case 4:
                                    String avatar6 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(0).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar6, program_img_1);
                                    String avatar7 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(1).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar7, program_img_2);
                                    String avatar8 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(2).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar8, program_img_3);
                                    String avatar9 = AvatarUrl.avatarUrlBuild(userInfo.favProgram.get(3).imgPath, 400, 400,
                                            70, "");
                                    ImageLoader.getInstance().displayImage(avatar9, program_img_4);
                                    program_nameString=userInfo.favProgram.get(0).name;
                                    program_nameString2=userInfo.favProgram.get(1).name;
                                    program_nameString3=userInfo.favProgram.get(2).name;
                                    program_nameString4=userInfo.favProgram.get(3).name;
                                    program_id = userInfo.favProgram.get(0).programId;
                                    program_id2 = userInfo.favProgram.get(1).programId;
                                    program_id3 = userInfo.favProgram.get(2).programId;
                                    program_id4 = userInfo.favProgram.get(3).programId;
                                    programType1 = userInfo.favProgram.get(0).programType;
                                    programType2 = userInfo.favProgram.get(1).programType;
                                    programType3 = userInfo.favProgram.get(2).programType;
                                    programType4 = userInfo.favProgram.get(3).programType;
                                    break;
                            }

                        }else{
                            // Without favourites the picture row is hidden and the text view shows
                            // a placeholder sentence.
                            favProgramPic.setVisibility(View.GONE);
                            temp.setVisibility(View.VISIBLE);
                            temp.setText("第一个想听的节目，我还没想好");
                        }



                    }
                }
            }else if(userTagsResultToken == resultToken){
                    // The tag reply is only unpacked here; the tags shown on the page come from
                    // the user-detail reply.
                    userTagsResultToken = null;
                if(result.getSuccess() == true) {
                    UserTags userTags  = (UserTags) result.getData();
                }

            }
        }catch (Exception e){

        }

    }

    @Override
    public void onScrollChanged(ObservableScrollView v, int l, int t, int
            oldl, int oldt) {

        // Only events from this page's own scroll view are passed back to it as a scrollTo with
        // the same offsets.
        if (v == scrollView1) {
            scrollView1.scrollTo(l, t);
        }
        LogUtils.e(t + "");
        LogUtils.e(oldt + "");
        //标题字跟随
        if(t >= 0)
        {
            int alpha = Math.min(t, 255);
            //titleView渐变
            bgDrawable = new ColorDrawable(getResources().getColor(R.color.color_theme_slave));
            // Within the 0..255 range, the scroll offset is used directly as the alpha of both the
            // bar and the title. For example, t = 128 gives a bar about half opaque, and at t =
            // 255 it is fully opaque. Beyond 255 the alpha stays at full.
            bgDrawable.setAlpha(alpha);
            titleView.setBackgroundDrawable(bgDrawable);
            // The title text uses the same alpha as the bar, so both become visible together.
            community_usual_head_title_1.setTextColor(Color.argb(alpha, 255, 255, 255));
        }

    }

}

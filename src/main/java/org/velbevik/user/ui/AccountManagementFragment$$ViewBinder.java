/*
 * Looks up each view of the account management screen by its resource ID and stores it in the
 * matching field of an AccountManagementFragment, and later clears those same fields. ButterKnife
 * calls bind with a Finder and a source object to fill the fields, then unbind to drop them again.
 * The fragment must not read any of these fields before bind has finished or after unbind has run.
 * Every lookup is required, so the layout must contain each ID with a view of a compatible class.
 * bind and unbind list the same fields in the same order.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.UserPortraitView;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

/**
 * The type bound lets this binder fill an AccountManagementFragment or any subclass of it. Because
 * it writes each field directly as target.name, every bound field must stay visible to this
 * package. Making one private, or moving the fragment out of this package, stops this class
 * compiling.
 */
public class AccountManagementFragment$$ViewBinder<T extends AccountManagementFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Runs the lookups from top to bottom, and the first missing or mistyped view throws out of
     * bind. Fields above the failing line are already assigned and the rest keep their old values.
     * Each lookup passes a description of the form "field 'name'" that the Finder puts into its
     * error message. When you rename a field, keep the quoted name in step so the error names the
     * right field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each typed lookup works the same way: findRequiredView fetches the view for the ID,
        // castView checks it against the field's class, and the outer cast matches the declared
        // field type. For example, if nav_title were an ImageView in the layout, castView would
        // throw here and name field 'navTitle'.
        target.navTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nav_title, "field 'navTitle'"), R.id.nav_title, "field 'navTitle'");
        // Field names and IDs do not always match: backImage comes from R.id.common_back, and
        // accountImgView below from R.id.account_icon. Search the layout by the ID shown in the
        // call, not by the field name.
        target.backImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.common_back, "field 'backImage'"), R.id.common_back, "field 'backImage'");
        target.accountImgView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.account_icon, "field 'accountImgView'"), R.id.account_icon, "field 'accountImgView'");
        target.gotoUserDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goto_user_detail, "field 'gotoUserDetail'"), R.id.goto_user_detail, "field 'gotoUserDetail'");
        target.headTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_title, "field 'headTitle'"), R.id.head_title, "field 'headTitle'");
        // The field is typed UserPortraitView, so the view at R.id.user_img_manager must be that
        // class or a subclass. A plain ImageView at this ID would pass findRequiredView but fail
        // in castView.
        target.user_img_manager = (UserPortraitView) finder.castView((View) finder.findRequiredView(source, R.id.user_img_manager, "field 'user_img_manager'"), R.id.user_img_manager, "field 'user_img_manager'");
        target.headArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_arrow, "field 'headArrow'"), R.id.head_arrow, "field 'headArrow'");
        // Fields typed as plain View skip castView, since any view already satisfies the field
        // type. Only the ID's presence is checked, so the layout may change this element's class
        // without breaking binding.
        target.headLine = (View) finder.findRequiredView(source, R.id.head_line, "field 'headLine'");
        target.userTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_title, "field 'userTitle'"), R.id.user_title, "field 'userTitle'");
        target.userLine = (View) finder.findRequiredView(source, R.id.user_line, "field 'userLine'");
        target.phoneTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.phone_title, "field 'phoneTitle'"), R.id.phone_title, "field 'phoneTitle'");
        target.changeMobileView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.change_mobile_btn, "field 'changeMobileView'"), R.id.change_mobile_btn, "field 'changeMobileView'");
        target.changePassWordLine = (View) finder.findRequiredView(source, R.id.change_passwd_line, "field 'changePassWordLine'");
        target.passwordTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.password_title, "field 'passwordTitle'"), R.id.password_title, "field 'passwordTitle'");
        // passwordView is read from R.id.passwd, which is separate from passwordTitle
        // (password_title) and from the change_passwd row bound further down. These are three
        // distinct IDs that all need to exist.
        target.passwordView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.passwd, "field 'passwordView'"), R.id.passwd, "field 'passwordView'");
        target.passwordWordArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.password_arrow, "field 'passwordWordArrow'"), R.id.password_arrow, "field 'passwordWordArrow'");
        target.authenticateLine = (View) finder.findRequiredView(source, R.id.authenticate_line, "field 'authenticateLine'");
        // The ID real_name_auth_Title contains a capital T. Resource IDs are case-sensitive, so
        // the layout must spell it exactly this way or the lookup fails.
        target.realNameAuthTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.real_name_auth_Title, "field 'realNameAuthTitle'"), R.id.real_name_auth_Title, "field 'realNameAuthTitle'");
        target.realNameAuthArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.real_name_auth_arrow, "field 'realNameAuthArrow'"), R.id.real_name_auth_arrow, "field 'realNameAuthArrow'");
        target.realNameAuthLine = (View) finder.findRequiredView(source, R.id.real_name_auth_line, "field 'realNameAuthLine'");
        target.thirdAccountTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.third_account_title, "field 'thirdAccountTitle'"), R.id.third_account_title, "field 'thirdAccountTitle'");
        target.thirdAccountArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.third_account_arrow, "field 'thirdAccountArrow'"), R.id.third_account_arrow, "field 'thirdAccountArrow'");
        target.thirdAccountLine = (View) finder.findRequiredView(source, R.id.third_account_line, "field 'thirdAccountLine'");
        target.accountCancelTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_cancel_title, "field 'accountCancelTitle'"), R.id.account_cancel_title, "field 'accountCancelTitle'");
        target.accountCancelArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.account_cancel_arrow, "field 'accountCancelArrow'"), R.id.account_cancel_arrow, "field 'accountCancelArrow'");
        target.cancellationLine = (View) finder.findRequiredView(source, R.id.cancellation_line, "field 'cancellationLine'");
        // Both identity fields break the usual _title naming. identityAuthTitle comes from
        // R.id.identity_authentication and identityAuthHintTitle from R.id.identity_hint.
        target.identityAuthTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.identity_authentication, "field 'identityAuthTitle'"), R.id.identity_authentication, "field 'identityAuthTitle'");
        target.identityAuthHintTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.identity_hint, "field 'identityAuthHintTitle'"), R.id.identity_hint, "field 'identityAuthHintTitle'");
        target.identityAuthArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.identity_auth_arrow, "field 'identityAuthArrow'"), R.id.identity_auth_arrow, "field 'identityAuthArrow'");
        target.identityAuthLine = (View) finder.findRequiredView(source, R.id.identity_auth_line, "field 'identityAuthLine'");
        // identityAuthSpace is a plain View, like personalTagSpace further down. It is checked
        // only for presence, not for class.
        target.identityAuthSpace = (View) finder.findRequiredView(source, R.id.identity_auth_space, "field 'identityAuthSpace'");
        target.levelTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.level_title, "field 'levelTitle'"), R.id.level_title, "field 'levelTitle'");
        target.levelArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.level_arrow, "field 'levelArrow'"), R.id.level_arrow, "field 'levelArrow'");
        target.levelLine = (View) finder.findRequiredView(source, R.id.level_line, "field 'levelLine'");
        // medalTitle comes from R.id.tv_medal, while its arrow and line use the medal_ prefix. A
        // search for medal_title will not find this view.
        target.medalTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_medal, "field 'medalTitle'"), R.id.tv_medal, "field 'medalTitle'");
        target.medalArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.medal_arrow, "field 'medalArrow'"), R.id.medal_arrow, "field 'medalArrow'");
        target.medalLine = (View) finder.findRequiredView(source, R.id.medal_line, "field 'medalLine'");
        target.nickNameTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nickName_title, "field 'nickNameTitle'"), R.id.nickName_title, "field 'nickNameTitle'");
        target.nickNameArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.nickName_arrow, "field 'nickNameArrow'"), R.id.nickName_arrow, "field 'nickNameArrow'");
        target.nickNameLine = (View) finder.findRequiredView(source, R.id.nickName_line, "field 'nickNameLine'");
        target.sexTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sex_title, "field 'sexTitle'"), R.id.sex_title, "field 'sexTitle'");
        target.sexArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sex_arrow, "field 'sexArrow'"), R.id.sex_arrow, "field 'sexArrow'");
        target.sexLine = (View) finder.findRequiredView(source, R.id.sex_line, "field 'sexLine'");
        target.localTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.local_title, "field 'localTitle'"), R.id.local_title, "field 'localTitle'");
        target.localArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.local_arrow, "field 'localArrow'"), R.id.local_arrow, "field 'localArrow'");
        target.localLine = (View) finder.findRequiredView(source, R.id.local_line, "field 'localLine'");
        target.birthTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.birth_title, "field 'birthTitle'"), R.id.birth_title, "field 'birthTitle'");
        target.birthArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.birth_arrow, "field 'birthArrow'"), R.id.birth_arrow, "field 'birthArrow'");
        target.birthLine = (View) finder.findRequiredView(source, R.id.birth_line, "field 'birthLine'");
        target.birthdayTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.birthday_title, "field 'birthdayTitle'"), R.id.birthday_title, "field 'birthdayTitle'");
        target.birthdayArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.birthday_arrow, "field 'birthdayArrow'"), R.id.birthday_arrow, "field 'birthdayArrow'");
        target.birthdayLine = (View) finder.findRequiredView(source, R.id.birthday_line, "field 'birthdayLine'");
        target.personalTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_title, "field 'personalTitle'"), R.id.personal_title, "field 'personalTitle'");
        // simpleTextView is read from R.id.simple. The row that holds it is bound separately as
        // introLayout from R.id.simple_layout.
        target.simpleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.simple, "field 'simpleTextView'"), R.id.simple, "field 'simpleTextView'");
        target.personalArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.personal_arrow, "field 'personalArrow'"), R.id.personal_arrow, "field 'personalArrow'");
        target.personalLine = (View) finder.findRequiredView(source, R.id.personal_line, "field 'personalLine'");
        // The personal_Tag_ IDs are mixed case, like real_name_auth_Title above, and must match
        // the layout exactly.
        target.personalTagTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_Tag_title, "field 'personalTagTitle'"), R.id.personal_Tag_title, "field 'personalTagTitle'");
        target.personalTagArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.personal_Tag_arrow, "field 'personalTagArrow'"), R.id.personal_Tag_arrow, "field 'personalTagArrow'");
        target.personalTagSpace = (View) finder.findRequiredView(source, R.id.personal_Tag_space, "field 'personalTagSpace'");
        // labeLayout is read from R.id.personal_label and needs a RelativeLayout there. Changing
        // the row's root to another layout class breaks castView even if the ID stays the same.
        target.labeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.personal_label, "field 'labeLayout'"), R.id.personal_label, "field 'labeLayout'");
        // Each RelativeLayout-typed row field, from here to rlBar, has the same constraint. The ID
        // must name a RelativeLayout or a subclass, or the field type has to change along with the
        // layout.
        target.mobile_phone_numberLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mobile_phone_number_management, "field 'mobile_phone_numberLayout'"), R.id.mobile_phone_number_management, "field 'mobile_phone_numberLayout'");
        target.sex_selectLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.sex_select, "field 'sex_selectLayout'"), R.id.sex_select, "field 'sex_selectLayout'");
        target.usr_name_manager = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.usr_name_manager, "field 'usr_name_manager'"), R.id.usr_name_manager, "field 'usr_name_manager'");
        // telephoneView comes from R.id.phone_number. It is distinct from phoneTitle (phone_title)
        // and from the row mobile_phone_numberLayout (mobile_phone_number_management) two lines
        // above.
        target.telephoneView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.phone_number, "field 'telephoneView'"), R.id.phone_number, "field 'telephoneView'");
        target.pic_setting = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pic_setting, "field 'pic_setting'"), R.id.pic_setting, "field 'pic_setting'");
        target.change_passwd = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.change_passwd, "field 'change_passwd'"), R.id.change_passwd, "field 'change_passwd'");
        target.loginOutText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.login_out, "field 'loginOutText'"), R.id.login_out, "field 'loginOutText'");
        // birthdayLayout is read from R.id.birthday_setting. Its text, dateshow, comes from
        // R.id.showdate on the next line, with the word order reversed from the field name.
        target.birthdayLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.birthday_setting, "field 'birthdayLayout'"), R.id.birthday_setting, "field 'birthdayLayout'");
        target.dateshow = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.showdate, "field 'dateshow'"), R.id.showdate, "field 'dateshow'");
        target.sexTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sex, "field 'sexTextView'"), R.id.sex, "field 'sexTextView'");
        target.location = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.location, "field 'location'"), R.id.location, "field 'location'");
        target.nick_name = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.nick_name, "field 'nick_name'"), R.id.nick_name, "field 'nick_name'");
        target.location_province = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.location_province, "field 'location_province'"), R.id.location_province, "field 'location_province'");
        // location_province and b_location_province are two separate TextViews. Their rows are
        // location and b_location, bound on separate lines, so each pair must exist in the layout.
        target.b_location_province = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.b_location_province, "field 'b_location_province'"), R.id.b_location_province, "field 'b_location_province'");
        target.nickTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nick, "field 'nickTextView'"), R.id.nick, "field 'nickTextView'");
        target.profile_relativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.profile_relative, "field 'profile_relativeLayout'"), R.id.profile_relative, "field 'profile_relativeLayout'");
        target.b_location = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.b_location, "field 'b_location'"), R.id.b_location, "field 'b_location'");
        target.introLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.simple_layout, "field 'introLayout'"), R.id.simple_layout, "field 'introLayout'");
        target.tagLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'"), R.id.tag_layout, "field 'tagLayout'");
        // showTagLayout is typed as the androidx RecyclerView. The view at R.id.tag_show_layout
        // must be that class or a subclass, and any other RecyclerView class fails the cast.
        target.showTagLayout = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.tag_show_layout, "field 'showTagLayout'"), R.id.tag_show_layout, "field 'showTagLayout'");
        target.userIconPoint = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.usericon_point, "field 'userIconPoint'"), R.id.usericon_point, "field 'userIconPoint'");
        // userLevel is typed AImageView and read from R.id.level_img. The enclosing row
        // userLevelLayout comes from the bare R.id.level on the next line.
        target.userLevel = (AImageView) finder.castView((View) finder.findRequiredView(source, R.id.level_img, "field 'userLevel'"), R.id.level_img, "field 'userLevel'");
        target.userLevelLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.level, "field 'userLevelLayout'"), R.id.level, "field 'userLevelLayout'");
        target.authenticateLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.authenticate_layout, "field 'authenticateLayout'"), R.id.authenticate_layout, "field 'authenticateLayout'");
        target.rlMedal = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_medal, "field 'rlMedal'"), R.id.rl_medal, "field 'rlMedal'");
        target.ivMedalNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_medal_new, "field 'ivMedalNew'"), R.id.iv_medal_new, "field 'ivMedalNew'");
        // unAuthenticateView is a TextView while authenticatedView on the next line is an
        // ImageView. Swapping the element classes of these two IDs would fail the cast on one of
        // them.
        target.unAuthenticateView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.un_authenticate_text, "field 'unAuthenticateView'"), R.id.un_authenticate_text, "field 'unAuthenticateView'");
        target.authenticatedView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.authenticated_hint, "field 'authenticatedView'"), R.id.authenticated_hint, "field 'authenticatedView'");
        target.authenticateUserLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.authenticate_user_layout, "field 'authenticateUserLayout'"), R.id.authenticate_user_layout, "field 'authenticateUserLayout'");
        target.authenticateUserText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.authenticate_user_text, "field 'authenticateUserText'"), R.id.authenticate_user_text, "field 'authenticateUserText'");
        target.mRlAccountBind = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_account_bind, "field 'mRlAccountBind'"), R.id.rl_account_bind, "field 'mRlAccountBind'");
        // The three bind rows here are held as CheckBox. The views at these IDs must be CheckBox
        // or a subclass, and a RelativeLayout or TextView would fail castView.
        target.mCbBindWeixin = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_bind_weixin, "field 'mCbBindWeixin'"), R.id.cb_bind_weixin, "field 'mCbBindWeixin'");
        target.mCbBindQq = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_bind_qq, "field 'mCbBindQq'"), R.id.cb_bind_qq, "field 'mCbBindQq'");
        target.mCbBindWeibo = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_bind_weibo, "field 'mCbBindWeibo'"), R.id.cb_bind_weibo, "field 'mCbBindWeibo'");
        // userDetailSwitch is held as an ImageView, so the view at R.id.user_detail_switch must
        // extend ImageView.
        target.userDetailSwitch = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_detail_switch, "field 'userDetailSwitch'"), R.id.user_detail_switch, "field 'userDetailSwitch'");
        target.rlCancellation = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_cancellation, "field 'rlCancellation'"), R.id.rl_cancellation, "field 'rlCancellation'");
        // This is the last lookup. If it throws, every field above is already assigned, and only
        // rlBar keeps its earlier value.
        target.rlBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'"), R.id.rl_bar, "field 'rlBar'");
    }

    /**
     * Sets each field that bind filled back to null, using neither a Finder nor a source, so no
     * layout problem can make it throw. Afterwards the fragment no longer holds references into
     * the bound views. Fragment code that reads these fields after unbind gets null, so it must
     * run before unbind or check for null.
     */
    @Override
    public void unbind(T target) {
        // The order here mirrors bind line for line. When adding a bound field, add it to both
        // methods at matching positions so the two lists are easy to compare.
        target.navTitle = null;
        target.backImage = null;
        target.accountImgView = null;
        target.gotoUserDetail = null;
        target.headTitle = null;
        target.user_img_manager = null;
        target.headArrow = null;
        target.headLine = null;
        target.userTitle = null;
        target.userLine = null;
        target.phoneTitle = null;
        target.changeMobileView = null;
        target.changePassWordLine = null;
        target.passwordTitle = null;
        target.passwordView = null;
        target.passwordWordArrow = null;
        target.authenticateLine = null;
        target.realNameAuthTitle = null;
        target.realNameAuthArrow = null;
        target.realNameAuthLine = null;
        target.thirdAccountTitle = null;
        target.thirdAccountArrow = null;
        target.thirdAccountLine = null;
        target.accountCancelTitle = null;
        target.accountCancelArrow = null;
        target.cancellationLine = null;
        target.identityAuthTitle = null;
        target.identityAuthHintTitle = null;
        target.identityAuthArrow = null;
        target.identityAuthLine = null;
        // Plain View fields are cleared the same way as typed ones; their declared class makes no
        // difference here.
        target.identityAuthSpace = null;
        target.levelTitle = null;
        target.levelArrow = null;
        target.levelLine = null;
        target.medalTitle = null;
        target.medalArrow = null;
        target.medalLine = null;
        target.nickNameTitle = null;
        target.nickNameArrow = null;
        target.nickNameLine = null;
        target.sexTitle = null;
        target.sexArrow = null;
        target.sexLine = null;
        target.localTitle = null;
        target.localArrow = null;
        target.localLine = null;
        target.birthTitle = null;
        target.birthArrow = null;
        target.birthLine = null;
        target.birthdayTitle = null;
        target.birthdayArrow = null;
        target.birthdayLine = null;
        target.personalTitle = null;
        target.simpleTextView = null;
        target.personalArrow = null;
        target.personalLine = null;
        target.personalTagTitle = null;
        target.personalTagArrow = null;
        target.personalTagSpace = null;
        target.labeLayout = null;
        target.mobile_phone_numberLayout = null;
        target.sex_selectLayout = null;
        target.usr_name_manager = null;
        target.telephoneView = null;
        target.pic_setting = null;
        target.change_passwd = null;
        target.loginOutText = null;
        target.birthdayLayout = null;
        target.dateshow = null;
        target.sexTextView = null;
        target.location = null;
        target.nick_name = null;
        target.location_province = null;
        target.b_location_province = null;
        target.nickTextView = null;
        target.profile_relativeLayout = null;
        target.b_location = null;
        target.introLayout = null;
        target.tagLayout = null;
        // Only the fragment's field is set to null here; nothing in this method touches the list
        // view's adapter or other state.
        target.showTagLayout = null;
        target.userIconPoint = null;
        target.userLevel = null;
        target.userLevelLayout = null;
        target.authenticateLayout = null;
        target.rlMedal = null;
        target.ivMedalNew = null;
        target.unAuthenticateView = null;
        target.authenticatedView = null;
        target.authenticateUserLayout = null;
        target.authenticateUserText = null;
        target.mRlAccountBind = null;
        // The three CheckBox fields are nulled like the rest, and their checked state is left as
        // it was on the views themselves.
        target.mCbBindWeixin = null;
        target.mCbBindQq = null;
        target.mCbBindWeibo = null;
        target.userDetailSwitch = null;
        target.rlCancellation = null;
        // This mirrors the last line of bind. A field added to bind but left out here would keep
        // its view referenced after unbind returns.
        target.rlBar = null;
    }
}

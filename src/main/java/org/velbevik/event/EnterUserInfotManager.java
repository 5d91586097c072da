/*
 * Opens a UserInfoFragment for a user id, using the own-profile form only when a user is logged in
 * and the id matches theirs.
 */
package org.velbevik.event;

import android.content.Context;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.module.user.ui.UserInfoFragment;

public class EnterUserInfotManager {
    private static final String USER_INFO_PATH = "wireless/index.html#/member/personal/";
    private static final String USER_INFO_PATH_END = ".htm";

    public static void enterUserInfoById(Context context, long userId){
        // Any exception, such as a ClassCastException when the Context does not implement
        // NavigateCallback, is printed and swallowed, so nothing opens.
        try {
            if(UserCenter.getInstance().isLogin()) {
                if (userId == UserCenter.getInstance().getUser().userId) {
                    ((NavigateCallback) context).pushFragment(UserInfoFragment.newInstance(), "");
                } else {
                    ((NavigateCallback) context).pushFragment(UserInfoFragment.newInstance(userId, false), "");
                }
            }else{
                ((NavigateCallback) context).pushFragment(UserInfoFragment.newInstance(userId, false), "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The older login page's form, top to bottom: the user's icon, the user name and password inputs,
 * the login button, then register, forgot password and the way out. Its host sets the listeners
 * on these fields and reads the two inputs.
 */
public class LoginView extends LinearLayout {

    public ImageView userIconImageView;
    public InputItemView userNameView;
    public InputItemView passwordView;
    public TextView loginButton;
    public TextView registerButton;
    public TextView forgetPasswordView;
    public TextView otherButton;

    public LoginView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        userIconImageView = new ImageView(context);
        addView(userIconImageView);
        userNameView = new InputItemView(context, 0, "", 3);
        addView(userNameView);
        passwordView = new InputItemView(context, 0, "", 2);
        addView(passwordView);
        loginButton = new TextView(context);
        addView(loginButton);
        registerButton = new TextView(context);
        addView(registerButton);
        forgetPasswordView = new TextView(context);
        addView(forgetPasswordView);
        otherButton = new TextView(context);
        addView(otherButton);
    }
}

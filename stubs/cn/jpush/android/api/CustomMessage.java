/*
 * Stand-in for the JPush SDK's CustomMessage (a pass-through message), written from the app's
 * callers, which only hand it on.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String messageId;
    public String message;
    public String extra;
    public String title;
}

/*
 * Stand-in for the JPush SDK's CustomMessage: a pass-through message from the push host.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
    public String title;
}

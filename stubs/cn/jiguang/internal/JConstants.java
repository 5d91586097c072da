/*
 * Stand-in for the JiGuang (JPush) SDK's JConstants, written from the app's callers: the log
 * switch the app turns off. Nothing reads it here.
 */
package cn.jiguang.internal;

public final class JConstants {
    public static boolean CMD_TO_PRINT_ALL_LOG = false;

    private JConstants() {
    }
}

/*
 * A lazily created shared instance that holds a current and a last choice code plus a custom hour
 * and minute, all starting at 0. It only stores and returns these values, with no checks on them.
 */
package com.belnoro.android.feature.mine.setting.presenter;

public class AppCloseManager {
    private static AppCloseManager appCloseManager;
    private int choice = 0;
    private int lastChoice = 0;
    private int selfHour = 0;
    private int selfMinute = 0;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static AppCloseManager getInstance() {
        if (appCloseManager == null) {
            appCloseManager = new AppCloseManager();
        }
        return appCloseManager;
    }

    private AppCloseManager() {

    }

    public int getCode() {
        return choice;
    }

    public int getLastCode() {
        return lastChoice;
    }


    public void setCode(int code) {
        choice = code;
    }

    public void setLastCode(int lastCode) {
        lastChoice = lastCode;
    }

    public void setSelfHour(int hour) {
        selfHour = hour;
    }


    public void setSelfMinute(int minute) {
        selfMinute = minute;
    }

    public int getSelfHour() {
        return selfHour;
    }

    public int getSelfMinute() {
        return selfMinute;
    }
}

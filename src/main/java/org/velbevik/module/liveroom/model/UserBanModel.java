/*
 * Keeps per-program lists of muted users in memory and in shared preferences, and sends the
 * live-room mute request to the server. open() loads every program's list as one JSON map. Each
 * lookup or change first switches the current program with changeProgramUserBanArray, which files
 * the previous program's list back into the full map. Each change then writes the whole map out
 * through saveLocal. open() must run first, or stored lists are not seen; the server call is
 * separate, and a new userBan cancels one still pending.
 */
package org.velbevik.module.liveroom.model;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.http.OnResponse;
import org.velbevik.sharedpreferences.SP;

import retrofit2.Call;

public class UserBanModel extends BaseModel {

    private long mCurProgramId;   //当前节目id
    private HashMap<String, String> mCurProgramUserBanMap;      //当前节目禁言用户列表
    /**
     * Keyed by program id as a string; each value is that program's user map serialized again as
     * JSON, e.g. program 12 with user 34 muted is stored as {"12":"{\"34\":\"34\"}"}.
     */
    private HashMap<String, String> mAllProgramUserBanMap;      //所有节目禁言用户列表

    /**
     * Pending mute request, kept so it can be cancelled; cleared when it completes.
     */
    private Call mCallUserBan;

    public void open() {
        L.d("UserBan", "open");

        try {
            // If the stored text can't be parsed, the catch drops the key and starts with an empty
            // map.
            String json = SP.getInstance().readString("liveroom_user_ban", "");
            Gson gson = new Gson();
            mAllProgramUserBanMap = gson.fromJson(json, new TypeToken<HashMap<String, String>>(){}.getType());
        } catch (Exception e) {
            SP.getInstance().remove("liveroom_user_ban");
            mAllProgramUserBanMap = new HashMap<>();
        }
    }

    /**
     * 判断该用户是否存在
     *
     * @param programId
     * @param userId
     * @return
     */
    public boolean findBanUser(long programId, long userId) {
        // Ids of zero or below are ignored, so such a program reads as having no muted users and
        // nothing is loaded for it.
        if (programId > 0) {
            if (!isSameProgram(programId)) {
                changeProgramUserBanArray(programId);
            }
            if (mCurProgramUserBanMap != null && mCurProgramUserBanMap.size() > 0) {
                // Users are keyed by their id as a string; the stored value is only a marker.
                String ret = mCurProgramUserBanMap.get(String.valueOf(userId));
                if (ret != null) {
                    L.d("UserBan", "userId: " + userId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加禁言用户
     *
     * @param programId
     * @param userId
     */
    public void addBanUser(long programId, long userId) {
        if (programId > 0) {
            L.d("UserBan", "userId: " + userId);
            if (!isSameProgram(programId)) {
                changeProgramUserBanArray(programId);
            }
            if (null != mCurProgramUserBanMap) {
                mCurProgramUserBanMap.put(String.valueOf(userId), String.valueOf(userId));
            }
            // Each change is written out at once, so storage matches memory after every call.
            saveLocal();
        }
    }

    /**
     * 删除某个节目的禁言用户列表数据
     *
     * @param programId
     */
    public void delBanProgram(long programId) {
        if (programId > 0) {
            L.d("UserBan", "programId: " + programId);
            // The requested program is loaded first, so its list is the one cleared.
            if (!isSameProgram(programId)) {
                changeProgramUserBanArray(programId);
            }
            if (null != mCurProgramUserBanMap) {
                mCurProgramUserBanMap.clear();
            }
            saveLocal();
        }
    }

    /**
     * 删除禁言用户
     *
     * @param programId
     * @param userId
     */
    public void delBanUser(long programId, long userId) {
        if (programId > 0) {
            L.d("UserBan", "userId: " + userId);
            if (!isSameProgram(programId)) {
                changeProgramUserBanArray(programId);
            }
            if (null != mCurProgramUserBanMap) {
                mCurProgramUserBanMap.remove(String.valueOf(userId));
            }
            saveLocal();
        }
    }


    private boolean isSameProgram(long programId) {
        // A null current map counts as a different program, which forces a load even when the id
        // matches, as on the first lookup after open().
        if (mCurProgramId == programId && mCurProgramUserBanMap != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更换节目
     *
     * @param programId
     */
    private void changeProgramUserBanArray(long programId) {
        if (programId > 0) {
            L.d("UserBan", "new program: " + programId + " , " + "old program: " + mCurProgramId);
            // The old list is filed under the old id before the id changes; swapping the order
            // would store it under the new program. While mCurProgramId is still 0, nothing is
            // filed.
            saveProgramUserBanArray(mCurProgramId);

            mCurProgramId = programId;
            if (null != mAllProgramUserBanMap && mAllProgramUserBanMap.size() > 0) {
                Gson gson = new Gson();
                // A program missing from the map yields null from get, and the check below then
                // gives it an empty list.
                mCurProgramUserBanMap = gson.fromJson(mAllProgramUserBanMap.get(String.valueOf(programId)), new TypeToken<HashMap<String, String>>(){}.getType());
            }
            if (null == mCurProgramUserBanMap) {
                mCurProgramUserBanMap = new HashMap<>();
            }
        }
    }

    /**
     * 保存一个节目的禁言用户列表数据
     *
     * @param programId
     */
    private void saveProgramUserBanArray(long programId) {
        // Only the in-memory full map is updated here; saveLocal is what persists it.
        if (programId > 0 && null != mCurProgramUserBanMap) {
            L.d("UserBan", "new program: " + programId + " , " + "old program: " + mCurProgramId);

            if (null == mAllProgramUserBanMap) {
                mAllProgramUserBanMap = new HashMap<>();
            }
            mAllProgramUserBanMap.put(String.valueOf(programId), new Gson().toJson(mCurProgramUserBanMap));
        }
    }

    private void saveLocal() {
        // The current program's list is folded into the full map first, so the written JSON
        // includes the latest change.
        saveProgramUserBanArray(mCurProgramId);

        L.d("UserBan", "saveLocal");
        SP.getInstance().write("liveroom_user_ban", new Gson().toJson(mAllProgramUserBanMap));
    }



    /**
     * 直播间-禁言接口
     *
     * @param msgId
     * @param banOperate
     * @param onResp
     */
    public void userBan(long msgId, int banOperate, final OnResponse<String> onResp) {
        // An earlier request still pending is cancelled, so only the latest mute request reports
        // back.
        cancel(mCallUserBan);
        mCallUserBan = AjRetrofit.getInstance().createLiveRoomService()
                .userBan(msgId, banOperate, new AjCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (onResp != null) {
                            onResp.onSuccess(s, null);
                        }
                        // Cleared so the finished call is no longer held for cancelling.
                        mCallUserBan = null;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (onResp != null) {
                            onResp.onFailure(code, msg);
                        }
                        mCallUserBan = null;
                    }
                });
    }

    @Override
    public void cancelAll() {
        cancel(mCallUserBan);
    }
}

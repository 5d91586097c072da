/*
 * Keeps a list of blocked user IDs for each program and saves all programs' lists as one JSON
 * string under a single preference key. open() loads the stored map first. Each public method then
 * checks programId, loads that program's list when it differs from the current one, works on that
 * list, and writes everything back after a change. For example, addBanUser(7, 42) stores
 * {"7":"{\"42\":\"42\"}"}.
 */
package org.velbevik.newliveroom.control.server;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class UserBanModel extends BaseModel {
	/**
	 * Preference key for the serialized outer map; open() deletes it when its content can't be
	 * parsed.
	 */
	public static final String LIVEROOM_USER_BAN = "liveroom_user_ban";
	private HashMap<String, String> mAllProgramUserBanMap;  // 所有节目黑名单
	private HashMap<String, String> mCurProgramUserBanMap; // 当前节目的黑名单
	/**
	 * Starts at 0, which every method treats as no program, so the first call with a valid ID
	 * loads a list.
	 */
	private long mCurProgramId; // 当前节目

	public void open() {
		L.d("UserBan", "open");
		try {
			// Any parse failure discards the stored value and starts from an empty outer map; the
			// save path also copes with this field being null.
			mAllProgramUserBanMap = new Gson().fromJson(SPUtil.readString(LIVEROOM_USER_BAN, ""), new TypeToken<HashMap<String, String>>(){}.getType());
		} catch (Exception e) {
			SPUtil.removeKey(LIVEROOM_USER_BAN);
			mAllProgramUserBanMap = new HashMap<String, String>();
		}
	}


	@Override
	public void cancelAll() {

	}

	/**
	 * 是否找到了用户
	 * @param programId
	 * @param userId
	 * @return
	 */
	public boolean findBanUser(long programId, long userId) {
		if (programId <= 0)
			return false;

		if (!isSameProgram(programId)) {
			// 不是同一个节目，则进行重置
			changeProgramUserBanArray(programId);
		}

		if (mCurProgramUserBanMap != null && mCurProgramUserBanMap.size() > 0 &&
				mCurProgramUserBanMap.get(String.valueOf(userId)) != null) {
			L.d("UserBan", "userId: " + userId);
			return true;
		}

		return false;
	}

	/**
	 * 添加黑名单用户
	 * @param programId
	 * @param userId
	 */
	public void addBanUser(long programId, long userId) {
		if (programId <= 0)
			return;

		L.d("UserBan", "userId: " + userId);
		if (!isSameProgram(programId)) {
			// 不是同一个节目，则进行重置
			this.changeProgramUserBanArray(programId);
		}

		// Key and value are both the user ID string; findBanUser only checks the key.
		if (null != mCurProgramUserBanMap)
			mCurProgramUserBanMap.put(String.valueOf(userId), String.valueOf(userId));
		saveLocal();
	}

	/**
	 * 清空当前节目的黑名单
	 */
	public void delBanProgram(long programId) {
		if (programId <= 0)
			return;

		L.d("UserBan", "programId: " + programId);
		if (!isSameProgram(programId)) {
			// 不是同一个节目，则进行重置
			this.changeProgramUserBanArray(programId);
		}

		// Clears this program's list only; on save its entry stays in the outer map as the JSON of
		// an empty map.
		if (null != mCurProgramUserBanMap)
			mCurProgramUserBanMap.clear();
		saveLocal();
	}

	/**
	 * 移除黑名单用户
	 */
	public void delBanUser(long programId, long userId) {
		if (programId <= 0)
			return;

		L.d("UserBan", "userId: " + userId);
		if (!isSameProgram(programId)) {
			// 不是同一个节目，则进行重置
			this.changeProgramUserBanArray(programId);
		}

		if (null != mCurProgramUserBanMap)
			mCurProgramUserBanMap.remove(String.valueOf(userId));
		saveLocal();
	}

	/**
	 * 检查是否是同一个节目
	 * @param programId
	 * @return
	 */
	private boolean isSameProgram(long programId) {
		// Also false while the current list is null, so a call with the same ID still loads it.
		return (mCurProgramId == programId && null != mCurProgramUserBanMap);
	}

	/**
	 * 改变当前黑名单用户
	 * @param programId
	 */
	private void changeProgramUserBanArray(long programId) {
		if (programId <= 0)
			return;

		L.d("UserBan", "new program: " + programId + " , old program: " + mCurProgramId);
		//  保存旧节目的黑名单
		saveProgramUserBanArray(mCurProgramId);

		// The ID changes only after the outgoing list was stored under the old ID; with the
		// initial ID 0 nothing is stored.
		mCurProgramId = programId;

		// 重新获取当前的player黑名单
		if (mAllProgramUserBanMap != null && mAllProgramUserBanMap.size() > 0) {
			// A program with no stored entry hands null to Gson, which returns null, so the check
			// below creates an empty list.
			mCurProgramUserBanMap = new Gson().fromJson(mAllProgramUserBanMap.get(String.valueOf(programId)), new TypeToken<HashMap<String, String>>() {}.getType());
		}
		if (null == mCurProgramUserBanMap)
			mCurProgramUserBanMap = new HashMap<String, String>();
	}

	/**
	 * 保存当前节目的黑名单
	 * @param programId
	 */
	private void saveProgramUserBanArray(long programId) {
		if (programId <= 0 || null == mCurProgramUserBanMap)
			return;

		L.d("UserBan", "new program: " + programId + " , old program: " + mCurProgramId);

		if (null == mAllProgramUserBanMap)
			mAllProgramUserBanMap = new HashMap<String, String>();
		mAllProgramUserBanMap.put(String.valueOf(programId), new Gson().toJson(mCurProgramUserBanMap));
	}

	/**
	 * 同步内存数据到本地
	 */
	private void saveLocal() {
		saveProgramUserBanArray(mCurProgramId);

		L.d("UserBan", "saveLocal");
		// Rewrites the full outer map on every change, not just the current program's entry.
		SPUtil.write(LIVEROOM_USER_BAN, new Gson().toJson(mAllProgramUserBanMap));
	}

}

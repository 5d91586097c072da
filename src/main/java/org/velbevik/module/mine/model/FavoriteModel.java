/*
 * Loads the user's favorite program list, favorites or unfavorites a program and sets a favorite's
 * top state, all routed through DataManager or the favorite service. DataManager requests return a
 * ResultToken; the model stores each token with its OnResponse, and onRecvResult matches the
 * incoming token by identity to choose the branch, then clears it. When logged out, favorites come
 * from the FavoriteProgramDS cache: its ids go into the request, and the reply is written back to
 * the cache and to clock settings. cancel stops pending work and drops stored listeners.
 */
package org.velbevik.module.mine.model;

import android.content.Context;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.activity.MyApplication;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.MyfavorData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.mine.model.bean.LocProgramItem;
import org.velbevik.utils.ClockSettingUtil;

import retrofit2.Call;

public class FavoriteModel implements OnRecvResultListener{

	private OnResponse<ArrayList<LocProgramItem>> mRespGetFavProgramList;
	private ResultToken mRtGetFavProgramList;

	public void getFavoriteProgramList(int index, int count, OnResponse<ArrayList<LocProgramItem>> resp) {
		// While a list request is in flight, new calls are dropped without any callback, and their
		// resp is never stored.
		if (mRtGetFavProgramList == null) {
			mRespGetFavProgramList = resp;
			if(UserCenter.getInstance().isLogin()){
				HashMap<String, Object> param = new HashMap<>();
				param.put("i", String.valueOf(index));
				param.put("c", String.valueOf(count));
				mRtGetFavProgramList = DataManager.getInstance().getData("get_favorite_program_list", this, param);
			}else{

				// Logged out, the cache is fetched all at once, so any page past 0 fails at once
				// and leaves no token set.
				if(index > 0){
					mRespGetFavProgramList.onFailure("已经到底啦");
				}else{
					HashMap<String, Object> param = new HashMap<>();
					ArrayList<Program> programs = FavoriteProgramDS.getInstance().getProgramsFromCache();
					if(programs != null && programs.size() > 0){
						// Cached ids are comma-joined; ids 12 and 34 give "12,34" with c set to 2.
						StringBuilder ids = new StringBuilder();
						for(Program programe : programs){
							if(ids.length() > 0){
								ids.append(",");
							}
							ids.append(programe.programId);
						}
						param.put("ids", ids.toString());
					}else{
						// An empty cache still sends ids "1" while c is 0.
						param.put("ids", "1");
					}
					param.put("i", "0");
					param.put("c", String.valueOf(programs != null ? programs.size() : 0));
					mRtGetFavProgramList = DataManager.getInstance().getData("get_favorite_program_list", this, param);
				}
			}
		}
	}

	private Call mCallSetTop;
	private OnResponse<Program> mRespTopFav;
	private ResultToken mRtTopFav;

	public void setFavoriteProgramTop(final Program program, final int top, final OnResponse<Program> resp) {

		// Logged in, the local cache and program are updated only after the server replies; logged
		// out, they are updated at once and resp fires during this call.
		if(UserCenter.getInstance().isLogin()){
			mCallSetTop = AjRetrofit.getInstance().createFavoriteService().setFavoriteProgramTop(program.programId, top, new AjCallback<String>() {
				@Override
				public void onResponse(String o) {
					program.setTop(top);
					FavoriteProgramDS.getInstance().updateTopPrograms(program);
					if (resp != null)
						resp.onSuccess(program,null);
				}

				@Override
				public void onError(String errorNo, String errorMsg) {
					if (resp != null) {
						resp.onFailure("置顶失败");
					}
				}
			});
		}else{
			program.setTop(top);
			FavoriteProgramDS.getInstance().updateTopPrograms(program);
			if (resp != null) {
				resp.onSuccess(program, null);
			}
		}
	}

	private OnResponse<HashMap<String, Object>> mRespFav;
	private ResultToken mFavoriteRT ;

	public void favoriteProgram(Program programe, int fav, OnResponse<HashMap<String, Object>> onResponse) {
		// Only one favorite request runs at a time; calls made while one is pending, or with a
		// null program, are ignored.
		if (mFavoriteRT == null && programe != null) {
			mRespFav = onResponse;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("po", programe);
			param.put("f", String.valueOf(fav));
			mFavoriteRT = DataManager.getInstance().getData("favorite_program", this, param);
		}
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Tokens are compared by reference, so only the token last stored for each request is
		// answered; a late result for a cancelled token matches no branch.
		if (resultToken == mRtGetFavProgramList) {
			// Cleared before calling back so the listener can start a new list request from inside
			// onSuccess or onFailure.
			mRtGetFavProgramList = null;
			if (mRespGetFavProgramList != null) {
				if (result.getSuccess() && result.getData() != null) {
					ArrayList<LocProgramItem> items = new ArrayList<>();
					MyfavorData data = (MyfavorData)result.getData();
					if(data.myfavor != null){

						// Logged out, the server reply becomes the new local favorites, and alarm
						// settings are carried over first.
						if(!UserCenter.getInstance().isLogin()){
							updateClockSetting(data.myfavor);
							FavoriteProgramDS.getInstance().updateFavoritePrograms(data.myfavor);
						}

						for(Program item : data.myfavor){
							items.add(new LocProgramItem(LocProgramItem.Type.BisFavProgram, item));
						}
					}

					if(data.recommendProgram != null && data.recommendProgram.size() > 0){
						items.add(new LocProgramItem(LocProgramItem.Type.AisHeader, "推荐关注"));
						for(Program item : data.recommendProgram){
							items.add(new LocProgramItem(LocProgramItem.Type.CisRecFav, item));
						}
						// An odd number of recommendations is padded with an empty Program so the
						// count is even, e.g. 3 becomes 4 entries after the header.
						if(data.recommendProgram.size()%2 == 1){
							items.add(new LocProgramItem(LocProgramItem.Type.CisRecFav, new Program()));
						}
					}
					mRespGetFavProgramList.onSuccess(items, resultToken.getParametets());
				} else {
					mRespGetFavProgramList.onFailure(result.getMessage());
				}
			}
		} else if (resultToken == mRtTopFav) {
			if (mRespTopFav != null) {
				int pos = Integer.parseInt(String.valueOf(mRtTopFav.getParametets().get("local_position")));
				Program program = (Program) mRtTopFav.getParametets().get("program");
				mRtTopFav = null;
				if (result.getSuccess()) {
					mRespTopFav.onSuccess(program,pos);
				} else {
					mRespTopFav.onFailure(result.hasMessage() ? result.getMessage() : "置顶失败-_-");
				}
			}
		} else if(resultToken == mFavoriteRT){
			if(mRespFav != null) {
				if (!result.getSuccess()) {
					// Code 1005 is passed up as the code itself instead of the message so the
					// caller can tell it apart.
					if (result.getCode().equalsIgnoreCase("1005")) {
						mRespFav.onFailure(result.getCode());
					} else {
						mRespFav.onFailure(result.getMessage());
					}
				} else {
					mRespFav.onSuccess((HashMap<String, Object>) resultToken.getObject(), null);
				}
			}
			// Both fields are cleared whatever the outcome, letting the next favoriteProgram call
			// go ahead.
			mFavoriteRT = null;
			mRespFav = null;
		}
	}



	private void updateClockSetting(ArrayList<Program> programes){

		Context poContext = MyApplication.getInstance().getApplicationContext();

		if(programes == null || poContext == null){
			return;
		}

		ArrayList<Program> cacheProgrames = (ArrayList<Program>)ACache.get(poContext).getAsObject("clock");
		// Nothing is changed when no clock list is cached or the new list is shorter than the
		// cached one.
		if(cacheProgrames == null || programes.size() < cacheProgrames.size()){
			//缓存无数据或不需更新
			return;
		}

		// Copies each cached program's clockSetting onto the new program with the same programId,
		// stopping at the first match.
		for(Program cache : cacheProgrames){

			for(Program program : programes){

				if(cache.programId == program.programId){
					program.clockSetting = cache.clockSetting;
					break;
				}
			}
		}

		// Clocks from the cached list are deleted before the merged new list sets its own, so each
		// matched setting is set again.
		ClockSettingUtil settingUtil1 = new ClockSettingUtil(poContext, cacheProgrames);
		settingUtil1.deleteClock();

		ClockSettingUtil settingUtil2 = new ClockSettingUtil(poContext, programes);
		settingUtil2.setClock();

	}

	/**
	 * Nulling each token after cancelling means a result arriving later matches no branch in
	 * onRecvResult.
	 */
	public void cancel()
	{
		if(mRtGetFavProgramList != null)
		{
			mRtGetFavProgramList.cancel();
			mRtGetFavProgramList = null;
			mRespGetFavProgramList = null;
		}
		if (mRtTopFav != null) {
			mRtTopFav.cancel();
			mRtTopFav = null;
			mRespTopFav = null;
		}
		if(mCallSetTop != null){
			mCallSetTop.cancel();
			mCallSetTop = null;
		}
		if (mFavoriteRT != null)
		{
			mFavoriteRT.cancel();
			mFavoriteRT = null;
			mRespFav = null;
		}
	}
}

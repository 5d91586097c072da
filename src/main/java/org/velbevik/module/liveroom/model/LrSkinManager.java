/*
 * Manages live-room skins. The skin list is parsed from a bundled JSON asset with Gson. A map from
 * program id to skin id is kept in SP, together with the list version it was recorded against. The
 * constructor must run initSkins before loadRecord, because loadRecord compares against
 * mSkins.getVersion(). Lookups fall back to the first skin in the list. Font-size type is stored
 * separately under its own SP key.
 */
package org.velbevik.module.liveroom.model;

import com.belnoro.android.base.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.activity.MyApplication;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkins;
import org.velbevik.sharedpreferences.SP;

/**
 * 皮肤管理
 */
public class LrSkinManager {
	private LiveRoomSkins mSkins;
	private HashMap<Long/*phId*/, Integer/*skinId*/> mLocalRecord;
	/**
	 * The skin-list version the stored record belongs to. An older value causes the record to be
	 * discarded at load.
	 */
	private int mLocalRecordVersion;
	private int mFontSizeType;
	
	public LrSkinManager() {
		super();
		mFontSizeType = SP.getInstance().readInt("liveroom_font_size_type");
		initSkins();
		loadRecord();
	}
	
	private void initSkins(){
		String jsons = FileUtils.getStringFromAssistFile(MyApplication.getInstance().getApplicationContext(), "liveroom/skinlist.json");
		Type type = new TypeToken<LiveRoomSkins>() {}.getType();
		try {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			mSkins = gson.fromJson(jsons, type);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Guarantees that mSkins is non-null for every other method, though its list may still
			// be null.
			if(mSkins == null)
				mSkins = new LiveRoomSkins();
		}
	}
	
	private void loadRecord(){
		try {
			mLocalRecordVersion = SP.getInstance().readInt("liveroom_skin_version");
			String recordstr = SP.getInstance().readString("liveroom_skin_record", "");
			Gson gson = new Gson();
			mLocalRecord = gson.fromJson(recordstr, new TypeToken<HashMap<Long, Integer>>(){}.getType());
		} catch (Exception e) {
			// A record that fails to parse is deleted from storage, and mLocalRecord stays null so
			// it is reset below.
			SP.getInstance().remove("liveroom_skin_record");
		}
		
		// Example: stored version 2 with list version 3 gives an empty map at version 3. This
		// reset is only written back on the next setSkin.
		if(mLocalRecord == null || mLocalRecordVersion < mSkins.getVersion()){
			mLocalRecord = new HashMap<Long, Integer>();
			mLocalRecordVersion = mSkins.getVersion();
		}
	}
	
	private void saveRecord(){
		SP.getInstance().write("liveroom_skin_version", mLocalRecordVersion);
		Gson gson = new Gson();
		SP.getInstance().write("liveroom_skin_record", gson.toJson(mLocalRecord));
	}
	
	public void clearRecord(){
		// Removes only the record key; the stored version stays as it was.
		mLocalRecord.clear();
		SP.getInstance().remove("liveroom_skin_record");
	}
	
	public LiveRoomSkin getDefaultSkin(){
		// Throws when the list is null, empty, or starts with a null entry.
		if(mSkins.getList() == null || mSkins.getList().isEmpty() || mSkins.getList().get(0) == null)
			throw new RuntimeException("no live room skin");
		return mSkins.getList().get(0);
	}
	
	public LiveRoomSkin getSkin(long phId){
		// This can also return null when the recorded skin id no longer exists in the list.
		if(!mLocalRecord.containsKey(phId) || mSkins.getList() == null)
			return null;
		return getSkinWithSkinId(mLocalRecord.get(phId));
	}
	
	/**
	 * 
	 * @param phId
	 * @return 直播间皮肤
	 *         直播间皮肤 -> 默认皮肤
	 */
	public LiveRoomSkin getSkinWithDefault(long phId){
		LiveRoomSkin liveRoomSkin = getSkin(phId);
		if(liveRoomSkin == null){
			// This fallback can throw through getDefaultSkin.
			liveRoomSkin = getDefaultSkin();
		}
		return liveRoomSkin;
	}
	
	/**
	 * skinId不存在时，更改为默认皮肤
	 * @param phId
	 * @param skinId
	 */
	public void setSkin(long phId, int skinId){
		// Example: skin id 99 missing from the list stores the first skin's id for phId instead.
		LiveRoomSkin skin = getSkinWithSkinId(skinId);
		if(skin != null){
			mLocalRecord.put(phId, skinId);
		}else{
			skin = getDefaultSkin();
			mLocalRecord.put(phId, skin.getSkinId());
		}
		
		saveRecord();
	}
	
	/**
	 * 
	 * @return null: no skins
	 */
	public ArrayList<LiveRoomSkin> getSkinList(){
		return mSkins.getList();
	}
	
	/**
	 * 
	 * @param skinId
	 * @return null: no skin
	 */
	private LiveRoomSkin getSkinWithSkinId(int skinId){
		if(mSkins.getList() == null)
			return null;
		// Linear scan that returns the first skin with a matching id.
		for(int i = 0; i < mSkins.getList().size(); ++i){
			LiveRoomSkin skin = mSkins.getList().get(i);
			if(skin.getSkinId() == skinId)
				return skin;
		}
		return null;
	}
	
	public void setFontSizeType(int type) {
		mFontSizeType = type;
		SP.getInstance().write("liveroom_font_size_type", mFontSizeType);
	}
	
	public int getFontSizeType() {
		return mFontSizeType;
	}
}

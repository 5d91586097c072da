/*
 * Assigns live-room skins per live id and keeps the font-size preference. The constructor reads
 * the font size, then loads the skin list from the asset liveroom/skinlist.json, then loads the
 * per-live record from SPUtil storage. This order matters because loadRecord compares the stored
 * version with the skin list's version. setSkin writes the record back, and the getters resolve a
 * stored skin id against the loaded list.
 */
package org.velbevik.liveroom.model;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.model.localbean.LiveRoomSkins;

public class LrSkinManager {
    public static final String LIVEROOM_FONT_SIZE_TYPE = "liveroom_font_size_type";
    private LiveRoomSkins mSkins;
    private HashMap<Long, Integer> mLocalRecord;
    public static final String LIVEROOM_SKIN_VERSION = "liveroom_skin_version";
    public static final String LIVEROOM_SKIN_RECORD = "liveroom_skin_record";
    private int mLocalRecordVersion;
    private int mFontSizeType;

    public LrSkinManager() {
        mFontSizeType = SPUtil.readInt(LIVEROOM_FONT_SIZE_TYPE);
        initSkins();
        loadRecord();
    }

    private void initSkins() {
        String text = FileUtils.getStringFromAssistFile(AppManager.getInstance().getApplication(), "liveroom/skinlist.json");
        Type type = new TypeToken<LiveRoomSkins>(){}.getType();
        try {
            mSkins = new GsonBuilder().create().fromJson(text, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Whether parsing fails or yields null, mSkins ends up as an empty LiveRoomSkins.
            // Later calls can then use mSkins without a null check.
            if (mSkins == null) {
                mSkins = new LiveRoomSkins();
            }
        }
    }

    private void loadRecord() {
        try {
            mLocalRecordVersion = SPUtil.readInt(LIVEROOM_SKIN_VERSION);
            String recordJson = SPUtil.readString(LIVEROOM_SKIN_RECORD, "");
            mLocalRecord = new Gson().fromJson(recordJson, new TypeToken<HashMap<Long, Integer>>(){}.getType());
        } catch (Exception e) {
            // Unparseable record JSON is deleted from storage.
            SPUtil.removeKey(LIVEROOM_SKIN_RECORD);
        }
        // A record older than the skin list is discarded. For example, a stored version of 2
        // against a list version of 3 leaves an empty record at version 3. It is persisted only on
        // the next setSkin.
        if (mLocalRecord == null || mLocalRecordVersion < mSkins.getVersion()) {
            mLocalRecord = new HashMap<>();
            mLocalRecordVersion = mSkins.getVersion();
        }
    }

    private void saveRecord() {
        SPUtil.getEditor().putInt(LIVEROOM_SKIN_VERSION, mLocalRecordVersion)
                .putString(LIVEROOM_SKIN_RECORD, new Gson().toJson(mLocalRecord))
                .apply();
    }

    public void clearRecord() {
        mLocalRecord.clear();
        // The stored version key is kept, so only the per-live assignments are reset.
        SPUtil.removeKey(LIVEROOM_SKIN_RECORD);
    }

    public LiveRoomSkin getDefaultSkin() {
        // The last skin in the list is the default. Throws when the list is missing or empty.
        if (!ListUtil.exist(mSkins.getList())) {
            throw new RuntimeException("no live room skin");
        }

        return mSkins.getList().get(mSkins.getList().size() - 1);
    }

    public LiveRoomSkin getWhiteSkin() {
        // Returns the third skin when ListUtil.exist accepts index 2. Otherwise it returns a new
        // blank skin instead of null.
        if (ListUtil.exist(mSkins.getList(), 2)) {
            return mSkins.getList().get(2);
        }

        return new LiveRoomSkin();
    }

    public LiveRoomSkin getSkin(long liveId) {
        // Returns null when the live id has no record, when the list is null, or when the recorded
        // id is no longer in the list.
        if (mLocalRecord.containsKey(liveId) && mSkins.getList() != null) {
            return getSkinWithSkinId(mLocalRecord.get(liveId));
        }
        return null;
    }

    public LiveRoomSkin getSkinWithDefault(long liveId) {
        LiveRoomSkin skin = getSkin(liveId);
        if (skin == null) {
            skin = getDefaultSkin();
        }
        return skin;
    }

    public void setSkin(long liveId, int skinId) {
        // An unknown skinId is replaced by the default skin's id. The record is always saved
        // afterwards, and the default lookup throws if the list is empty.
        if (getSkinWithSkinId(skinId) != null) {
            mLocalRecord.put(liveId, skinId);
        } else {
            mLocalRecord.put(liveId, getDefaultSkin().getSkinId());
        }
        saveRecord();
    }

    public ArrayList<LiveRoomSkin> getSkinList() {
        return mSkins.getList();
    }

    private LiveRoomSkin getSkinWithSkinId(int skinId) {
        if (mSkins.getList() != null) {
            // Linear search that returns the first skin with a matching id.
            for (int i = 0; i < mSkins.getList().size(); i++) {
                LiveRoomSkin skin = mSkins.getList().get(i);
                if (skin.getSkinId() == skinId) {
                    return skin;
                }
            }
        }
        return null;
    }

    public void setFontSizeType(int type) {
        // Stored right away, so the next manager instance reads it back in its constructor.
        mFontSizeType = type;
        SPUtil.write(LIVEROOM_FONT_SIZE_TYPE, type);
    }

    public int getFontSizeType() {
        return mFontSizeType;
    }
}

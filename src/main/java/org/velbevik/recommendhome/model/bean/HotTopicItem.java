/*
 * Extends BrandTopic for hot-topic entries and adds a vote setting, a list of attached audio and a
 * recommended-place name. The statistics record reuses the parent's record under a longer model
 * name. Several getters replace null with an empty value. The plugin queries filter the inherited
 * pluginAttach list, and the audio id prefers the first attached audio over the parent's value.
 */
package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.Plugin;
import com.example.ajhttp.retrofit.module.home.bean.VoteSetting;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:热点item
 */

public class HotTopicItem extends BrandTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    private VoteSetting voteSetting;
    private ArrayList<AudioAttach> audioAttachList;

    private String recommendPlaceName;//推荐位置名称

    @Override
    public Business getSerializableBusiness(int index, int[] gridId) {
        // Starts from the parent's record so its values and position are kept, and only the model
        // name is extended.
        Business business = super.getSerializableBusiness(index, gridId);
        // If the parent sets the model name X, the result is X.HotTopicItem.
        business.setModelName(business.getModelName()+ "." + HotTopicItem.class.getSimpleName());
        return business;
    }

    @Override
    public VoteSetting getVoteSetting() {
        // A null field yields a new VoteSetting on every call, and it is not stored, so changes
        // made to the returned object are lost.
        return voteSetting == null ? new VoteSetting() : voteSetting;
    }

    public String getRecommendPlaceName() {
        return recommendPlaceName == null ? "" : recommendPlaceName;
    }

    public void setRecommendPlaceName(String recommendPlaceName) {
        this.recommendPlaceName = recommendPlaceName;
    }

    @Override
    public boolean hasCalendarPlugin() {
        return ListUtil.exist(getCalendarPluginAttach());
    }

    @Override
    public ArrayList<Plugin> getCalendarPluginAttach() {
        // A null or empty pluginAttach yields a fresh empty list, so callers never receive null.
        if (pluginAttach == null || pluginAttach.size() == 0) return new ArrayList<>();
        ArrayList<Plugin> mstoreCouponList = new ArrayList<>();
        for (int i = 0; i < pluginAttach.size(); i++) {
            Plugin plugin = pluginAttach.get(i);
            // Null entries are skipped, and the matching plugins keep their order from
            // pluginAttach.
            if (plugin != null && plugin.isAudioCalendar()) {
                mstoreCouponList.add(plugin);
            }
        }
        return mstoreCouponList;
    }

    @Override
    public boolean hasMStoreCouponPlugin() {
        // Rebuilds the filtered list on each call just to test its size.
        return getMStoreCouponPluginAttach().size() > 0;
    }

    @Override
    public ArrayList<Plugin> getMStoreCouponPluginAttach() {
        if (pluginAttach == null || pluginAttach.size() == 0) return new ArrayList<>();
        ArrayList<Plugin> mstoreCouponList = new ArrayList<>();
        for (int i = 0; i < pluginAttach.size(); i++) {
            Plugin plugin = pluginAttach.get(i);
            if (plugin != null && plugin.isMstoreCoupon()) {
                mstoreCouponList.add(plugin);
            }
        }
        return mstoreCouponList;
    }

    @Override
    public long getAudioPhId() {
        if (ListUtil.exist(audioAttachList)){
            // With audio entries whose phIds are 5 and then 9, the result is 5, because only the
            // first entry is read.
            return audioAttachList.get(0).getPhId();
        }else{
            // Falls back to the parent's value when the audio list is absent or empty, as judged
            // by ListUtil.exist.
            return super.getAudioPhId();
        }
    }
}

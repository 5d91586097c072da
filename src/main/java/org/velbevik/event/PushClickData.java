/*
 * Static helpers that turn UI and community actions into parameter maps and pass each map to
 * DataManager.getInstance().getData under the key new_send_log_play, with null as the second
 * argument. Every map carries t1 for the event kind, and most also carry t2 or position, refer,
 * page and id entries. The action constants match the markID values that pushCommunityData
 * branches on. The class keeps no state, so the helpers can be called in any order.
 */
package org.velbevik.event;

import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;

public class PushClickData {
    public static final String VIEW_EVENT = "view";
    public static final String CLICK_EVENT = "click";

    /**
     * ACT, VIEW, POST, VOTE, VOD, FAV and SHARE equal the markID strings that pushCommunityData
     * answers with extra ids. REGISTER, ON_STAGE, BK_STG and VISIT match no branch there, so
     * passing them sends only t1 and t2.
     */
    public static final String ACT = "act";
    public static final String LOGIN_ACTION = "login";
    public static final String REGISTER = "register";
    public static final String VIEW = "view";
    public static final String POST = "post";
    public static final String VOTE = "vote";
    public static final String VOD = "vod";
    public static final String FAV = "fav";
    public static final String SHARE = "share";
    public static final String ON_STAGE = "onstage";
    public static final String BK_STG = "bkstg";
    public static final String VISIT = "visit";

    /**
     * Sends only for type 0 or 1 with both ids nonzero, and otherwise returns without logging.
     * Type 0 stores the id as rid and type 1 as cid; for example type 1, programId 5, id 9 gives
     * {t1=com, t2=post, cid=9, pid=5}. It has no try/catch, so an exception from DataManager
     * reaches the caller.
     */
    public static void pushReplyStatistics(int type, long programId, long id) {
        if ((type == 0 || type == 1) && programId != 0 && id != 0) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", "com");
            param.put("t2", "post");
            switch (type) {
                case 0:
                    param.put("rid", id);
                    break;
                case 1:
                    param.put("cid", id);
                    break;
            }
            param.put("pid", programId);
            DataManager.getInstance().getData(
                    "new_send_log_play",
                    null, param);
        }
    }

    /**
     * A null refer or position becomes an empty string, and any exception is swallowed without
     * logging.
     */
    public static void pushTuijianClick(String refer, String positon) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", "click");
            param.put("refer", refer == null ? "" : refer);
            param.put("position", positon == null ? "" : positon);
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {
        }
    }

    /**
     * action goes to t1, position to position and page to refer; exceptions are swallowed without
     * logging.
     */
    public static void pushData(String action, String position, String page) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", action == null ? "" : action);
            param.put("position", position == null ? "" : position);
            param.put("refer", page == null ? "" : page);
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {

        }

    }

    /**
     * Builds the same map as pushData; the only difference is that a failure is written to the
     * log.
     */
    public static void pushDataScroll(String action, String positon, String page) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", action == null ? "" : action);
            param.put("position", positon == null ? "" : positon);
            param.put("refer", page == null ? "" : page);
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * refer is fixed to Discovery, so only position varies: position 3 sends {t1=click,
     * refer=Discovery, position=3}.
     */
    public static void pushDataDiscoveryNew(String position) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", "click");
            param.put("refer",  "Discovery");
            param.put("position", position == null ? "" : position);
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {
        }
    }

    /**
     * Puts Discovery under page rather than refer, together with a view event and the session id;
     * a null session id becomes empty.
     */
    public static void pushDiscoveryScrollDataNew(String sessionID) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", "view");
            param.put("page", "Discovery");
            param.put("session", sessionID == null ? "" : sessionID);
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {
        }
    }

    /**
     * Same as pushDataDiscoveryNew, but with refer fixed to Category.
     */
    public static void pushCategoryClickNew(String position) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", "click");
            param.put("refer",
                    "Category");
            param.put("position", position == null ? "" : position);
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {
        }
    }

    /**
     * page and value go in unchanged, so a null is stored as null in the map; HashMap accepts null
     * values.
     */
    public static void pushDataSearchValue(String page, String value) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", "Search");
            param.put("page", page);
            param.put("value", value);
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Does nothing for a null mtd. Case-insensitive matches are mapped to short codes, so WEIBO
     * becomes wb and QQ becomes qq; any other string is sent as given.
     */
    public static void pushLoginData(String mtd) {
        if (mtd != null) {
            if (mtd.equalsIgnoreCase("qq"))
                mtd = "qq";
            else if (mtd.equalsIgnoreCase("weibo"))
                mtd = "wb";
            else if (mtd.equalsIgnoreCase("weixin"))
                mtd = "wx";

            // pushUserPageData drops the empty page and refer, and pid 0 is skipped because page
            // is not Community, so the map is {t1=action, t2=login, mtd=code}.
            pushUserPageData(LOGIN_ACTION, "", 0, "", mtd);
        }

    }

    /**
     * A null or empty page, refer or mtd is left out of the map rather than sent as an empty
     * string.
     */
    public static void pushUserPageData(String t2, String page, long pid,
                                        String refer, String mtd) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t1", "action");
            param.put("t2", t2);

            if (page != null && !page.equalsIgnoreCase("")) {
                param.put("page", page);
            }
            // pid is sent only when page equals Community, ignoring case; on any other page it is
            // dropped even when nonzero.
            if (page != null && page.equalsIgnoreCase("Community")) {
                param.put("pid", pid);
            }

            if (refer != null && !refer.equalsIgnoreCase("")) {
                param.put("refer", refer);
            }

            if (mtd != null && !mtd.equalsIgnoreCase("")) {
                param.put("mtd", mtd);
            }
            DataManager.getInstance().getData("new_send_log_play", null, param);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * The community wrappers only fill the argument slots they name and pass zero or empty for the
     * rest. markID alone decides which values reach the map, so the markID passed must match the
     * slot being filled; for example, pushCommunityFavorte needs fav for stat to be sent.
     */
    public static void pushCommunityShare(String markID, long pid, long tid,
                                          String out) {

        pushCommunityData(markID, pid, tid, 0, 0, 0, out);

    }

    public static void pushCommunityAudioView(String markID, long pid, long tid) {
        pushCommunityData(markID, pid, tid, 0, 0, 0, "");

    }

    public static void pushCommunityFavorte(String markID, long pid, int stat) {
        pushCommunityData(markID, pid, 0, 0, 0, stat, "");

    }

    public static void pushCommunityActivity(String markID, long pid, long aid) {
        pushCommunityData(markID, pid, 0, 0, aid, 0, "");

    }

    public static void pushCommunityReplyView(String markID, long pid, long tid) {
        pushCommunityData(markID, pid, tid, 0, 0, 0, "");

    }

    public static void pushCommunityVotetopic(String markID, long pid, long tid,
                                              long itemid) {
        pushCommunityData(markID, pid, tid, itemid, 0, 0, "");

    }

    public static void pushCommunityPostTopic(String markID, long pid, long tid) {
        pushCommunityData(markID, pid, tid, 0, 0, 0, "");
    }

    /**
     * Does nothing for a null markID. t2 gets markID exactly as passed, while the branch is chosen
     * ignoring case; an unrecognized markID sends only t1 and t2.
     */
    public static void pushCommunityData(String markID, long pid, long tid,
                                         long itemid, long aid, int stat, String out) {

        if (markID != null) {
            try {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("t1", "com");
                param.put("t2", markID);

                if (markID.equalsIgnoreCase("post")) {
                    param.put("tid", tid);
                    param.put("pid", pid);
                } else if (markID.equalsIgnoreCase("vote")) {
                    param.put("itmid", itemid);
                    param.put("tid", tid);
                    param.put("pid", pid);
                } else if (markID.equalsIgnoreCase("view")) {
                    param.put("tid", tid);
                    param.put("pid", pid);
                } else if (markID.equalsIgnoreCase("act")) {
                    param.put("aid", aid);
                    param.put("pid", pid);
                } else if (markID.equalsIgnoreCase("fav")) {
                    param.put("stat", stat);
                    param.put("pid", pid);
                } else if (markID.equalsIgnoreCase("vod")) {
                    param.put("tid", tid);
                    param.put("pid", pid);
                } else if (markID.equalsIgnoreCase("share")) {
                    // tid is optional for shares: a tid of 0 leaves it out, while out and pid are
                    // always sent.
                    if (tid != 0) {
                        param.put("tid", tid);
                    }
                    param.put("out", out);
                    param.put("pid", pid);
                }
                DataManager.getInstance().getData("new_send_log_play", null,
                        param);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

    }

}

/*
 * Builds analytics events as key-value maps and hands them to AjRetrofit's stat upload calls, all
 * through one lazily created shared instance. The push* and statistic* methods fill fixed keys
 * such as t1, t2, pg, bt and pid from the constant block at the end plus caller arguments, leave
 * out optional ones that are empty or not positive, then send through statisticRequest. The stat*
 * family instead takes maps built by the caller, stamps a t1 action code, turns a second map into
 * a JSON string under vlu with stringToJson, and sends through statisticRequest1. Scroll sessions
 * are gathered in a StatSessions object between startScrollStat and stopScrollStat. Stopping reads
 * its strings by rising index until one is empty and sends each as a Discovery view event.
 */
package com.velbevik.ajstatistics;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every outgoing event passes through statisticRequest, statisticRequest1 or statisticRequestPost
 * near the end, so the upload path can be changed there without touching the event builders.
 */
public class StatisticManager implements IStatistics, IScrollStat {

  /**
   * Held in a static field, so the first getInstance call creates it and it then lives as long as
   * the class.
   */
  private static StatisticManager manager;
  /**
   * Scroll-session buffer that the scroll methods read and write. The constructor sets it, and
   * nothing in this class replaces it afterwards.
   */
  private StatSessions mStatSessions;

  /**
   * Creates the instance on the first call, and each later call returns that same object, so all
   * callers share one StatSessions buffer.
   */
  public static StatisticManager getInstance() {
    if (manager == null) {
      manager = new StatisticManager();
    }
    return manager;
  }

  /**
   * Private, so getInstance is the only way to obtain an instance.
   */
  private StatisticManager() {
    mStatSessions = new StatSessions();
  }

  @Override
  public void startScrollStat() {
    // Must run before sessions are added so that StatSessions can set up its collection; unlike
    // the other scroll methods, there is no null check here.
    mStatSessions.start();
  }

  @Override
  public void stopScrollStat() {
    if (mStatSessions != null) {
      int index = 0;
      // Walks indices 0, 1, 2 and so on. The loop stops at the first null or empty string, because
      // TextUtils.isEmpty is true for both, so if index 2 comes back empty, only indices 0 and 1
      // are sent, even if later ones exist.
      String buf = mStatSessions.getStatSessionsString(index);
      while (!TextUtils.isEmpty(buf)) {
        pushDiscoveryScrollDataNew(buf);
        buf = mStatSessions.getStatSessionsString(++index);
      }
    }
  }

  @Override
  public void addScrollSession(StatSession session, int index) {
    if (mStatSessions != null) {
      // The caller's index is passed through unchanged. Its meaning is up to StatSessions.
      mStatSessions.add(session, index);
    }
  }

  @Override
  public void clearScrollSession() {
    if (mStatSessions != null) {
      // Clears the buffered sessions without sending them; call stopScrollStat first if they
      // should be uploaded.
      mStatSessions.clearCache();
    }
  }

  /**
   * Home-page share event: t1 is "click", t2 is "share", and page is PAGE ("Discovery").
   */
  @Override
  public void pushHomeShare(String out, long pid, long topicId) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", CLICK_EVENT);
    map.put("t2", SHARE);
    map.put("out", out);
    map.put("page", PAGE);
    // Zero or negative ids are treated as absent: pid 0 and topicId 5 send only tid.
    if (pid > 0) {
      map.put("pid", pid);
    }
    if (topicId > 0) {
      map.put("tid", topicId);
    }
    statisticRequest(map);
  }

  @Override
  public void pushHomeFavorite(long pid, int action) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", CLICK_EVENT);
    map.put("t2", FAV);
    map.put("stat", action);
    map.put("pid", pid);
    map.put("page", PAGE);
    statisticRequest(map);
  }

  @Override
  public void pushCommunityShare(String out) {
    // Community share without ids; the richer overload further down adds pid, tid and url when
    // present.
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", SHARE);
    map.put("out", out);
    statisticRequest(map);
  }

  @Override
  public void pushCommunityHomeId(String pid, String block) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", block);
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushAudioLibraryPush(String pid, String blkid) {
    // Both short overloads delegate to the four-argument form with nulls, which are then left out
    // of the map.
    pushAudioLibraryPush(pid, blkid, null, null);
  }

  @Override
  public void pushAudioLibraryPush(String pid) {
    pushAudioLibraryPush(pid, null, null, null);
  }

  @Override
  public void pushAudioLibraryPush(String pid, String blkid, String phid, String type) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", VOD);
    map.put("pid", pid);
    // Each optional field is added only if StringUtils.isEmptyData rejects it as empty, so null
    // blkid, phid or type produce no key at all.
    if (!StringUtils.isEmptyData(blkid)) {
      map.put("blkid", blkid);
    }
    if (!StringUtils.isEmptyData(phid)) {
      map.put("phid", phid);
    }
    if (!StringUtils.isEmptyData(type)) {
      map.put("type", type);
    }
    statisticRequest(map);
  }

  @Override
  public void pushAudioLibraryShare(String pid, String blkid, String out) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", VOD);
    map.put("pid", pid);
    map.put("blkid", blkid);
    // The share marker is the string "1", while the "more" flag in pushAudioLibraryPushMore is the
    // int 1; the two value types differ.
    map.put("shareind", "1");
    map.put("out", out);
    statisticRequest(map);
  }

  @Override
  public void pushAudioLibraryPushMore(String pid, String blkid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", VOD);
    map.put("pid", pid);
    map.put("blkid", blkid);
    map.put("more", 1);
    statisticRequest(map);
  }

  @Override
  public void pushLoginStatistics(String btCode) {
    // Sends pg "login" with the caller's button code and no status key.
    pushLoginRegisterStatistics(LOGIN_PAGE, btCode, null);
  }

  @Override
  public void pushRegisterView() {
    HashMap<String, Object> map = new HashMap<>();
    // Uses the literal "action" as t1, not CLICK_EVENT, and sends no pg or bt.
    map.put("t1", "action");
    map.put("t2", REGISTER_PAGE);
    statisticRequest(map);
  }

  @Override
  public void pushLoginRegisterStatistics(String pgCode, String btCode) {
    pushLoginRegisterStatistics(pgCode, btCode, null);
  }

  @Override
  public void pushLoginRegisterStatistics(String pgCode, String btCode, String status) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", CLICK_EVENT);
    map.put("pg", pgCode);
    map.put("bt", btCode);
    // Only null is left out: an empty status string is still sent as "status":"".
    if (status != null) {
      map.put("status", status);
    }
    statisticRequest(map);
  }

  @Override
  public void pushAliPushStatistics(String tp, String id, String pushid) {
    HashMap<String, Object> map = new HashMap<>();
    // t1 is VIEW_PUSH ("push"). stat is always the string "1", and pushid is added only when not
    // empty.
    map.put("t1", VIEW_PUSH);
    map.put("t2", tp);
    map.put("id", id);
    map.put("stat", "1");
    if (!StringUtils.isEmptyData(pushid)) {
      map.put("pushid", pushid);
    }
    statisticRequest(map);
  }

  @Override
  public void pushLiveRoomStatistics(String pgCode, String id, String btCode, long pid) {
    // Joins page code and id with a colon: "lvrm" and "12" with pid 34 send pg "lvrm:12" and pid
    // "34".
    pushLiveRoomStatistics(pgCode + ":" + id, btCode, String.valueOf(pid));
  }

  @Override
  public void pushLiveRoomStatistics(String pgCode, String btCode, long pid) {
    // Turns the long pid into its decimal string so that every live-room event sends pid as a
    // string.
    pushLiveRoomStatistics(pgCode, btCode, String.valueOf(pid));
  }

  @Override
  public void pushLiveRoomStatistics(String pgCode, String btCode, String pid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", CLICK_EVENT);
    map.put("pg", pgCode);
    map.put("bt", btCode);
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushAudioDownStatistics(long pid, long phid, int ttype) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    // The download event uses "dl" for t2, and the episode id goes under id, not phid.
    map.put("t2", "dl");
    map.put("pid", pid);
    map.put("ttype", ttype);
    map.put("id", phid);
    statisticRequest(map);
  }

  @Override
  public void pushReplyStatistics(int type, long pid, long tid) {
    // Types other than 0, 1 and 2 drop the event silently, as does a pid or tid of 0 below.
    if (type != 0 && type != 1 && type != 2) {
      return;
    }
    if (pid == 0 || tid == 0) {
      return;
    }
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", POST);
    // Chooses the key for tid by type: 0 gives rid, 1 gives cid, and 2 gives phid. Type 1 with tid
    // 9 sends "cid":9.
    if (type == 0) {
      map.put("rid", tid);
    } else if (type == 1) {
      map.put("cid", tid);
    } else {
      map.put("phid", tid);
    }
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushDiscoveryScrollDataNew(String session) {
    HashMap<String, Object> map = new HashMap<>();
    // The session string is passed through StringUtils.getStringData before being sent, so
    // stopScrollStat's strings arrive through here.
    map.put("t1", VIEW); // 行为分析
    map.put("page", PAGE); // 页面
    map.put("session", StringUtils.getStringData(session));
    statisticRequest(map);
  }

  @Override
  public void pushCategoryClickNew(String position) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", CLICK_EVENT); // 行为分析
    // The refer value is fixed to "Category". pushHomeReferClick below is the same event with a
    // caller-supplied refer.
    map.put("refer", "Category"); // 来源页面
    map.put("position", StringUtils.getStringData(position)); // 点击位置
    statisticRequest(map);
  }

  @Override
  public void pushHomeReferClick(String page, String position) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", CLICK_EVENT); // 行为分析
    map.put("refer", StringUtils.getStringData(page)); // 来源页面
    map.put("position", StringUtils.getStringData(position)); // 点击位置
    statisticRequest(map);
  }

  @Override
  public void pushDataSearchValue(String value) {
    // Passes "" for lvalue, which the isEmpty check below leaves out.
    pushDataSearchValue(value, "");
  }

  @Override
  public void pushDataSearchValue(String value, String lvalue) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "search"); // 行为分析
    map.put("page", "Search"); // 页面
    map.put("value", value); // 搜索或点击内容
    // A null or empty suggestion word leaves out lvalue, so plain searches carry only value.
    if (!TextUtils.isEmpty(lvalue)) {
      map.put("lvalue", lvalue); // 搜索联想带出的词
    }
    statisticRequest(map);
  }

  @Override
  public void pushLoginData(String mtd) {
    // The null guard is required because getLoginOut switches on the string, and a switch on a
    // null String throws NullPointerException.
    if (mtd != null) {
      mtd = getLoginOut(mtd);
      HashMap<String, Object> map = new HashMap<>();
      map.put("t1", "action"); // 行为分析
      map.put("t2", "login"); // 业务分析
      map.put("mtd", mtd); // 登录方式
      statisticRequest(map);
    }
  }

  @Override
  public void pushRegisterData(String mtd) {
    if (mtd != null) {
      mtd = getLoginOut(mtd);
      HashMap<String, Object> map = new HashMap<>();
      map.put("t1", "action"); // 行为分析
      map.put("t2", "register"); // 业务分析
      map.put("mtd", mtd); // 登录方式
      statisticRequest(map);
    }
  }

  @Override
  public void pushUserPageData(String page, String refer) {
    pushUserPageData(page, refer, 0);
  }

  @Override
  public void pushUserPageData(String page, String refer, long pid) {
    HashMap<String, Object> map = new HashMap<>();
    // This event marks its kind under p1, not t1, unlike the other builders.
    map.put("p1", "push");
    if (!TextUtils.isEmpty(refer)) {
      map.put("refer", refer);
    }
    if (!TextUtils.isEmpty(page)) {
      map.put("page", page);
    }
    HashMap<String, Object> vlu = new HashMap<>();
    if (pid != 0) {
      vlu.put("pid", pid);
    }
    // vlu is always present: {"pid":...} when pid is nonzero, otherwise the EMPTY placeholder.
    map.put("vlu", stringToJson(vlu));
    statisticRequest(map);
  }

  @Override
  public void pushUserPageData(String page, String refer, String url) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("p1", "push");
    if (!TextUtils.isEmpty(refer)) {
      map.put("refer", refer);
    }
    if (!TextUtils.isEmpty(page)) {
      map.put("page", page);
    }
    HashMap<String, Object> vlu = new HashMap<>();
    // Same shape as the pid overload, but vlu carries url. A url that isEmptyData rejects gives
    // vlu "ept".
    if (!StringUtils.isEmptyData(url)) {
      vlu.put("url", url);
    }
    map.put("vlu", stringToJson(vlu));
    statisticRequest(map);
  }

  @Override
  public void pushStageChangePageData(String t2, String page) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "action");
    map.put("t2", t2);
    // t2 comes from the caller, and page is left out when null or empty.
    if (!TextUtils.isEmpty(page)) {
      map.put("page", page);
    }
    statisticRequest(map);
  }

  @Override
  public void pushCommunityShare(long pid, long tid, String url, String out) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", SHARE);
    map.put("out", out);
    // Zero ids and an empty url are left out one by one, so each can appear without the others.
    if (pid != 0) {
      map.put("pid", pid);
    }
    if (!StringUtils.isEmptyData(url)) {
      map.put("url", url);
    }
    if (tid != 0) {
      map.put("tid", tid);
    }
    statisticRequest(map);
  }

  @Override
  public void pushCommunityFavorte(long pid, int action) {
    HashMap<String, Object> map = new HashMap<>();
    // The literal "com" has the same value as COMMUNITY_PAGE_NAME, which the other community
    // events use; changing the constant does not change these literals.
    map.put("t1", "com");
    map.put("t2", "fav");
    map.put("stat", action);
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushCommunityActivity(long pid, long aid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "com");
    map.put("t2", "act");
    map.put("aid", aid);
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushCommunityReplyView(long pid, long tid, long pbid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "com");
    map.put("t2", "view");
    // A positive tid wins. Otherwise pbid is sent under phid, even when pbid is also 0.
    if (tid > 0) {
      map.put("tid", tid);
    } else {
      map.put("phid", pbid);
    }
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushCommunityVotetopic(long pid, long tid, long itmid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "com");
    map.put("t2", "vote");
    map.put("itmid", itmid);
    map.put("tid", tid);
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushCommunityPostTopic(long pid, long tid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "com");
    map.put("t2", "post");
    map.put("tid", tid);
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void pushDataDiscoveryNew(String position) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "click"); // 行为分析
    map.put("refer", "Discovery"); // 来源页面
    // A null position becomes "" rather than being left out.
    map.put("position", position == null ? "" : position); // 点击位置
    statisticRequest(map);
  }

  @Override
  public String getLoginOut(String in) {
    String out;
    // Short codes for login methods: "weibo" becomes "wb" and "weixin" becomes "wx", while "qq"
    // and any unknown value pass through unchanged.
    switch (in) {
      case "qq":
        out = "qq";
        break;
      case "weibo":
        out = "wb";
        break;
      case "weixin":
        out = "wx";
        break;
      default:
        out = in;
        break;
    }
    return out;
  }

  @Override
  public void statisticTabCommunityContent2normal(
      String program_id, int whichfrom) { // 0是话题，1是回复
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "com");
    map.put("t2", "visit");
    map.put("pid", program_id);
    map.put(
        "page",
        whichfrom == 0
            ? VOD
            : "com"); // 如果 whichfrom == 0，说明是在话题界面，page的值是vod；如果 whichfrom=1，说明是在回复界面，则page的值是
    // com；
    map.put(
        "refer",
        whichfrom != 0
            ? VOD
            : "com"); // 如果 whichfrom == 0，说明是在话题界面，refer的值是com；如果 whichfrom=1，说明是在回复界面，则refer的值是
    // vod；
    statisticRequest(map);
  }

  @Override
  public void pushNoticeMoreId(String pid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    // t2 is COMMUNITY_NOTICE_MORE ("notice"), and more is the int 1.
    map.put("t2", COMMUNITY_NOTICE_MORE);
    map.put("pid", pid);
    map.put("more", 1);
    statisticRequest(map);
  }

  @Override
  public void pushProgramRec(String id, String tp, String position) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "click");
    map.put("t2", "prec");
    map.put("id", id);
    map.put("tp", tp);
    map.put("position", position);
    statisticRequest(map);
  }

  @Override
  public void statisticFavTopic(long pid, long tid, long phid, int type, int stat) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "fav");
    map.put("stat", stat);
    map.put("pid", pid);
    // Types 7 and 8 give tp "par", type 10 gives "paa", and every other type gives "t".
    map.put("tp", type == 8 || type == 7 ? "par" : (type == 10 ? "paa" : "t"));
    // The id follows the same split: types 7, 8 and 10 send phid, and others send tid. Type 10
    // with phid 3 and tid 5 sends tp "paa" and id 3.
    map.put("id", type == 8 || type == 7 || type == 10 ? phid : tid);
    statisticRequest(map);
  }

  @Override
  public void statisticMyFavTopic(String lb) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", "click");
    map.put("pg", "myfav");
    // lb is sent only when not empty, so the no-argument overload yields just t1 and pg.
    if (!StringUtils.isEmptyData(lb)) {
      map.put("lb", lb);
    }
    statisticRequest(map);
  }

  @Override
  public void statisticMyFavTopic() {
    // Passes null, which the isEmptyData check above leaves out.
    statisticMyFavTopic(null);
  }

  /** 点赞统计 */
  @Override
  public void statisticMyLikeTopic(long pid, long tid, int ttype, long phid, int action) {
    // Like event with t2 "zan"; the caller's action int is sent as stat, and all ids are sent even
    // when 0.
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", "zan");
    map.put("pid", pid);
    map.put("tid", tid);
    map.put("ttype", ttype);
    map.put("id", phid);
    map.put("stat", action);
    statisticRequest(map);
  }

  @Override
  public void statisticMyCommentTopic(long pid, long tid, int ttype, long phid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", "post");
    map.put("pid", pid);
    map.put("tid", tid);
    map.put("ttype", ttype);
    map.put("id", phid);
    statisticRequest(map);
  }

  @Override
  public void statisticMStore(long pid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("t1", COMMUNITY_PAGE_NAME);
    map.put("t2", "mstore");
    map.put("pid", pid);
    statisticRequest(map);
  }

  @Override
  public void statClick(ArrayList<HashMap<String, Object>> maps) {
    if (maps != null) {
      if (maps.size() == 1) {
        statClick(maps.get(0), null);
      } else if (maps.size() == 2) {
        statClick(maps.get(0), maps.get(1));
      }
    }
  }

  @Override
  public void statClick(HashMap<String, Object> map, HashMap<String, Object> maps) {
    if (map != null) {
      // Writes into the caller's own map, replacing any t1 or vlu it already held, so reusing that
      // map later carries these values along.
      map.put("t1", "cli");
      map.put("vlu", stringToJson(maps));
      statisticRequest1(map);
    }
  }

  @Override
  public void statShow(HashMap<String, Object> map, HashMap<String, Object> maps) {
    if (map != null) {
      map.put("t1", "show");
      // Same pattern as statClick with t1 "show"; a null second map gives vlu "ept".
      map.put("vlu", stringToJson(maps));
      statisticRequest1(map);
    }
  }

  @Override
  public void statScrollHorizontal(HashMap<String, Object> map, HashMap<String, Object> maps) {
    if (map != null) {
      // The t1 literals in these builders equal the public constants below (SCROLL_HORIZONTAL
      // here), but they are written out separately.
      map.put("t1", "scroll-horizontal");
      map.put("vlu", stringToJson(maps));
      statisticRequest1(map);
    }
  }

  @Override
  public void statAutoScrollHorizontal(HashMap<String, Object> map, HashMap<String, Object> maps) {
    if (map != null) {
      // Marks automatic carousel movement apart from the user-driven scroll-horizontal event
      // above.
      map.put("t1", "auto-scroll-horizontal");
      map.put("vlu", stringToJson(maps));
      statisticRequest1(map);
    }
  }

  @Override
  public void statScroll(ArrayList<HashMap<String, Object>> maps) {
    if (maps != null) {
      // Same size-1-or-2 dispatch as statClick's list form; any other size is dropped.
      if (maps.size() == 1) {
        statScroll(maps.get(0), null);
      } else if (maps.size() == 2) {
        statScroll(maps.get(0), maps.get(1));
      }
    }
  }

  @Override
  public void statScroll(HashMap<String, Object> map, HashMap<String, Object> maps) {
    if (map != null) {
      // t1 is "scl", the same value as SCROLL.
      map.put("t1", "scl");
      map.put("vlu", stringToJson(maps));
      statisticRequest1(map);
    }
  }

  @Override
  public void statSwitch(ArrayList<HashMap<String, Object>> maps) {
    if (maps != null) {
      // Same size-1-or-2 dispatch; other sizes send nothing.
      if (maps.size() == 1) {
        statSwitch(maps.get(0), null);
      } else if (maps.size() == 2) {
        statSwitch(maps.get(0), maps.get(1));
      }
    }
  }

  @Override
  public void statSwitch(HashMap<String, Object> map, HashMap<String, Object> maps) {
    if (map != null) {
      // t1 is "swc", the same value as SWITCH.
      map.put("t1", "swc");
      map.put("vlu", stringToJson(maps));
      statisticRequest1(map);
    }
  }

  @Override
  public void statDrag(ArrayList<HashMap<String, Object>> maps) {
    if (maps != null) {
      // Same size-1-or-2 dispatch as the other list forms.
      if (maps.size() == 1) {
        statDrag(maps.get(0), null);
      } else if (maps.size() == 2) {
        statDrag(maps.get(0), maps.get(1));
      }
    }
  }

  @Override
  public void statDrag(HashMap<String, Object> map, HashMap<String, Object> maps) {
    if (map != null) {
      // t1 is "drag", the same value as DRAG.
      map.put("t1", "drag");
      map.put("vlu", stringToJson(maps));
      statisticRequest1(map);
    }
  }

  @Override
  public void statVideo(HashMap<String, Object> map) {
    if (map != null) {
      // Unlike the other stat* events, no vlu key is added; the caller's map is sent as is, with
      // only t1 set.
      map.put("t1", "video");
      statisticRequest1(map);
    }
  }

  @Override
  public void statisticRequest(HashMap<String, Object> map) {
    AjRetrofit.getInstance().pushStat(map);
  }

  @Override
  public void statisticRequest1(HashMap<String, Object> map) {
    AjRetrofit.getInstance().pushStat1(map);
  }

  @Override
  public void statisticRequestPost(HashMap<String, Object> map) {
    AjRetrofit.getInstance().pushStatPost(map);
  }

  /**
   * Turns a map into a JSON object string, with every value stored as the string that
   * StringUtils.getStringData returns. A null or empty map returns EMPTY ("ept") instead of "{}".
   */
  private String stringToJson(HashMap<String, Object> map) {
    String mapToJson = EMPTY;
    if (map != null && map.size() != 0) {
      JSONObject jsonObject = new JSONObject();
      Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, Object> entry = it.next();
        try {
          String key = StringUtils.getStringData(entry.getKey());
          // Values that isEmptyData rejects become "ept", so a null value still yields its key
          // rather than dropping it.
          boolean isnull = StringUtils.isEmptyData(entry.getValue());
          jsonObject.put(key, isnull ? EMPTY : StringUtils.getStringData(entry.getValue()));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      mapToJson = jsonObject.toString();
    }
    return mapToJson;
  }

  /**
   * Public constant values are shared with callers, which use them as keys and codes in maps they
   * pass to the stat* methods.
   */
  public static final String LIVE = "Live";

  ////////////////////////行为分析////////////////////////////////////////////////////////
  private static final String VIEW = "view";
  /**
   * These action codes match the t1 literals written in the stat* methods; changing one does not
   * change the other.
   */
  public static final String CLICK = "cli";
  public static final String SHOW = "show";
  public static final String PLAY = "play";
  public static final String VIDEO = "video";
  public static final String STOP = "stop";
  public static final String CLOSE = "close";
  public static final String DRAG = "drag";
  public static final String SCROLL = "scl";
  public static final String AUTO_SCROLL_HORIZONTAL = "auto-scroll-horizontal";
  public static final String SCROLL_HORIZONTAL = "scroll-horizontal";
  public static final String SWITCH = "swc";
  public static final String OUTSIDE = "outside";
  public static final String KNIFE = "knife";
  public static final String VIEW_PUSH = "push";
  public static final String ORDER = "order";
  public static final String UNORDER = "unorder";
  public static final String BSCR_BUTTON_CODE = "bscr";
  public static final String RWD_BUTTON_CODE = "rwd";
  public static final String GIFT_BUTTON_CODE = "gift";
  public static final String LIVEROMM_BUTTON_CODE = "lvrm";
  public static final String BK_STG = "bkstg";
  public static final String M_STORE = "mstore";
  public static final String TITLE = "title";

  /**
   * Key names that callers can use in their own maps; note that the builders above write "pid" and
   * "tid" as literals.
   */
  public static final String PROGRAM_ID = "pid";
  public static final String TOPIC_ID = "tid";
  public static final String REPLY_ID = "replyid";
  public static final String COMMENT_ID = "commentid";
  public static final String TICKET_ID = "mTicketId";

  ////////////////////////业务分析////////////////////////////////////////////////////////
  public static final String BUSI = "busi";
  private static final String VOTE = "vote";
  private static final String POST = "post";
  public static final String TYPE = "type";
  public static final String TTYPE = "ttype";
  private static final String ACT = "act";
  private static final String VOD = "vod";
  private static final String VODDL = "voddl";
  private static final String FAV = "fav";
  public static final String CONTENT = "content";
  public static final String PAY_TYPE = "paytype";

  ////////////////////////页面分析////////////////////////////////////////////////////////
  private static final String PAGE = "Discovery";
  private static final String LOGIN_PAGE = "login";
  public static final String LOGIN_PAGE_WEIXIN = "weixin";
  public static final String LOGIN_PAGE_QQ = "qq";
  public static final String LOGIN_PAGE_WEIBO = "weibo";
  private static final String LOGIN_ACTION = "login";
  private static final String REGISTER = "register";
  public static final String REGISTER_PAGE = "register";

  ////////////////////////功能参数////////////////////////////////////////////////////////

  public static final String COMMUNITY = "commu";
  public static final String COMMUNITY_FILTER = "filter";
  public static final String COMMUNITY_NOTICE_MORE = "notice";
  public static final String COMMUNITY_SEND_GIFT = "gift";
  public static final String COMMUNITY_MORE_TOOLS = "more";
  public static final String COMMENT = "comment";
  /**
   * The t1 value for most community events in this class.
   */
  public static final String COMMUNITY_PAGE_NAME = "com";
  public static final String LOGIN_PAGE_BUTTON = "rgst";
  public static final String REGISTER_PAGE_BUTTON = "join";
  public static final String REGISTER_PAGE_VERIFY = "verify";
  public static final String REGISTER_PAGE_AGRRE = "agr";
  /**
   * Result codes are strings, not ints: "1", "0" and "2".
   */
  public static final String REGISTER_PAGE_SUCCESS = "1";
  public static final String REGISTER_PAGE_ERROR = "0";
  public static final String REGISTER_PAGE_LOCAL_ERROR = "2";
  public static final String TOPIC = "topic";
  public static final String LIVEROMM_PAGENAME = "lvrm";
  public static final String PRESENTER_LIST_NAME = "rwdprelst";
  public static final String PRESENTER_LIST_ITEMCODE = "presel";
  public static final String PRESENTER_LIST_CLOSECODE = "cnl";
  public static final String PRESENTER_PAY_NAME = "pre";
  public static final String PRESENTER_PAY_PAYCODE = "rwd";
  public static final String PRESENTER_PAY_CLOSECODE = "cnl";
  public static final String PRESENTER_PAY_AGREECODE = "agcfm";
  public static final String PRESENTER_PAY_RANDOMCODE = "rdmmny";
  public static final String PAY_CHOICE_NAME = "pymsel";
  public static final String PAY_CHOICE_WEIXINCODE = "wxpay";
  public static final String PAY_CHOICE_ALICODE = "alipay";
  public static final String PAY_CHOICE_CANCLECODE = "cnl";

  ///////////////////////////字段常量////////////////////////////////////////////////
  public static final String NAV = "nav";
  private static final String SHARE = "share";
  public static final String PHID = "phid";
  public static final String BACK = "back";
  public static final String HOME = "home";
  public static final String LIVE_ROOM = "live";
  public static final String PERSON = "person";
  public static final String BAR = "bar";
  public static final String PLAY_BAR = "plbar";
  public static final String PLAY_POSITION = "plpo";
  public static final String CAR = "car";
  public static final String HELP = "help";
  public static final String GOTO = "goto";
  public static final String RING = "ring";
  public static final String TIME = "time";
  public static final String TAG = "tag";
  public static final String POP = "pop";
  public static final String HEAD = "head";
  public static final String FOOT = "foot";
  public static final String CLICK_EVENT = "click";
  public static final String SUBJECT = "sub";
  public static final String POSITION = "position";
  public static final String LIST = "list";
  public static final String TABLE = "table";
  public static final String NO = "no";
  public static final String TIPS = "tips";
  public static final String TIP = "tip";
  public static final String BLOCK = "block";
  public static final String DANMU_CLOSE = "dancls";
  public static final String DANMU_OPEN = "danop";
  public static final String KEYBOARD = "keyboard";
  public static final String FULL_PLAY = "fullplay";
  public static final String EDIT_KNIFE = "editknife";
  public static final String ON_STAGE = "onstage";
  public static final String TIME_STOP = "timestp";
  public static final String TIME_START = "timestr";
  public static final String TIME_CLOSE = "timecle";
  public static final String VISIT = "visit";
  public static final String TOOL = "tool";
  /**
   * Placeholder that stringToJson returns for null or empty maps and writes for empty values.
   */
  public static final String EMPTY = "ept";
  public static final String DETAIL = "detail";
  public static final String OPEN = "open";
  public static final String VIEW_EVENT = "view";
}

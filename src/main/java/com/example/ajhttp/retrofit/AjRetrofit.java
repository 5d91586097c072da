/*
 * Keeps one process-wide HTTP client state: the app context, the user agent, the auth token, saved
 * login parameters, a cookie jar and a cache of service objects. init must run first, because it
 * creates the service cache and the RouterHelper that decides which server environment is used.
 * Request URLs and the cookie jar's login and register URLs go through replaceHost, which asks
 * RouterHelper for a substitute host. Each service getter and each stat or login call looks its
 * service up in the cache by simple class name and creates and stores it on first use, so later
 * calls reuse one instance.
 */
package com.example.ajhttp.retrofit;

import android.content.Context;

import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.cookie.CookieJarImpl;
import com.belnoro.android.support.http.cookie.store.MemoryCookieStore;
import com.example.ajhttp.retrofit.module.audio.AudioServiceImpl;
import com.example.ajhttp.retrofit.module.certify.CertifyServiceImpl;
import com.example.ajhttp.retrofit.module.community.CommunityServiceImpl;
import com.example.ajhttp.retrofit.module.favorite.CollectServiceImpl;
import com.example.ajhttp.retrofit.module.favorite.FavoriteServiceImpl;
import com.example.ajhttp.retrofit.module.frequency.FrequencyServiceImpl;
import com.example.ajhttp.retrofit.module.giftliveroom.LiveRoomGiftServiceImpl;
import com.example.ajhttp.retrofit.module.home.HomeServiceImpl;
import com.example.ajhttp.retrofit.module.init.InitServiceImpl;
import com.example.ajhttp.retrofit.module.liveroom.LiveRoomServiceImpl;
import com.example.ajhttp.retrofit.module.musiccalander.MusicCalanderServiceImpl;
import com.example.ajhttp.retrofit.module.mypage.MyPageServiceImpl;
import com.example.ajhttp.retrofit.module.newprogram.NewProgramServiceImpl;
import com.example.ajhttp.retrofit.module.player.PlayerServiceImpl;
import com.example.ajhttp.retrofit.module.program.ProgramServiceImpl;
import com.example.ajhttp.retrofit.module.radiolive.RadioServiceImpl;
import com.example.ajhttp.retrofit.module.recommend.RecommendServiceImpl;
import com.example.ajhttp.retrofit.module.reply.ReplyServiceImpl;
import com.example.ajhttp.retrofit.module.search.SearchServiceImpl;
import com.example.ajhttp.retrofit.module.setting.UpdateServiceImpl;
import com.example.ajhttp.retrofit.module.stat.StatisticServiceImpl;
import com.example.ajhttp.retrofit.module.topic.TopicServiceImpl;
import com.example.ajhttp.retrofit.module.uicheck.UICheckImageImpl;
import com.example.ajhttp.retrofit.module.user.UserServiceImpl;
import com.example.ajhttp.retrofit.module.user.bean.LocUser;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import rx.Subscription;

public class AjRetrofit {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but its fields stay
     * unset until init is called.
     */
    private static AjRetrofit mInstance = new AjRetrofit();
    /**
     * Held weakly so this singleton does not keep the context alive; getContext can return null
     * once the context is collected.
     */
    private WeakReference<Context> mContextRef;

    private String mAgent = "";
    /**
     * Prefix prepended to the stored token by getUserToken.
     */
    private static String AUTH = "uauth ";
    private String mUserToken;

    private Map<String, Object> mLoginParams; // 保存登录参数，自动重新登录用

    /**
     * Keyed by Class.getSimpleName(), so two service classes with the same simple name would share
     * one slot.
     */
    private HashMap<String, BaseServiceImpl> mServiceImplMap;

    private CookieJarImpl mCookieJar; // 缓存cookie处理

    public static AjRetrofit getInstance() {
        return mInstance;
    }


    /**
     * Must be called before any service, stat or login method, which all read mServiceImplMap and
     * would throw NullPointerException if it were still null.
     */
    public void init(Context context, String agent,String versionName) {
        mContextRef = new WeakReference<>(context);

        setAgent(agent);

        // The version name decides the environment, and for test, dev or uat builds the helper
        // also loads its host table through this context.
        mRouterHelper = new RouterHelper(mContextRef.get(), versionName);

        // A new map on each call, so calling init again drops every cached service and later
        // getters build fresh ones.
        mServiceImplMap = new HashMap<>();
    }

    /**
     * 生成SSL OkHttpClient
     *
     * @return OkHttpClient
     * @throws Exception
     */
    public static OkHttpClient genericClient() throws Exception {
        return HttpUtil.genericClient();
    }

    /**
     * Always true; nothing here consults RouterHelper for it.
     */
    public boolean isOpenRouter() {
        return true;
    }

    private RouterHelper mRouterHelper;
    public void changeRouterType() {
        if (mRouterHelper != null) {
            mRouterHelper.changeRouterType();
        }
        // Dropping the jar makes the next getCookieJar build a new one, whose login and register
        // URLs are resolved against the newly selected environment.
        mCookieJar = null;
    }

    public boolean isTest() {
        return mRouterHelper != null && mRouterHelper.isTest();
    }

    public boolean isDev() {
        return mRouterHelper != null && mRouterHelper.isDev();
    }

    public String getRouterName() {
        return mRouterHelper != null ? mRouterHelper.getRouterName() : "";
    }

    /**
     * Returns null before init; otherwise whatever RouterHelper.getHost returns, which can be the
     * host unchanged, a mapped host or null when the current table has no entry.
     */
    public String findHost(String originHost) {
        return mRouterHelper != null ? mRouterHelper.getHost(originHost) : null;
    }

    /**
     * 替换api接口为本地测试对应的服务器地址
     */
    public String replaceHost(String originUrl) {
        if (originUrl != null) {
            try {
                // URI.create throws on malformed input; the empty catch then returns the URL as
                // given.
                URI uri = URI.create(originUrl);
                String host = findHost(uri.getHost());
                // A null or empty result leaves the URL as it was, so hosts missing from the table
                // still go to their normal server.
                if (host != null && host.length() > 0) {
                    originUrl = originUrl.replace(uri.getHost(), host);
                }
            } catch (Exception e) {
            }
        }
        return originUrl;
    }

    public Context getContext() {
        // Throws NullPointerException if init has not run, since mContextRef is only set there.
        return mContextRef.get();
    }

    public void setAgent(String agent) {
        mAgent = agent;
    }

    public String getAgent() {
        // Never returns null, so callers can put it straight into a header.
        return mAgent == null ? "" : mAgent;
    }

    public CookieJarImpl getCookieJar() {
        if (mCookieJar == null) {
            // Both URLs pass through replaceHost so the cookie store is given the hosts of the
            // current environment, not the fixed ones.
            String loginUrl = replaceHost("http://api.example/v15/login.php");
            String registerUrl = replaceHost("http://api.example/v16/register.php");
            // Built once and reused until changeRouterType clears it; logout clears its cookies
            // but keeps the jar.
            mCookieJar = new CookieJarImpl(new MemoryCookieStore(loginUrl, registerUrl));
        }
        return mCookieJar;
    }

    public void updateLoginParams(Map<String, Object> params) {
        // Kept so rxAutoLogin can log in again with the same map; logout sets it back to null.
        mLoginParams = params;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public String getUserToken() {
        // With a token "abc" this gives "uauth abc"; with no token it gives "" rather than the
        // bare prefix.
        return mUserToken == null ? "" : (AUTH + mUserToken);
    }

    private <T extends BaseServiceImpl> T getServiceImpl(Class<T> tClass) {
        // Looks up by simple name, then checks the stored object really is a tClass, so an entry
        // of another type under the same name yields null instead of a ClassCastException.
        BaseServiceImpl serviceImpl = mServiceImplMap.get(tClass.getSimpleName());
        if (serviceImpl != null && tClass.isAssignableFrom(serviceImpl.getClass())) {
            // Unchecked cast, backed by the isAssignableFrom test just above.
            return (T) serviceImpl;
        }
        return null;
    }

    private void putServiceImpl(BaseServiceImpl serviceImpl, Class tClass) {
        // Overwrites any entry already stored under the same simple name.
        mServiceImplMap.put(tClass.getSimpleName(), serviceImpl);
    }

    public void pushStat(HashMap<String, Object> params) {
        // All three stat methods share one cached StatisticServiceImpl and differ only in which of
        // its methods they call.
        StatisticServiceImpl statService = getServiceImpl(StatisticServiceImpl.class);
        if (statService == null) {
            statService = new StatisticServiceImpl();
            putServiceImpl(statService, StatisticServiceImpl.class);
        }

        statService.pushStat(params);
    }

    public void pushStat1(HashMap<String, Object> params) {
        StatisticServiceImpl statService = getServiceImpl(StatisticServiceImpl.class);
        if (statService == null) {
            statService = new StatisticServiceImpl();
            putServiceImpl(statService, StatisticServiceImpl.class);
        }

        statService.pushStat1(params);
    }

    public void pushStatPost(HashMap<String, Object> params) {
        StatisticServiceImpl statService = getServiceImpl(StatisticServiceImpl.class);
        if (statService == null) {
            statService = new StatisticServiceImpl();
            putServiceImpl(statService, StatisticServiceImpl.class);
        }

        statService.pushStatPost(params);
    }

    /**
     * Same lazy get-or-create pattern as the other service getters below; repeated calls return
     * the instance stored on the first call.
     */
    public UICheckImageImpl createUICheckService() {
        UICheckImageImpl uiCheckImageImpl = getServiceImpl(UICheckImageImpl.class);
        if (uiCheckImageImpl == null) {
            uiCheckImageImpl = new UICheckImageImpl();
            putServiceImpl(uiCheckImageImpl, UICheckImageImpl.class);
        }

        return uiCheckImageImpl;
    }

    public Subscription rxRegister(Map<String, Object> map, AjCallback<LocUser> callback) {
        // Registration and the two login methods share the cached UserServiceImpl that
        // createUserService also returns.
        UserServiceImpl serviceImpl = getServiceImpl(UserServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new UserServiceImpl();
            putServiceImpl(serviceImpl, UserServiceImpl.class);
        }

        return serviceImpl.rxRegister(map, callback);
    }

    public Subscription rxLogin(Map<String, Object> map, AjCallback<LocUser> callback) {
        UserServiceImpl serviceImpl = getServiceImpl(UserServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new UserServiceImpl();
            putServiceImpl(serviceImpl, UserServiceImpl.class);
        }

        // Passes the caller's map and the flag false, unlike rxAutoLogin.
        return serviceImpl.rxLogin(map, callback, false);
    }

    public Subscription rxAutoLogin(AjCallback<LocUser> callback) {
        UserServiceImpl serviceImpl = getServiceImpl(UserServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new UserServiceImpl();
            putServiceImpl(serviceImpl, UserServiceImpl.class);
        }

        // Replays the map last given to updateLoginParams with the flag true; after logout, or
        // before any updateLoginParams call, this map is null.
        return serviceImpl.rxLogin(mLoginParams, callback, true);
    }

    public void logout() {
        // Forgets the saved login map so a later rxAutoLogin has no parameters to replay.
        mLoginParams = null;
        if (mCookieJar != null) {
            // Only runs when a jar has already been built; clear() is called on the list the
            // store's getCookies() returns.
            mCookieJar.getCookieStore().getCookies().clear();
        }
        // Sets the token to null, so getUserToken then returns "".
        setUserToken(null);
    }

    public FrequencyServiceImpl createFrequencyService() {
        FrequencyServiceImpl serviceImpl = getServiceImpl(FrequencyServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new FrequencyServiceImpl();
            putServiceImpl(serviceImpl, FrequencyServiceImpl.class);
        }

        return serviceImpl;
    }

    public CertifyServiceImpl createCertifyService() {
        CertifyServiceImpl serviceImpl = getServiceImpl(CertifyServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new CertifyServiceImpl();
            putServiceImpl(serviceImpl, CertifyServiceImpl.class);
        }

        return serviceImpl;
    }

    public UserServiceImpl createUserService() {
        UserServiceImpl serviceImpl = getServiceImpl(UserServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new UserServiceImpl();
            putServiceImpl(serviceImpl, UserServiceImpl.class);
        }

        return serviceImpl;
    }

    public MyPageServiceImpl createMyPageServiceImpl() {
        MyPageServiceImpl serviceImpl = getServiceImpl(MyPageServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new MyPageServiceImpl();
            putServiceImpl(serviceImpl, MyPageServiceImpl.class);
        }

        return serviceImpl;
    }

    public NewProgramServiceImpl createNewProgramService() {
        NewProgramServiceImpl serviceImpl = getServiceImpl(NewProgramServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new NewProgramServiceImpl();
            putServiceImpl(serviceImpl, NewProgramServiceImpl.class);
        }

        return serviceImpl;
    }

    public InitServiceImpl createInitService() {
        InitServiceImpl initServiceImpl = getServiceImpl(InitServiceImpl.class);
        if (initServiceImpl == null) {
            initServiceImpl = new InitServiceImpl();
            putServiceImpl(initServiceImpl, InitServiceImpl.class);
        }

        return initServiceImpl;
    }

    public PlayerServiceImpl createPlayerService() {
        PlayerServiceImpl playerServiceImpl = getServiceImpl(PlayerServiceImpl.class);
        if (playerServiceImpl == null) {
            playerServiceImpl = new PlayerServiceImpl();
            putServiceImpl(playerServiceImpl, PlayerServiceImpl.class);
        }

        return playerServiceImpl;
    }

    public TopicServiceImpl createTopicService() {
        TopicServiceImpl topicService = getServiceImpl(TopicServiceImpl.class);
        if (topicService == null) {
            topicService = new TopicServiceImpl();
            putServiceImpl(topicService, TopicServiceImpl.class);
        }

        return topicService;
    }

    public CollectServiceImpl createCollectService() {
        CollectServiceImpl collectService = getServiceImpl(CollectServiceImpl.class);
        if (collectService == null) {
            collectService = new CollectServiceImpl();
            putServiceImpl(collectService, CollectServiceImpl.class);
        }

        return collectService;
    }

    /** The older name of the service that favourites topics. */
    public CollectServiceImpl createTopicFavoriteService() {
        // Delegates, so both names return the same cached CollectServiceImpl.
        return createCollectService();
    }

    public FavoriteServiceImpl createFavoriteService() {
        FavoriteServiceImpl favoriteService = getServiceImpl(FavoriteServiceImpl.class);
        if (favoriteService == null) {
            favoriteService = new FavoriteServiceImpl();
            putServiceImpl(favoriteService, FavoriteServiceImpl.class);
        }

        return favoriteService;
    }

    public RecommendServiceImpl createRecommendService() {
        RecommendServiceImpl recommendService = getServiceImpl(RecommendServiceImpl.class);
        if (recommendService == null) {
            recommendService = new RecommendServiceImpl();
            putServiceImpl(recommendService, RecommendServiceImpl.class);
        }

        return recommendService;
    }

    public SearchServiceImpl createSearchService() {
        SearchServiceImpl searchService = getServiceImpl(SearchServiceImpl.class);
        if (searchService == null) {
            searchService = new SearchServiceImpl();
            putServiceImpl(searchService, SearchServiceImpl.class);
        }

        return searchService;
    }

    public HomeServiceImpl createHomeService() {
        HomeServiceImpl homeService = getServiceImpl(HomeServiceImpl.class);
        if (homeService == null) {
            homeService = new HomeServiceImpl();
            putServiceImpl(homeService, HomeServiceImpl.class);
        }

        return homeService;
    }

    public RadioServiceImpl createRadioService() {
        RadioServiceImpl radioService = getServiceImpl(RadioServiceImpl.class);
        if (radioService == null) {
            radioService = new RadioServiceImpl();
            putServiceImpl(radioService, RadioServiceImpl.class);
        }

        return radioService;
    }

    public ProgramServiceImpl createProgramService() {
        ProgramServiceImpl programService = getServiceImpl(ProgramServiceImpl.class);
        if (programService == null) {
            programService = new ProgramServiceImpl();
            putServiceImpl(programService, ProgramServiceImpl.class);
        }

        return programService;
    }

    public LiveRoomServiceImpl createLiveRoomService() {
        LiveRoomServiceImpl liveRoomService = getServiceImpl(LiveRoomServiceImpl.class);
        if (liveRoomService == null) {
            liveRoomService = new LiveRoomServiceImpl();
            putServiceImpl(liveRoomService, LiveRoomServiceImpl.class);
        }

        return liveRoomService;
    }

    public LiveRoomGiftServiceImpl createGiftLiveRoomService() {
        LiveRoomGiftServiceImpl liveRoomGiftService = getServiceImpl(LiveRoomGiftServiceImpl.class);
        if (liveRoomGiftService == null) {
            liveRoomGiftService = new LiveRoomGiftServiceImpl();
            putServiceImpl(liveRoomGiftService, LiveRoomGiftServiceImpl.class);
        }

        return liveRoomGiftService;
    }

    public UpdateServiceImpl createUpdateServiceImpl() {
        UpdateServiceImpl updateService = getServiceImpl(UpdateServiceImpl.class);
        if (updateService == null) {
            updateService = new UpdateServiceImpl();
            putServiceImpl(updateService, UpdateServiceImpl.class);
        }

        return updateService;
    }

    /**
     * 调用音乐日历Service
     */

    public MusicCalanderServiceImpl createMusicCalanderInitService() {
        // Cached under the simple name MusicCalanderServiceImpl, like every other service here.
        MusicCalanderServiceImpl serviceImpl = getServiceImpl(MusicCalanderServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new MusicCalanderServiceImpl();
            putServiceImpl(serviceImpl, MusicCalanderServiceImpl.class);
        }

        return serviceImpl;
    }
    public AudioServiceImpl createAudioService() {
        AudioServiceImpl serviceImpl = getServiceImpl(AudioServiceImpl.class);
        if (serviceImpl == null) {
            serviceImpl = new AudioServiceImpl();
            putServiceImpl(serviceImpl, AudioServiceImpl.class);
        }

        return serviceImpl;
    }

    public ReplyServiceImpl createReplyService() {
        ReplyServiceImpl replyService = getServiceImpl(ReplyServiceImpl.class);
        if (replyService == null) {
            replyService = new ReplyServiceImpl();
            putServiceImpl(replyService, ReplyServiceImpl.class);
        }

        return replyService;
    }

    /**
     * Last of the lazy getters; the map is not guarded by any lock, so first calls from several
     * threads can each create an instance and the last put wins.
     */
    public CommunityServiceImpl createCommunityService() {
        CommunityServiceImpl communityService = getServiceImpl(CommunityServiceImpl.class);
        if (communityService == null) {
            communityService = new CommunityServiceImpl();
            putServiceImpl(communityService, CommunityServiceImpl.class);
        }

        return communityService;
    }


}

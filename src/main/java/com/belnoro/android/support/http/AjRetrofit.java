/*
 * Builds and caches Retrofit instances per domain, timeout and Rx flag, all backed by one shared
 * OkHttpClient held by this singleton. Each get call forms a key, reuses a stored Retrofit or
 * builds one on client(), which creates the OkHttpClient on first use and later only adjusts its
 * timeouts and the token in its header interceptor. The client's interceptors set User-Agent and
 * Authorization, may rewrite the URL through HttpRouter, and drive a 10 MiB disk cache from a
 * custom Cache-Control-Local request header. It also keeps weakly held error and response
 * listeners that BaseCallback reads, a lazily created cookie jar and a cache of BaseServiceImpl
 * instances.
 */
package com.belnoro.android.support.http;

import android.text.TextUtils;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.HttpRouter;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.constant.Header;
import com.belnoro.android.support.http.converter.MGsonConverterFactory;
import com.belnoro.android.support.http.converter.NoBodyConvertFactory;
import com.belnoro.android.support.http.cookie.CookieJarImpl;
import com.belnoro.android.support.http.cookie.store.MemoryCookieStore;
import com.belnoro.android.support.http.interceptor.ErrorInterceptor;
import com.belnoro.android.support.http.interceptor.ResponseInterceptor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class AjRetrofit {
	
	/**
	 * 按 是否Rx、超时时间、域名 缓存的{@link Retrofit}对象
	 */
	private static final Map<String, Retrofit> mRetrofitMap = new WeakHashMap<>();
	
	/**
	 * 每个生成成功的接口实例都保存在这里
	 */
	private final HashMap<String, BaseServiceImpl> mServiceImplMap = new HashMap<>(1024);
	private static final AjRetrofit mInstance = new AjRetrofit();
	
	private CookieJarImpl mCookieJar;
	
	/**
	 * Single client behind every Retrofit built here; client() creates it once and replaces it
	 * only when a different connect timeout is requested.
	 */
	private OkHttpClient client;
	
	/**
	 * Listeners are held weakly so registering does not keep them alive; entries whose target was
	 * collected stay in the list, and readers skip them by checking get().
	 */
	private final List<WeakReference<ErrorInterceptor>> errorInterceptors = new ArrayList<>();
	private final List<WeakReference<ResponseInterceptor>> responseInterceptors = new ArrayList<>();
	
	private String httpSchema = "https://";
	
	private AjRetrofit() {}
	
	public static AjRetrofit getInstance() {
		return mInstance;
	}
	
	public void addErrorInterceptor(ErrorInterceptor errorInterceptor) {
		for(WeakReference<ErrorInterceptor> w : errorInterceptors) {
			if(w != null && w.get() == errorInterceptor) {
				return;
			}
		}
		errorInterceptors.add(new WeakReference<>(errorInterceptor));
	}
	
	public void removeErrorInterceptor(ErrorInterceptor errorInterceptor) {
		// Iterates a copy so matching entries can be removed from the real list inside the loop.
		// Passing null removes every entry whose referent was collected, since get() then returns
		// null.
		for(WeakReference<ErrorInterceptor> w : new ArrayList<>(errorInterceptors)) {
			if(w != null && w.get() == errorInterceptor) {
				errorInterceptors.remove(w);
			}
		}
	}
	
	public List<WeakReference<ErrorInterceptor>> getErrorInterceptors() {
		return errorInterceptors;
	}
	
	public void addResponseInterceptor(ResponseInterceptor responseInterceptor) {
		for(WeakReference<ResponseInterceptor> w : responseInterceptors) {
			if(w != null && w.get() == responseInterceptor) {
				return;
			}
		}
		responseInterceptors.add(new WeakReference<>(responseInterceptor));
	}
	
	public void removeResponseInterceptor(ResponseInterceptor responseInterceptor) {
		for(WeakReference<ResponseInterceptor> w : new ArrayList<>(responseInterceptors)) {
			if(w != null && w.get() == responseInterceptor) {
				responseInterceptors.remove(w);
			}
		}
	}
	
	public List<WeakReference<ResponseInterceptor>> getResponseInterceptors() {
		return responseInterceptors;
	}
	
	/**
	 * 设置cookie缓存
	 */
	public void setCookieJar(CookieJarImpl mCookieJar) {
		this.mCookieJar = mCookieJar;
	}
	
	/**
	 * Creates an in-memory jar on first request when none was set; clientBuilder reads it, so
	 * setCookieJar only affects the client if called before it is first built.
	 */
	public CookieJarImpl getCookieJar() {
		if(mCookieJar == null) {
			mCookieJar = new CookieJarImpl(new MemoryCookieStore(null));
		}
		return mCookieJar;
	}
	
	public void clearCookie() {
		// Does nothing when no jar exists yet; otherwise clears the collection the store's
		// getCookies() returns.
		if(mCookieJar != null) {
			mCookieJar.getCookieStore().getCookies().clear();
		}
	}
	
	public String getHttpSchema() {
		return httpSchema;
	}
	
	private void putServiceImpl(BaseServiceImpl mServiceImpl, Class<?> serviceImplClass) {
		mServiceImplMap.put(serviceImplClass.getSimpleName(), mServiceImpl);
	}
	
	/**
	 * Returns the instance cached under the class's simple name when it has the requested type;
	 * otherwise creates one through the public no-argument constructor, caches it (replacing an
	 * entry of another class with the same simple name) and returns it. On any failure the
	 * exception is printed and null returned.
	 */
	public <T extends BaseServiceImpl> T getServiceImpl(Class<T> clazz) {
		BaseServiceImpl impl = mServiceImplMap.get(clazz.getSimpleName());
		if(impl != null && clazz.isAssignableFrom(impl.getClass())) {
			return (T) impl;
		}
		try {
			T targetImpl = (T) Class.forName(clazz.getName()).newInstance();
			putServiceImpl(targetImpl, clazz);
			return targetImpl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Combines every setting that shapes a Retrofit here; for getRx(domain) the key reads "isRx :
	 * true | timeout : 10000 | " followed by the schema and the domain.
	 */
	private String retrofitKey(String domain, boolean isRx, long timeoutMills) {
		StringBuilder builder = new StringBuilder();
		builder.append("isRx : ").append(isRx ? "true | " : "false | ");
		builder.append("timeout : ").append(timeoutMills).append(" | ");
		builder.append(getHttpSchema());
		builder.append(domain);
		return builder.toString();
	}

	/**
	 * 创建一个域名对应的Retrofit对象
	 */
	public Retrofit get(String domain, long timeoutMills) {
		// Reuses the stored instance on a hit; on a miss the no-body converter is added before
		// Gson, so Retrofit asks it first, and the result is cached.
		String key = retrofitKey(domain, false, timeoutMills);
		Retrofit retrofit = mRetrofitMap.get(key);
		if (retrofit == null) {
			retrofit = new Retrofit.Builder().baseUrl(getHttpSchema() + domain).addConverterFactory(NoBodyConvertFactory.create()).addConverterFactory(MGsonConverterFactory.create()).client(client(timeoutMills)).build();
			mRetrofitMap.put(key, retrofit);
		}
		return retrofit;
	}

	public Retrofit get(String domain) {
		return get(domain, 10000);
	}
	
	public Retrofit getRx(String domain, long timeoutMills) {
		String key = retrofitKey(domain, true, timeoutMills);
		Retrofit retrofit = mRetrofitMap.get(key);
		if (retrofit == null) {
			// Same as get() plus the RxJava call adapter for Observable return types; the Rx flag
			// in the key keeps both variants apart.
			retrofit = new Retrofit.Builder().baseUrl(getHttpSchema() + domain).addConverterFactory(NoBodyConvertFactory.create()).addConverterFactory(MGsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(client(timeoutMills)).build();
			mRetrofitMap.put(key, retrofit);
		}
		return retrofit;
	}

	public Retrofit getRx(String domain) {
		return getRx(domain, 10000);
	}
	
	private OkHttpClient client(long timeoutMills) {
		// The null token also clears any token set earlier on the header interceptor, so later
		// requests fall back to the user's token.
		return client(timeoutMills, null);
	}

	/**
	 * First call builds the client. Later calls rebuild it only when its connect timeout differs,
	 * setting connect and read timeouts to the new value (a 10000 ms client asked for 30000 ms
	 * becomes one with both at 30000), then push the token into the header interceptor.
	 */
	public OkHttpClient client(long timeoutMills, String userToken) {
		if(client == null) {
			client = clientBuilder(new OkHttpClient.Builder(), timeoutMills, userToken).build();
		} else {
			if(client.connectTimeoutMillis() != timeoutMills) {
				client = client.newBuilder().connectTimeout(timeoutMills, TimeUnit.MILLISECONDS).readTimeout(timeoutMills, TimeUnit.MILLISECONDS).build();
			}
			resetHeaderInterceptor(client, userToken);
		}
		return client;
	}

	private void resetHeaderInterceptor(OkHttpClient client, String userToken) {
		// Sets the token on each RequestHeaderInterceptor among the application interceptors; the
		// interceptor reads it on every request, so later requests use it.
		for(int i = 0; i < client.interceptors().size(); i++) {
			if(client.interceptors().get(i) instanceof RequestHeaderInterceptor) {
				((RequestHeaderInterceptor) client.interceptors().get(i)).setToken(userToken);
			}
		}
	}

	private OkHttpClient.Builder clientBuilder(OkHttpClient.Builder builder, long timeoutMills, String userToken) {
		/*
		拦截器
		 */
		if(builder == null) builder = new OkHttpClient.Builder();
		builder.cookieJar(AjRetrofit.getInstance().getCookieJar()) /*使用全局单例 manager 放置Cookie*/
				.retryOnConnectionFailure(true);                   /*请求失败就重试*/
		builder.addInterceptor(new RequestHeaderInterceptor(userToken));

		/*
		缓存
		 */
		File cacheDir = new File(AppManager.getInstance().getApplication().getCacheDir(), "HttpCache");
		// 10 * 1024 * 1024 = 10485760 bytes, the size limit for the HttpCache folder in the app
		// cache directory.
		Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
		// 自定义缓存数据
		builder.addInterceptor(new RequestCacheControlInterceptor())
				.addNetworkInterceptor(new ResponseCacheControlInterceptor())
				.cache(cache);

		/*
		连接池
		 */
		// 最多25个空闲连接，空闲连接保持5分钟
		builder.connectionPool(new ConnectionPool(25, 5, TimeUnit.MINUTES));

		/*
		配置超时
		 */
		builder.connectTimeout(timeoutMills, TimeUnit.MILLISECONDS);//连接超时
		builder.readTimeout(timeoutMills, TimeUnit.MILLISECONDS);   //读取超时
		return builder;
	}

	/**
	 * 从网络获取数据后，按请求头中的自定义缓存时间设置缓存数据的保留时长
	 */
	private static class ResponseCacheControlInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws IOException {
			// Added as a network interceptor, so it runs only for requests that reach the network,
			// and the headers it rewrites are what the cache stores.
			Request request = chain.request();
			Response response = chain.proceed(request) ;

			// 获取自定义缓存时间
			// 设置缓存策略
			int cacheTime = Header.cacheMaxAge(request.header("Cache-Control-Local"));
			if(cacheTime > 0) {
				return response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=" + cacheTime).build();
			} else {
				return response;
			}
		}
	}

	/**
	 * 按请求头中的自定义缓存配置，控制有网和无网时的缓存机制
	 * 1.有网络时，若只在离线时使用缓存，则强制请求网络。
	 * 2.无网络时，若设置了缓存时间，则强制使用缓存。
	 */
	private static class RequestCacheControlInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Request.Builder builder = request.newBuilder();
			String cacheValue = request.header("Cache-Control-Local");

			boolean connected = NetCheck.isConnected(AppManager.getInstance().getApplication());
			if (connected) {
				// Online, and cache allowed only offline: FORCE_NETWORK skips any stored response.
				if (Header.cacheOnlyOffline(cacheValue)) {
					//添加一个新的Cache-Control: no-cache
					builder.cacheControl(CacheControl.FORCE_NETWORK);
				}
			} else {
				// Offline with a positive max age: FORCE_CACHE answers only from the cache, and
				// OkHttp returns a 504 response when nothing usable is stored.
				if (Header.cacheMaxAge(cacheValue) > 0) {
					//断网时使用缓存
					builder.cacheControl(CacheControl.FORCE_CACHE);
				}
			}
			return chain.proceed(builder.build());
		}
	}

	private static class RequestHeaderInterceptor implements Interceptor {
		private String token;

		public RequestHeaderInterceptor( String token) {
			this.token = token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request.Builder builder = chain.request().newBuilder();
			builder.removeHeader("Authorization");
			builder.removeHeader("User-Agent");
			builder.addHeader("User-Agent", AppManager.getInstance().mUserAgent);
			// 如果指定了 userToken，则使用指定的 userToken，否则使用 用户的 userToken
			if(TextUtils.isEmpty(token)) {
				// 此 host 的请求不加 Authorization
				if(!chain.request().url().host().equalsIgnoreCase("mc.host.example")){
					builder.addHeader("Authorization", "uauth " + UserCenter.getInstance().userToken());
				}
			} else {
				builder.addHeader("Authorization", "uauth " + token);
			}
			// HttpRouter may map the whole URL to another; an empty result keeps the original.
			String replaceUrl = HttpRouter.getInstance().replaceUrl(chain.request().url().toString());
			if(!TextUtils.isEmpty(replaceUrl)) {
				try {
					// builder.url throws when the string is not a valid HTTP URL; the exception is
					// dropped and the original URL stays.
					builder.url(replaceUrl);
				} catch (Exception ignored) {}
			}
			return chain.proceed(builder.build());
		}
	}
}

/*
 * Builds one Retrofit instance behind a process-wide singleton and hands out service proxies from
 * it. getService reads the hn.base.url system property on every call, and rebuilds the OkHttp
 * client and Retrofit only when that URL differs from the cached one, so a changed property takes
 * effect on the next call. Every request passes through an interceptor that sets the token header
 * at send time. execute subscribes on the io scheduler and delivers events to the observer on the
 * Android main thread.
 */
package com.norvivel.app.retrofit;

import com.norvivel.app.ZjswApplication;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.UserManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 后台接口客户端。地址取系统属性 hn.base.url（运行和测试指向本机的后台），每个请求带 token 头。
 */
public class HnHttpClient {
    /**
     * Used when hn.base.url is unset; Retrofit requires a base URL that ends in '/', as this one
     * does.
     */
    public static final String DEFAULT_BASE_URL = "https://api.app.example/";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static HnHttpClient sInstance;

    /**
     * Base URL that the cached mRetrofit was built with; getService compares it with the property
     * to decide whether to rebuild.
     */
    private String mBaseUrl;
    private Retrofit mRetrofit;

    public static synchronized HnHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HnHttpClient();
        }
        return sInstance;
    }

    /**
     * Synchronized so that mRetrofit and mBaseUrl are read and replaced together.
     */
    public synchronized <T> T getService(Class<T> service) {
        String baseUrl = System.getProperty("hn.base.url", DEFAULT_BASE_URL);
        // On the first call mRetrofit is null, so it builds. Later calls with the same property
        // reuse it. If the property changes to another URL, the next call builds a new client, and
        // proxies already handed out stay bound to the old Retrofit.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The token is read on each request, so a login or logout after the
                            // client is built is picked up without a rebuild; header() replaces
                            // any token header already on the request.
                            Request request = chain.request().newBuilder()
                                    .header("token", UserManager.getToken())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new FastJsonConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Recorded only after a successful build, so a builder failure leaves the old pair in
            // place and the next call tries again.
            mBaseUrl = baseUrl;
        }
        return mRetrofit.create(service);
    }

    /**
     * io 线程请求，主线程回调
     */
    public <T> void execute(Observable<T> observable, Observer<T> observer) {
        // subscribeOn moves the request onto the io pool, and observeOn hands every event to the
        // observer on the main thread, so callbacks may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 设备是否已激活（退出登录时置为 false，激活成功后为 true）
     */
    public void setActiveDevice(boolean active) {
        // Stored under the activeDevice key; HttpUtil.active sets it to true on a response code of
        // 0.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean("activeDevice", active);
    }
}

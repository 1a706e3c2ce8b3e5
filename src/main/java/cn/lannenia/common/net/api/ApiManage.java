/*
 * Wraps a Retrofit ApiService so that each HTTP verb becomes an RxJava Observable that runs the
 * request on the io scheduler, delivers on the Android main thread and sends errors to ApiErrFunc.
 * initApiManage() must run first: it builds Retrofit through the nested Builder and stores the
 * single instance that getInstance() returns. There are three parsing paths. The api* methods map
 * the body with ApiResultFunc and unwrap it with ApiDataFunc using a TypeWrapper type; get(url,
 * map, type) uses ApiFuncCopy plus DataFunc; the rest parse with ApiFunc from a Class. Each
 * overload that takes an ApiCallback subscribes at once and returns the Disposable that cancels
 * it.
 */
package cn.lannenia.common.net.api;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.func.ApiDataFunc;
import cn.lannenia.common.net.func.ApiErrFunc;
import cn.lannenia.common.net.func.ApiFunc;
import cn.lannenia.common.net.func.ApiFuncCopy;
import cn.lannenia.common.net.func.ApiResultFunc;
import cn.lannenia.common.net.func.DataFunc;
import cn.lannenia.common.net.interceptor.GzipRequestInterceptor;
import cn.lannenia.common.net.interceptor.HeadersInterceptor;
import cn.lannenia.common.net.interceptor.SingleSignInterceptor;
import cn.lannenia.common.net.mode.ApiResult;
import cn.lannenia.common.net.subscriber.ApiCallbackSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;

public class ApiManage {

    /**
     * Created by Retrofit in initApiManage. Every request method calls through it, so an ApiManage
     * not made there has no service to call.
     */
    public ApiService apiService;

    /**
     * The single instance, set once by initApiManage and read by getInstance.
     */
    public static ApiManage sApimanage;

    /**
     * Application context, overwritten by each Builder constructor and passed to
     * SingleSignInterceptor in build().
     */
    public static Context context;

    //分页请求每页条数
    public static final int PAGE_SIZE = 20;

    /**
     * Returns the argument unchanged, or throws NullPointerException with the given message when
     * it is null.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Throws NullPointerException until initApiManage has finished once.
     */
    public static ApiManage getInstance() {
        return checkNotNull(sApimanage, "need call method initApiManage() first");
    }

    /**
     * 初始化单例
     *
     * @param con
     * @param baseUrl
     * @param parame  公共请求头参数
     */
    public static void initApiManage(Context con, String baseUrl, Map<String, Object> parame) {
        // Double-checked locking. Only the first call builds anything, so later calls with another
        // baseUrl or other headers change nothing.
        if (sApimanage == null) {
            synchronized (ApiManage.class) {
                if (sApimanage == null) {
                    ApiManage manage = new ApiManage();
                    // Only the base URL and a header interceptor are set here. Timeouts stay at
                    // OkHttp's own defaults, and the converter and call adapter fall back to the
                    // Gson and RxJava2 defaults in Builder.build.
                    Builder builder = ApiManage.newBuilder(con.getApplicationContext())
                            .baseUrl(baseUrl)
                            .headers(parame);
                    Retrofit retrofit = builder.build();
                    manage.apiService = retrofit.create(ApiService.class);
                    sApimanage = manage;
                }
            }
        }
    }

    /**
     * 统一转换为主子线程转换
     *
     * @return
     */
    private <T> ObservableTransformer<ApiResult<T>, T> apiTransformer(final TypeWrapper typeWrapper) {
        return new ObservableTransformer<ApiResult<T>, T>() {

            @Override
            public ObservableSource<T> apply(Observable<ApiResult<T>> upstream) {
                // Because subscribeOn is applied here, the ApiResultFunc map composed before this
                // transformer also runs on an io thread. ApiDataFunc comes after observeOn, so it
                // runs on the main thread. onErrorResumeNext is last, so failures from the
                // request, the mapping and the unwrapping all reach ApiErrFunc, and the source it
                // returns replaces the stream.
                return upstream.subscribeOn(Schedulers.io())//在io线程中请求网络
                        .unsubscribeOn(Schedulers.io())//在io线程中取消订阅
                        .observeOn(AndroidSchedulers.mainThread())//回调主线程中处理
                        .flatMap(new ApiDataFunc(typeWrapper.getType()))
                        .onErrorResumeNext(new ApiErrFunc<T>());
            }
        };
    }

    /**
     * get请求
     *
     * @param url
     * @param map
     * @param typeWrapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> apiGet(String url, Map<String, Object> map, final TypeWrapper typeWrapper) {
        // ApiResultFunc turns the response body into an ApiResult and is also given the url.
        // apiTransformer then unwraps that result to T.
        Observable<ResponseBody> observable = apiService.get(url, map);
        return observable.map(new ApiResultFunc(typeWrapper.getType(), url)).compose(apiTransformer(typeWrapper));
    }

    /**
     * 链式封装get方法
     *
     * @param url
     * @param map
     * @param typeWrapper
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable apiGet(String url, Map<String, Object> map, final TypeWrapper typeWrapper, ApiCallback<T> callback) {
        // The subscriber splits the callback into next, error and complete consumers. Disposing
        // the returned handle cancels the request, and the cancellation runs on an io thread
        // because of unsubscribeOn.
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        Observable<T> observable = apiGet(url, map, typeWrapper);
        return observable.subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * delete请求
     *
     * @param url
     * @param map
     * @param typeWrapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> apiDelete(String url, Map<String, Object> map, final TypeWrapper typeWrapper) {
        // Same ApiResult path as apiGet, through the service's delete method.
        Observable<ResponseBody> observable = apiService.delete(url, map);
        return observable.map(new ApiResultFunc(typeWrapper.getType(), url)).compose(apiTransformer(typeWrapper));
    }

    /**
     * post请求
     *
     * @param url
     * @param map
     * @param typeWrapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> apiPost(String url, Map<String, Object> map, Map<String, Object> body, final TypeWrapper typeWrapper) {
        // The query map and the body map are passed to the service as two separate maps.
        Observable<ResponseBody> observable = apiService.post(url, map, body);
        return observable.map(new ApiResultFunc(typeWrapper.getType(), url)).compose(apiTransformer(typeWrapper));
    }

    /**
     * 链式封装 post请求
     *
     * @param url
     * @param map
     * @param typeWrapper
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable apiPost(String url, Map<String, Object> map, Map<String, Object> body, final TypeWrapper typeWrapper, ApiCallback<T> callback) {
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);

        Observable<T> observable = apiPost(url, map, body, typeWrapper);

        return observable
                .subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * post请求 发送body内容
     *
     * @param url
     * @param map
     * @param strBody
     * @param typeWrapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> apiPostBody(String url, String strBody, Map<String, Object> map, final TypeWrapper typeWrapper) {
        // strBody is sent as a UTF-8 JSON body exactly as given. In this signature the string
        // comes before the map.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strBody);
        Observable<ResponseBody> observable = apiService.postJson(url, requestBody, map);
        return observable.map(new ApiResultFunc(typeWrapper.getType(), url)).compose(apiTransformer(typeWrapper));
    }

    /**
     * post请求 发送body内容
     *
     * @param url
     * @param map
     * @param strBody
     * @param typeWrapper
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable apiPostBody(String url, String strBody, Map<String, Object> map, final TypeWrapper typeWrapper, ApiCallback<T> callback) {
        // Builds the same chain as the Observable overload, without calling it, and then
        // subscribes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strBody);
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        Observable<T> observable = apiService.postJson(url, requestBody, map)
                .map(new ApiResultFunc(typeWrapper.getType(), url)).compose(apiTransformer(typeWrapper));
        return observable.subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * 上传文件
     *
     * @param url
     * @param requestBody
     * @param typeWrapper
     * @param callback
     * @return
     */
    public <T> Disposable apiUploadFile(String url, RequestBody requestBody, final TypeWrapper typeWrapper, ApiCallback<T> callback) {
        // Sends a caller-built RequestBody through the ApiResult path and subscribes at once.
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        return apiService.uploadFile(url, requestBody).map(new ApiResultFunc(typeWrapper.getType(), url))
                .compose(apiTransformer(typeWrapper))
                .subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * 上传文件
     *
     * @param url
     * @param requestBody
     * @param part
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> apiUploadFile(String url, RequestBody requestBody, MultipartBody.Part part, Class<T> tClass) {
        // Unlike the callback overload, this one parses with ApiFunc from a Class instead of going
        // through ApiResult.
        return apiService.uploadFile(url, requestBody, part).compose(norTransformer(tClass));
    }


    /**
     * 链式封装get方法
     *
     * @param url
     * @param map
     * @param typeWrapper
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable get(String url, Map<String, Object> map, final TypeWrapper typeWrapper, ApiCallback<ApiResult<T>> callback) {
        // Delegates to the non-callback get, so the callback receives what ApiFuncCopy and
        // DataFunc produce.
        Observable observable = get(url, map, typeWrapper);
        ApiCallbackSubscriber subscriber = new ApiCallbackSubscriber<>(callback);
        return observable
                .subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }


    /**
     * 将回调进行封装
     *
     * @param observable
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable callback(Observable<T> observable, ApiCallback<T> callback) {
        // Subscribes to the Observable as given, adding no scheduler switch or error mapping. Pass
        // in an Observable already prepared by call() or by one of the request methods.
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        return observable
                .subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    public <T> Observable<T> call(Observable<T> observable) {
        return observable.compose(new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Applies the same io/main-thread switch and ApiErrFunc handling as the request
                // transformers, with no parsing step, for Observables built elsewhere.
                return upstream.subscribeOn(Schedulers.io())//在io线程中请求网络
                        .unsubscribeOn(Schedulers.io())//在io线程中取消订阅
                        .observeOn(AndroidSchedulers.mainThread())//回调主线程中处理
                        .onErrorResumeNext(new ApiErrFunc<T>());
            }
        });
    }

    /**
     * get请求,传入model解析，适用无data节点
     *
     * @param url
     * @param map
     * @param typeWrapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> get(String url, Map<String, Object> map, final TypeWrapper typeWrapper) {
        // For responses without a data node. The body skips ApiResultFunc and goes straight to
        // norTransformerCopy with the wrapper's type.
        Observable<ResponseBody> observable = apiService.get(url, map);
        return observable.compose(norTransformerCopy(typeWrapper.getType()));
    }

    /**
     * 普通的post请求
     *
     * @param url
     * @param map
     * @param parame
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> post(String url, Map<String, Object> map, Map<String, Object> parame, Class<T> tClass) {
        // The two maps go to the service separately, and the response is parsed straight to tClass
        // by ApiFunc.
        return apiService.post(url, map, parame).compose(norTransformer(tClass));
    }

    /**
     * 链式封装 post请求
     *
     * @param url
     * @param map
     * @param parame
     * @param tClass
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable post(String url, Map<String, Object> map, Map<String, Object> parame, Class<T> tClass, ApiCallback<T> callback) {
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        return post(url, map, parame, tClass).subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * 以 application/x-www-form-urlencoded 编码格式发送请求
     *
     * @param url
     * @param params
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> form(String url, @FieldMap(encoded = true) Map<String, Object> params, Class<T> tClass) {
        // Form post through the service's postForm. The result is parsed to tClass in the same way
        // as post().
        return apiService.postForm(url, params).compose(norTransformer(tClass));
    }

    /**
     * 以 application/x-www-form-urlencoded 编码格式发送请求
     *
     * @param url
     * @param params
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Disposable form(String url, @FieldMap(encoded = true) Map<String, Object> params, Class<T> tClass, ApiCallback<T> callback) {
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        return form(url, params, tClass).subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * post请求 以json方式提交参数
     *
     * @param url
     * @param jsonParame
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> body(String url, String jsonParame, Map<String, Object> diy, Class<T> tClass) {
        // The JSON string becomes a UTF-8 request body, and diy is passed to the service alongside
        // it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParame);
        return apiService.postJson(url, requestBody, diy).compose(norTransformer(tClass));
    }

    /**
     * 直接解析传进来的bean对象
     *
     * @param url
     * @param jsonModel
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> body(String url, Object jsonModel, Class<T> tClass) {
        // The model object is passed unchanged to the service's postBody. The response is parsed
        // to tClass.
        return apiService.postBody(url, jsonModel).compose(norTransformer(tClass));
    }

    /**
     * 链式封装 直接解析传进来的bean对象
     *
     * @param url
     * @param jsonModel
     * @param tClass
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable body(String url, Object jsonModel, Class<T> tClass, ApiCallback<T> callback) {
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        return body(url, jsonModel, tClass).subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }


    /**
     * delete请求
     *
     * @param url
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> delete(String url, Map<String, Object> diy, Class<T> tClass) {
        // Delete with a map; the response is parsed to tClass by ApiFunc.
        return apiService.delete(url, diy).compose(norTransformer(tClass));
    }

    /**
     * 链式封装 delete请求
     *
     * @param url
     * @param diy
     * @param tClass
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable delete(String url, Map<String, Object> diy, Class<T> tClass, ApiCallback<T> callback) {
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        // Subscribes the callback to the Observable delete at once and returns its Disposable.
        return delete(url, diy, tClass).subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * delete请求 请求体是json
     *
     * @param url
     * @param jsonParame
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> delete(String url, String jsonParame, Map<String, Object> diy, Class<T> tClass) {
        // JSON-body variant of delete; it parses the same way as delete(url, diy, tClass).
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParame);
        return apiService.delete(url, requestBody, diy).compose(norTransformer(tClass));
    }

    /**
     * put请求
     *
     * @param url
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> put(String url, Map<String, Object> diy, Class<T> tClass) {
        // Put with a map; the response is parsed to tClass by ApiFunc.
        return apiService.put(url, diy).compose(norTransformer(tClass));
    }

    /**
     * put请求
     *
     * @param url
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Disposable put(String url, Map<String, Object> diy, Class<T> tClass, ApiCallback<T> callback) {
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        // Subscribes the callback to the map-based put at once.
        return put(url, diy, tClass).subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * put请求 请求体是json
     *
     * @param url
     * @param jsonParame
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> put(String url, String jsonParame, Map<String, Object> diy, Class<T> tClass) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParame);
        // JSON-body variant of put; the string is sent as UTF-8 JSON.
        return apiService.put(url, requestBody, diy).compose(norTransformer(tClass));
    }

    /**
     * put请求 请求体是json
     *
     * @param url
     * @param jsonParame
     * @param diy
     * @param tClass
     * @param callback
     * @param <T>
     * @return
     */
    public <T> Disposable put(String url, String jsonParame, Map<String, Object> diy, Class<T> tClass, ApiCallback<T> callback) {
        ApiCallbackSubscriber<T> subscriber = new ApiCallbackSubscriber<>(callback);
        // Subscribes the callback to the JSON put at once and returns its Disposable.
        return put(url, jsonParame, diy, tClass).subscribe(subscriber.mOnNext, subscriber.mOnError, subscriber.mOnComplete);
    }

    /**
     * 上传图片
     *
     * @param url
     * @param file
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> uploadImage(String url, File file, Class<T> tClass) {
        // The whole file becomes the request body, with media type image/jpg.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg; charset=utf-8"), file);
        return apiService.uploadImage(url, requestBody).compose(norTransformer(tClass));
    }

    /**
     * 上传图片
     *
     * @param url
     * @param file
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> uploadImage(String url, File file, List<MultipartBody.Part> diy, Class<T> tClass) {
        // Sends the file body together with the extra multipart parts in diy.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg; charset=utf-8"), file);
        return apiService.uploadImage(url, fileBody, diy).compose(norTransformer(tClass));
    }

    /**
     * 上传图片 Call
     *
     * @param url
     * @param file
     * @param diy
     * @return
     */
    public Call<ResponseBody> uploadImageCall(String url, File file, List<MultipartBody.Part> diy) {
        // Returns an unstarted Retrofit Call outside the Rx pipeline. No thread switch or
        // ApiErrFunc applies, and the caller must execute or enqueue it.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg; charset=utf-8"), file);
        return apiService.uploadImageCall(url, fileBody, diy);
    }

    /**
     * 上传图片
     *
     * @param url
     * @param requestBody
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> uploadImage(String url, RequestBody requestBody, Class<T> tClass) {
        // Uploads a caller-built body and parses the response to tClass.
        return apiService.uploadImage(url, requestBody).compose(norTransformer(tClass));
    }


    /**
     * 上传音频
     *
     * @param url
     * @param file
     * @param diy
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> uploadAudio(String url, File file, List<MultipartBody.Part> diy, Class<T> tClass) {
        // Same as the multipart image upload, but the file is labelled audio/aac.
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/aac; charset=utf-8"), file);
        return apiService.uploadAudio(url, fileBody, diy).compose(norTransformer(tClass));
    }

    /**
     * 上传文件
     *
     * @param url
     * @param map
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> Observable<T> uploadFiles(String url, Map<String, RequestBody> map, Class<T> tClass) {
        // Each map entry is a separate, ready-made body handed to the service.
        return apiService.uploadFiles(url, map).compose(norTransformer(tClass));
    }

    /**
     * Collects OkHttp and Retrofit settings. Interceptors, proxy and timeouts go into
     * okHttpBuilder as soon as they are set. The converter, call adapter, call factory and
     * connection pool are held in fields until build().
     */
    public static final class Builder {
        public String baseUrl;
        public OkHttpClient.Builder okHttpBuilder;
        public Retrofit.Builder retrofitBuilder;
        public Converter.Factory converterFactory;
        public CallAdapter.Factory callAdapterFactory;
        public HostnameVerifier hostnameVerifier;
        public SSLSocketFactory sslSocketFactory;
        public ConnectionPool connectionPool;
        public okhttp3.Call.Factory callFactory;

        /**
         * 请求入口
         *
         * @param context
         */

        public Builder(Context context) {
            // Side effect: replaces the shared static context used by SingleSignInterceptor, so
            // the most recently created Builder decides which context it gets.
            ApiManage.context = context.getApplicationContext();
            this.okHttpBuilder = new OkHttpClient.Builder();
            this.retrofitBuilder = new Retrofit.Builder();
        }

        /**
         * 设置基地址
         *
         * @param baseUrl
         * @return ApiManagerBuilder
         */
        public final Builder baseUrl(String baseUrl) {
            // Null is rejected here. An empty string is accepted, but build() then leaves the base
            // URL unset.
            this.baseUrl = ApiManage.checkNotNull(baseUrl, "baseUrl == null");
            return this;
        }


        /**
         * 设置请求头的参数
         *
         * @param headers
         * @return ApiManagerBuilder
         */
        public final Builder headers(Map<String, Object> headers) {
            // Each call adds another header interceptor. Interceptors added before build() run
            // ahead of the sign and logging interceptors that build() appends.
            okHttpBuilder.addInterceptor(new HeadersInterceptor(headers));
            return this;
        }

        /**
         * 设置参数的参数
         *
         * @param parameters
         * @return ApiManagerBuilder
         */
        public final Builder parameters(final Map<String, Object> parameters) {
            // Each value is added to the request URL as a query parameter on every request; null
            // values are left out.
            okHttpBuilder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Starts from the request's current URL, so existing query parameters stay and
                    // a name already present is appended again, not replaced. For example, ?page=1
                    // with parameters page=2 becomes ?page=1&page=2.
                    HttpUrl.Builder url = chain.request().url().newBuilder();
                    if (parameters != null) {
                        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    }
                    return chain.proceed(chain.request().newBuilder().url(url.build()).build());
                }
            });
            return this;
        }

        /**
         * 设置连接的连接时间
         */
        public final Builder connectTimeout(int connectTimeout) {
            // The int-only overloads read the value as seconds.
            return connectTimeout(connectTimeout, TimeUnit.SECONDS);
        }

        public final Builder connectTimeout(int connectTimeout, TimeUnit timeUnit) {
            // Any value from 0 upward is passed to OkHttp, which treats 0 as no timeout. A
            // negative value falls back to 60 seconds, so connectTimeout(-5) gives 60 s.
            if (connectTimeout > -1) {
                okHttpBuilder.connectTimeout(connectTimeout, timeUnit);
            } else {
                okHttpBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            }

            return this;
        }

        /**
         * 设置读取数据的时间
         */
        public final Builder readTimeout(int readTimeout) {
            return readTimeout(readTimeout, TimeUnit.SECONDS);
        }


        public final Builder readTimeout(int readTimeout, TimeUnit timeUnit) {
            // Same rule as connectTimeout: from 0 upward is used as given, and a negative value
            // becomes 60 seconds.
            if (readTimeout > -1) {
                okHttpBuilder.readTimeout(readTimeout, timeUnit);
            } else {
                okHttpBuilder.readTimeout(60L, TimeUnit.SECONDS);
            }
            return this;

        }

        /**
         * 设置写出数据的时间
         */
        public final Builder writeTimeout(int writeTimeout) {
            return writeTimeout(writeTimeout, TimeUnit.SECONDS);
        }

        public final Builder writeTimeout(int writeTimeout, TimeUnit timeUnit) {
            // Same rule as connectTimeout: from 0 upward is used as given, and a negative value
            // becomes 60 seconds.
            if (writeTimeout > -1) {
                okHttpBuilder.writeTimeout(writeTimeout, timeUnit);
            } else {
                okHttpBuilder.writeTimeout(60L, TimeUnit.SECONDS);
            }
            return this;
        }

        public final Builder converterFactory(Converter.Factory converterFactory) {
            // Null leaves the Gson default to be chosen in build().
            this.converterFactory = converterFactory;
            return this;
        }

        public final Builder callAdapterFactory(CallAdapter.Factory callAdapterFactory) {
            // Null leaves the RxJava2 default to be chosen in build().
            this.callAdapterFactory = callAdapterFactory;
            return this;
        }

        public final Builder client(OkHttpClient okHttpClient) {
            retrofitBuilder.client(ApiManage.checkNotNull(okHttpClient, "client == null"));
            return this;
        }

        public final Builder interceptor(Interceptor interceptor) {
            // Added as an application interceptor, in the order of the calls.
            okHttpBuilder.addInterceptor(ApiManage.checkNotNull(interceptor, "interceptor == null"));
            return this;
        }

        public final Builder networkInterceptor(Interceptor interceptor) {
            // Network interceptors run for each network call OkHttp makes, after its own retry and
            // redirect handling.
            okHttpBuilder.addNetworkInterceptor(ApiManage.checkNotNull(interceptor, "interceptor == null"));
            return this;
        }

        /**
         * post开启gzip压缩，
         *
         * @return
         */
        public final Builder postGzipInterceptor() {
            // Adds GzipRequestInterceptor as an ordinary application interceptor.
            return interceptor(new GzipRequestInterceptor());
        }

        public final Builder proxy(Proxy proxy) {
            okHttpBuilder.proxy(ApiManage.checkNotNull(proxy, "proxy == null"));
            return this;
        }

        public final Builder callFactory(okhttp3.Call.Factory factory) {
            // Applied to Retrofit in build() only when it has been set.
            this.callFactory = ApiManage.checkNotNull(factory, "factory == null");
            return this;
        }

        public final Builder connectionPool(ConnectionPool connectionPool) {
            if (connectionPool == null) throw new NullPointerException("connectionPool == null");
            // Used in build() in place of the default pool.
            this.connectionPool = connectionPool;
            return this;
        }

        public final Builder SSLSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public final Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public final Retrofit build() {
            if (okHttpBuilder == null) {
                throw new IllegalStateException("okHttpBuilder required.");
            }
            if (retrofitBuilder == null) {
                throw new IllegalStateException("retrofitBuilder required.");
            }
            // An empty or unset baseUrl is not applied, and Retrofit's own build then throws
            // because it requires a base URL.
            if (!TextUtils.isEmpty(baseUrl)) {
                retrofitBuilder.baseUrl(baseUrl);
            }
            // Defaults are written back into the fields, so after build() the Builder holds the
            // factories that were actually used.
            if (converterFactory == null) {
                converterFactory = GsonConverterFactory.create();
            }
            retrofitBuilder.addConverterFactory(converterFactory);
            if (callAdapterFactory == null) {
                callAdapterFactory = RxJava2CallAdapterFactory.create();
            }
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
            if (callFactory != null) {
                retrofitBuilder.callFactory(callFactory);
            }


            // Appended after any interceptor added through headers, parameters or interceptor, so
            // those run first. A second build() on the same Builder would add this interceptor and
            // the logging interceptor again.
            okHttpBuilder.addInterceptor(new SingleSignInterceptor(context));
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            //log打印级别，决定了log显示的细节 设置打印的信息
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // At level NONE the logging interceptor passes calls through without printing
            // anything.
            okHttpBuilder.addInterceptor(logInterceptor);
            if (connectionPool == null) {
                connectionPool = new ConnectionPool(5, 8L, TimeUnit.SECONDS);//最多5个空闲连接，保活8秒
            }
            // The pool, either given or default, is applied just before the client is built.
            okHttpBuilder.connectionPool(connectionPool);
            OkHttpClient okHttpClient = okHttpBuilder.build();
            // The finished OkHttpClient is set as Retrofit's client as the last step before
            // Retrofit is built.
            retrofitBuilder.client(okHttpClient);
            return retrofitBuilder.build();
        }
    }

    /**
     * Creating a Builder also resets the shared static context.
     */
    public static Builder newBuilder(Context con) {
        return new Builder(con);
    }

    /**
     * 统一转换为主子线程转换
     *
     * @param tClass
     * @param <T>
     * @return
     */
    private <T> ObservableTransformer<ResponseBody, T> norTransformer(final Class<T> tClass) {
        return new ObservableTransformer<ResponseBody, T>() {

            @Override
            public ObservableSource<T> apply(Observable<ResponseBody> upstream) {
                // ApiFunc comes after observeOn, so the body is read and parsed on the main thread
                // while the request itself runs on io. Errors from any step are passed to
                // ApiErrFunc.
                return upstream.subscribeOn(Schedulers.io())//在io线程中请求网络
                        .unsubscribeOn(Schedulers.io())//在io线程中取消订阅
                        .observeOn(AndroidSchedulers.mainThread())//回调主线程中处理
                        .map(new ApiFunc<T>(tClass))
                        .onErrorResumeNext(new ApiErrFunc<T>());
            }

        };
    }

    /**
     * 统一转换为主子线程转换 适用于无DATA节点
     *
     * @param type
     * @param <T>
     * @return
     */
    private <T> ObservableTransformer<ResponseBody, T> norTransformerCopy(final Type type) {
        return new ObservableTransformer<ResponseBody, T>() {

            @Override
            public ObservableSource<T> apply(Observable<ResponseBody> upstream) {
                // ApiFuncCopy parses the body to the given type on the main thread, and DataFunc
                // then flat-maps the parsed value to the emitted T. ApiErrFunc catches failures
                // from either step.
                return upstream.subscribeOn(Schedulers.io())//在io线程中请求网络
                        .unsubscribeOn(Schedulers.io())//在io线程中取消订阅
                        .observeOn(AndroidSchedulers.mainThread())//回调主线程中处理
                        .map(new ApiFuncCopy<T>(type))
                        .flatMap(new DataFunc<T>())
                        .onErrorResumeNext(new ApiErrFunc<T>());
            }

        };
    }

    /**
     * Returns an unstarted Call for a JSON post. No Rx threading or error mapping applies, and the
     * caller must execute or enqueue it.
     */
    public Call<ResponseBody> bodyCall(String url, String jsonParame, Map<String, Object> diy) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParame);
        return apiService.postJsonCall(url, requestBody, diy);
    }
}

/*
 * Runs track-detail and track-list network queries off the main thread and delivers their results
 * on it. Each query is submitted to a pool of three worker threads. The task first checks network
 * availability, then sends the request and wraps the reply, and in both cases posts the listener
 * call to a Handler bound to the main Looper. A null listener is replaced with a no-op, so callers
 * may omit it. TrackQueryHolder keeps one shared instance, created when that class is first used.
 */
package app.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.route.response.ApiResponse;
import app.route.response.ErrorResponse;
import app.route.response.LocationResponse;
import app.route.response.ResultListener;
import app.route.response.RouteRequest;
import app.route.response.RouteResponse;
import app.route.response.TrackRequest;

import app.sdk.core.internal.util.ErrorFactory;
import app.sdk.core.internal.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 轨迹纠偏/查询请求代理类。
 */
public final class TrackQueryDelegate {

  /** 固定大小的线程池 */
  public ExecutorService executor = null;

  /**
   * Bound to the main Looper, so every listener callback runs on the UI thread whichever pool
   * thread finished the work.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  /** 空实现监听器，用于防止监听器为空 */
  public NoOpResultListener defaultListener = new NoOpResultListener();

  /**
   * Ignores all three callbacks; used when a caller passes no listener, so the tasks need no null
   * check before calling back.
   */
  public static final class NoOpResultListener implements ResultListener {

    @Override
    public final void onRouteResult(RouteResponse response) {
      // no works
    }

    @Override
    public final void onLocationResult(LocationResponse response) {
      // no works
    }

    @Override
    public final void onError(ErrorResponse response) {
      // no works
    }
  }

  /** 类级内部类，也就是静态的成员式内部类 */
  public static final class TrackQueryHolder {

    /**
     * Created when the holder class is first initialised, which the JVM does once and
     * thread-safely; the public constructor still allows other instances.
     */
    public static TrackQueryDelegate instance = new TrackQueryDelegate();
  }

  public TrackQueryDelegate() {
    // At most three queries run at once; further ones wait in the pool's queue. All workers share
    // one thread name.
    executor =
        Executors.newFixedThreadPool(
            3,
            new ThreadFactory() {
              @Override
              public final Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                thread.setName("AMapTrackQueryDelegateThread");
                return thread;
              }
            });
  }

  /**
   * 轨迹纠偏请求
   *
   * @param context 上下文
   * @param request 轨迹纠偏请求
   * @param mode 请求模式
   * @param listener 结果监听器，为空时使用空实现监听器
   */
  public final void queryDetail(
      final Context context,
      final TrackRequest request,
      final int mode,
      final ResultListener listener) {
    executor.execute(
        new Runnable() {

          @Override
          public final void run() {
            final ResultListener resultListener = listener != null ? listener : defaultListener;

            // Without a network the request is skipped and an error LocationResponse is posted
            // instead, so the listener still gets a callback.
            if (!NetworkUtil.isAvailable(context)) {
              // 检查网络
              mainHandler.post(
                  new Runnable() {
                    public final void run() {
                      resultListener.onLocationResult(
                          new LocationResponse(ErrorFactory.createErrorResponse()));
                    }
                  });
              return;
            }
            // Runs synchronously on the pool thread, so only the final post touches the main
            // thread.
            final ApiResponse response = NetworkUtil.request(context, request, mode);
            final LocationResponse locationResponse = new LocationResponse(response);
            mainHandler.post(
                new Runnable() {

                  @Override
                  public final void run() {
                    resultListener.onLocationResult(locationResponse);
                  }
                });
          }
        });
  }

  /**
   * 轨迹查询请求
   *
   * @param context 上下文
   * @param request 轨迹查询请求
   * @param mode 请求模式
   * @param listener 结果监听器，为空时使用空实现监听器
   */
  public final void queryList(
      final Context context,
      final RouteRequest request,
      final int mode,
      final ResultListener listener) {
    executor.execute(
        new Runnable() {

          @Override
          public final void run() {
            // Same flow as queryDetail, but results are wrapped in RouteResponse and delivered
            // through onRouteResult.
            final ResultListener resultListener = listener != null ? listener : defaultListener;

            if (!NetworkUtil.isAvailable(context)) {
              // 检查网络
              mainHandler.post(
                  new Runnable() {

                    @Override
                    public final void run() {
                      resultListener.onRouteResult(
                          new RouteResponse(ErrorFactory.createErrorResponse()));
                    }
                  });
              return;
            }
            final ApiResponse response = NetworkUtil.request(context, request, mode);
            final RouteResponse routeResponse = new RouteResponse(response);
            mainHandler.post(
                new Runnable() {
                  public final void run() {
                    resultListener.onRouteResult(routeResponse);
                  }
                });
          }
        });
  }
}

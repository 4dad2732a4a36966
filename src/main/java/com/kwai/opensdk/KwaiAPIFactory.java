/*
 * Acts as the static entry point of the SDK and holds all state as static fields, so there is one
 * shared state per process. The init overloads must run first: they store the application context,
 * restore the saved open-service token and game token from preferences, and set up the config,
 * time and foreground tracking. Methods that call checkInitState, such as createKwaiAPI, throw
 * until init has run. Login results arrive through onOauthLogin, onGetGameToken and
 * onLoginSuccessAndReport, and onLogoff wipes them. Handlers are held weakly, and listener lists
 * are handed out for other code to iterate.
 */
package com.kwai.opensdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.AppForegroundStatusTracker;
import com.kwai.common.KwaiOauthManager;
import com.kwai.common.LocalServerTimeManager;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.log.DebugLog;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.log.IDebugLog;
import com.kwai.common.internal.web.IWebViewClientProxy;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.common.login.GameToken;
import com.kwai.common.login.ILoginHandler;
import com.kwai.common.login.LoginResponse;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Factory class for {@link IKwaiAPI}
 */
public final class KwaiAPIFactory {
  private static final String TAG = "KwaiAPIFactory";
  /**
   * IKwaiAPI 的实现类名
   */
  private static final String CLASS_IKWAIAPI = "com.kwai.opensdk.KwaiAPIV2";
  /**
   * Application context set by init; it stays null until then, and checkInitState treats null as
   * "not initialized".
   */
  private static Context context;
  /**
   * Starts as true and is overwritten by the debug flag passed to init.
   */
  private static boolean debug = true;
  public static final String CHANNEL_NAME = "kwai";

  /**
   * Created lazily by createKwaiAPI and reused after that; it stays null while reflective creation
   * fails.
   */
  private static IKwaiAPI sIKwaiAPI;
  /**
   * Restored from preferences in init, replaced in onOauthLogin and set to null in onLogoff.
   */
  private static String openServiceToken;
  /**
   * Kept only in memory: init does not restore it, so it reads false after a process restart until
   * onLoginSuccessAndReport runs again.
   */
  private static boolean sLogin;
  public static String sWelcomeMessage = "";

  /**
   * These weak references do not keep a handler alive, so a getter can return null once the
   * registered object has been garbage collected.
   */
  private static WeakReference<ILoginHandler> loginHandlerWeakReference;
  private static WeakReference<IBindHandler> bindHandlerWeakReference;
  private static WeakReference<ILiveHandler> liveHandlerWeakReference;
  /**
   * Copy-on-write, so iterating the list returned by getClientLoginListenerList does not fail if a
   * listener registers or unregisters during the iteration.
   */
  private static List<ILoginListener> clientLoginListenerList = new CopyOnWriteArrayList<>();
  private static List<IBindListener> clientBindListenerList = new ArrayList<>(1);
  private static List<ILiveInfoListener> clientLiveListenerList = new ArrayList<>(1);
  private static List<IWatchLiveListener> clientWatchListenerList = new ArrayList<>(1);
  private static boolean touristAllow;

  /**
   * 创建一个负责与快手对接的接口实现类对象。
   *
   * @return 返回一个对应的 {@link IKwaiAPI}
   */
  public static IKwaiAPI createKwaiAPI() {
    // Throws IllegalStateException if init has not run yet.
    checkInitState();

    // A failed attempt leaves the field null, so the next call tries again and this call returns
    // null.
    if (sIKwaiAPI == null) {
      try {
        // The implementation is looked up by name at runtime, so a missing class becomes a logged
        // exception here instead of a link error.
        Class<?> clazz = Class.forName(CLASS_IKWAIAPI);
        Object obj = clazz.newInstance();
        // If the loaded class does not implement IKwaiAPI, nothing is stored or initialized and
        // the method returns null.
        if (obj instanceof IKwaiAPI) {
          sIKwaiAPI = (IKwaiAPI) obj;
          sIKwaiAPI.init(context);
        }
      } catch (Exception e) {
        Flog.e(TAG, Log.getStackTraceString(e));
      }
    }

    return sIKwaiAPI;
  }

  private KwaiAPIFactory() {
  }

  public static boolean isTouristAllow() {
    return touristAllow;
  }

  /**
   * Same as the full init with hasChange false and no app log.
   */
  public static void init(Application app, String appId, boolean touristAllow, boolean debug,
                          GlobalConfigListener globalConfigListener) {
    init(app, appId, touristAllow, debug, false, null, globalConfigListener);
  }


  /**
   * Same as the full init with no app log.
   */
  public static void init(Application app, String appId, boolean touristAllow, boolean debug,
                          boolean hasChange, GlobalConfigListener globalConfigListener) {
    init(app, appId, touristAllow, debug, hasChange, null, globalConfigListener);
  }

  /**
   *
   * @param touristAllow 是否支持游客登陆，根据产品需求进行设置
   * @param debug 是否debug （测试）
   * @param hasChange 是否更换了环境
   */
  public static void init(Application app, String appId, boolean touristAllow, boolean debug,
                          boolean hasChange, IDebugLog appLog, GlobalConfigListener globalConfigListener) {
    //优先设置log
    DebugLog.setAppLog(appLog);
    KwaiAPIFactory.debug = debug;
    KwaiAPIFactory.touristAllow = touristAllow;
    // Stores the application context rather than the Application itself, so it lives as long as
    // the process.
    context = app.getApplicationContext();
    // Reads the token saved by onOauthLogin under the "kwai" channel, which lets a restart keep
    // the token.
    openServiceToken = PreferenceUtil.getOpenSToken(context, CHANNEL_NAME);
    //设置gameToken到用户握手类中
    KwaiUserDispatcher.getInstance().handleGameToken(PreferenceUtil.getGameToken(context, CHANNEL_NAME));
    //设置是否更换了环境
    CommonConfig.getInstance().setHasChange(hasChange);
    app.registerActivityLifecycleCallbacks(AppForegroundStatusTracker.getInstance());
    LocalServerTimeManager.getInstance().init(app);
    //设备全局参数的监听事件
    CommonConfigManager.setGlobalConfigListener(globalConfigListener);
    // 更新老用户的refresh token
    PreferenceUtil.hotfixOldVersionRefreshToken(context, CHANNEL_NAME);
  }

  public static boolean iSDebug() {
    return debug;
  }

  public static String getAppId() {
    return CommonConfig.getInstance().getAppId();
  }

  public static String getOpenServiceToken() {
    return openServiceToken;
  }

  public static GameToken getGameToken() {
    return KwaiUserDispatcher.getInstance().getLoginGameToken();
  }

  /**
   * Requires init, because the check needs the stored context.
   */
  public static int getKwaiAppSupportAPILevel() {
    checkInitState();
    return KwaiOauthManager.getKwaiAppSupportAPILevel(context);
  }

  public static Context getContext() {
    return context;
  }

  public static void setLoginHandler(ILoginHandler iLoginHandler) {
    // A null argument clears the current reference instead of replacing it; the field stays set,
    // and getLoginHandler then returns null.
    if (iLoginHandler == null) {
      if (loginHandlerWeakReference != null) {
        loginHandlerWeakReference.clear();
      }
    } else {
      loginHandlerWeakReference = new WeakReference<>(iLoginHandler);
    }
  }

  public static void setLiveHandler(ILiveHandler iLiveHandler) {
    if (iLiveHandler == null) {
      if (liveHandlerWeakReference != null) {
        liveHandlerWeakReference.clear();
      }
    } else {
      liveHandlerWeakReference = new WeakReference<>(iLiveHandler);
    }
  }

  public static void setBindHandler(IBindHandler iBindHandler) {
    if (iBindHandler == null) {
      if (bindHandlerWeakReference != null) {
        bindHandlerWeakReference.clear();
      }
    } else {
      bindHandlerWeakReference = new WeakReference<>(iBindHandler);
    }
  }

  /**
   * Returns null when no handler was set, when it was cleared with null, or when it was collected.
   */
  public static IBindHandler getBindHandler() {
    if (bindHandlerWeakReference != null) {
      return bindHandlerWeakReference.get();
    }
    return null;
  }

  public static ILoginHandler getLoginHandler() {
    if (loginHandlerWeakReference != null) {
      return loginHandlerWeakReference.get();
    }
    return null;
  }

  public static ILiveHandler getLiveHandler() {
    if (liveHandlerWeakReference != null) {
      return liveHandlerWeakReference.get();
    }
    return null;
  }

  /**
   * Only the context is checked, so any state that init sets is treated as present once the
   * context exists.
   */
  private static void checkInitState() {
    if (context == null) {
      throw new IllegalStateException("Kwai API must be initialized first when launching the app.");
    }
  }

  public static boolean validateApp() {
    checkInitState();
    return KwaiOauthManager.validateApp(context);
  }

  public static boolean isKwaiAppInstalled() {
    checkInitState();
    return KwaiOauthManager.isKwaiAppInstalled(context);
  }

  public static boolean isLogin() {
    return sLogin;
  }

  /**
   * True only when a game token exists and it is a tourist or a stand-alone token; with no token
   * it is false.
   */
  public static boolean isTouristLogin() {
    return KwaiUserDispatcher.getInstance().getLoginGameToken() != null &&
        (KwaiUserDispatcher.getInstance().getLoginGameToken().isTourist() ||
            KwaiUserDispatcher.getInstance().getLoginGameToken().isStandAlone());
  }

  public static void onOauthLogin(LoginResponse response) {
    // A null response is ignored. Otherwise the token is kept in memory and saved with its secret,
    // so the next init restores it.
    if (response != null) {
      openServiceToken = response.getOpenSToken();
      PreferenceUtil.save(context, CHANNEL_NAME, response.getOpenSToken(), response.getOpenSecret());
    }
  }

  /**
   * 标记为已登录。
   */
  public static void onLoginSuccessAndReport() {
      // The only place that sets the flag true; onLogoff sets it false.
      sLogin = true;
  }

  public static void onGetGameToken(GameToken gameTokenInput) {
    // A null token, or one with an empty token string or game id, is dropped without changing the
    // dispatcher or storage.
    if (gameTokenInput == null ||
        TextUtils.isEmpty(gameTokenInput.getGameToken()) ||
        TextUtils.isEmpty(gameTokenInput.getGameId())) {
      return;
    }
    KwaiUserDispatcher.getInstance().handleGameToken(gameTokenInput);
    //从配置中获取scope
    gameTokenInput.setScope(CommonConfig.getInstance().getLoginScope());
    PreferenceUtil.saveGameToken(context, gameTokenInput, CHANNEL_NAME);
  }

  /**
   * 登出监听
   */
  public static void onLogoff() {
    // Memory state is reset first, then the saved channel data is cleared, so a later init finds
    // nothing to restore.
    sLogin = false;
    openServiceToken = null;
    KwaiUserDispatcher.getInstance().cleanUserInfoWhenLogoff();
    LiveGameUserManager.getInstance().setGameToken((GameToken) null);
    PreferenceUtil.clear(context, CHANNEL_NAME);
  }

  /**
   * 注册一个用于接收快手登陆成功回调的监听器
   *
   * @param loginListener 监听器实例。
   */
  public static synchronized void registerLoginListener(ILoginListener loginListener) {
    // Null is ignored, and a listener already in the list (by equals) is not added twice, so each
    // one is called once per event.
    if (loginListener == null) {
      return;
    }

    if (clientLoginListenerList.contains(loginListener)) {
      return;
    }
    clientLoginListenerList.add(loginListener);
  }

  /**
   * 解除一个用于接收快手登陆成功的监听器
   *
   * @param loginListener 需要用于接收回调的监听器实例。
   */
  public static synchronized void unRegisterLoginListener(ILoginListener loginListener) {
    if (loginListener == null) {
      return;
    }
    // Removing a listener that was never registered has no effect.
    clientLoginListenerList.remove(loginListener);
  }

  /**
   * 注册一个用于接收快手绑定成功回调的监听器
   */
  public static synchronized void registerBindListener(IBindListener bindListener) {
    if (bindListener == null) {
      return;
    }

    if (clientBindListenerList.contains(bindListener)) {
      return;
    }
    clientBindListenerList.add(bindListener);
  }

  /**
   * 解除一个用于接收快手绑定的监听器
   */
  public static synchronized void unRegisterBindListener(IBindListener bindListener) {
    if (bindListener == null) {
      return;
    }
    clientBindListenerList.remove(bindListener);
  }

  /**
   * 注册一个用于接收直播开播/停播时的监听器，
   * 不需要时调用 {@link #unRegisterLiveListener(ILiveInfoListener)}
   *
   * @param liveListener liveListener 监听器实例。
   */
  public static synchronized void registerLiveListener(ILiveInfoListener liveListener) {
    if (liveListener == null) {
      return;
    }

    if (clientLiveListenerList.contains(liveListener)) {
      return;
    }
    clientLiveListenerList.add(liveListener);
  }

  /**
   * 解除一个用于接收直播开播/停播时的监听器
   *
   * @param liveListener 需要用于接收回调的监听器实例。
   */
  public static synchronized void unRegisterLiveListener(ILiveInfoListener liveListener) {
    if (liveListener == null) {
      return;
    }
    clientLiveListenerList.remove(liveListener);
  }

  /**
   * 注册一个用于接收快手观看直播回调的监听器
   *
   * @param watchLiveListener 监听器实例。
   */
  public static synchronized void registerWatchLiveListener(IWatchLiveListener watchLiveListener) {
    if (watchLiveListener == null) {
      return;
    }

    if (clientWatchListenerList.contains(watchLiveListener)) {
      return;
    }
    clientWatchListenerList.add(watchLiveListener);
  }

  /**
   * 解除一个用于接收快手观看直播回调的监听器
   */
  public static synchronized void unRegisterWatchLiveListener(IWatchLiveListener watchLiveListener) {
    if (watchLiveListener == null) {
      return;
    }
    clientWatchListenerList.remove(watchLiveListener);
  }

  public static void registerWebViewClientProxy(IWebViewClientProxy proxy){
    CommonConfigManager.setWebViewClientProxy(proxy);
  }

  /**
   * Returns the list itself rather than a copy, so callers see later registrations.
   */
  public static List<ILoginListener> getClientLoginListenerList() {
    return clientLoginListenerList;
  }

  public static List<IBindListener> getClientBindListenerList() {
    return clientBindListenerList;
  }

  public static List<ILiveInfoListener> getLiveAccountListenerList() {
    return clientLiveListenerList;
  }

  public static List<IWatchLiveListener> getClientWatchListenerList() {
    return clientWatchListenerList;
  }

  public static void setWelcomeMessage(String welcomeMessage) {
    sWelcomeMessage = welcomeMessage;
  }

  public static String getVersion() {
    // Returns a constant, so it works before init.
    return "1.0.4.3-channel-stable-b7b0cd07d82.b7b0cd07d82";
  }
}

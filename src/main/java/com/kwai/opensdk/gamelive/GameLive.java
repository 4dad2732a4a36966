/*
 * A process-wide singleton that runs a streamer's live broadcast, posting most of its work to a
 * main-looper Handler so it runs on the UI thread in posting order. init stores the context and
 * config, registers a connectivity receiver and creates a LogManager; setAccountInfo supplies
 * credentials. startLive checks state, creates a LivePartnerPushSession, chooses a push type and
 * requests a push config, then starts either the screen-capture service or the surface-view
 * capture controller, depending on the RecordMethod it picked. Callbacks go through a proxy to
 * whichever GameLiveListener was set last. The expected order is init, account info, startLive,
 * then pause or resume, stopLive and cleanSession.
 */
package com.kwai.opensdk.gamelive;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveGameUserManager;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.RecordDataInfo;
import com.kwai.opensdk.gamelive.data.RecordMethod;
import com.kwai.opensdk.gamelive.facerecognition.KwaiFaceRecognitionManager;
import com.kwai.opensdk.gamelive.live.ApiListener;
import com.kwai.opensdk.gamelive.live.ConnectionTester;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.live.PushTypeChooser;
import com.kwai.opensdk.gamelive.live.gift.GiftStore;
import com.kwai.opensdk.gamelive.log.LogManager;
import com.kwai.opensdk.gamelive.network.GameLiveRequest;
import com.kwai.opensdk.gamelive.network.MethodToUrl;
import com.kwai.opensdk.gamelive.recordscreen.CaptureViewController;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.opensdk.gamelive.service.LiveStreamService;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * GameLive类，包含主播直播流程的处理.
 */
@SuppressWarnings("unused")
public class GameLive {
  private static final String TAG = "GameLive";
  Context mContext;//应用上下文.
  AccountInfo mAccountInfo;//用户信息
  RecordDataInfo mRecordDataInfo;// 直播所需的数据
  LivePartnerPushSession mSession;//直播会话
  GameLiveConfig mGameLiveConfig;//直播配置信息
  /**
   * Created eagerly when the class loads; getInstance always returns this object, and the
   * constructor is protected so outside code goes through getInstance.
   */
  protected static GameLive sInstance = new GameLive();
  private LogManager mLogManager;
  /**
   * Null until the first init; it also acts as the guard that stops a later init from registering
   * a second receiver.
   */
  private BroadcastReceiver mConnReceiver;
  // 直播帧率,默认为10
  private int mFps = 10;
  /**
   * getLiveListener always returns this proxy, so the null checks in front of its calls always
   * pass. startLive, resumeLive and setGameLiveListener swap the listener inside it, and
   * cleanSession sets that listener to null.
   */
  private MyGameLiveListenerProxy myGameLiveListenerProxy = new MyGameLiveListenerProxy();
  /**
   * Non-null only on the screen-capture path, from the push-config callback until stopLive.
   * stopLive uses its presence to choose between stopping the service and stopping the session,
   * and onActivityResult ignores results while it is null or released.
   */
  ServiceHelper mServiceHelper;
  /**
   * Bound to the main looper, so every runnable posted here runs on the UI thread in the order it
   * was posted. For example, a stopLive followed by cleanSession stops the session before the
   * reference is cleared.
   */
  Handler mHandler = new Handler(Looper.getMainLooper());

  /**
   * Stays empty until initWhenUserLogin copies the current game user id.
   */
  private String mAppUserId = "";

  /**
   * 是否需要刷新账号信息，如果通过AccountInfo方式登录，需要在去检测服务器
   */
  boolean needRefreshAccountInfo;

  /**
   * Written by setNeedToast and public; this class does not read it.
   */
  public boolean mNeedToast = true;

  /**
   * 记录录屏的intent，供service使用
   */
  private Intent mRecordIntent;

  protected GameLive() {
  }

  public static GameLive getInstance() {
    return sInstance;
  }

  /**
   * Wraps the arguments in an anonymous GameLiveConfig whose getRecordType returns null, so
   * startLive picks the capture method from the API level and the listener's views. Each call
   * replaces mContext and starts a fresh RecordDataInfo, which drops any method chosen before.
   */
  @Deprecated
  public void init(final Context context,
                   final int gameId,
                   final String appName,
                   final String appVersion,
                   final int versionCode) {
    mContext = context;
    mRecordDataInfo = new RecordDataInfo();

    mGameLiveConfig = new GameLiveConfig() {

      @Override
      public int getGameId() {
        return gameId;
      }

      @Override
      public String getAppName() {
        return appName;
      }

      @Override
      public String getAppVersion() {
        return appVersion;
      }

      @Override
      public int getAppVersionCode() {
        return versionCode;
      }

      @Override
      public String getRecordType() {
        return null;
      }

      @Override
      public String getLogDir() {
        // Appending "" turns the external storage directory File into its path string.
        return Environment.getExternalStorageDirectory() + "";
      }
    };

    // The filter is built on every call, but it is used only when the receiver does not exist yet.
    IntentFilter filterConn = new IntentFilter();
    filterConn.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Only the first init call registers the receiver, on the application context. Network
    // changes are forwarded to ConnectionTester.
    if (mConnReceiver == null) {
      mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
          ConnectionTester.getInstance().onNetworkTypeChange();
        }

      };
      context.getApplicationContext().registerReceiver(mConnReceiver, filterConn);
    }


    // Only the first init creates the LogManager; later calls keep it even if they pass a
    // different context.
    if (mLogManager == null) {
      mLogManager = new LogManager(context);
    }
  }

  /**
   * Same steps as the deprecated init, except the caller supplies the config. Its getRecordType
   * decides the capture method in startLive: "0" means screen capture on API 21 or later, "1"
   * means surface-view capture.
   */
  public void init(final Context context,  GameLiveConfig gameLiveConfig) {
    mContext = context;
    mRecordDataInfo = new RecordDataInfo();
    mGameLiveConfig = gameLiveConfig;

    IntentFilter filterConn = new IntentFilter();
    filterConn.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Only the first call registers the receiver, as in the deprecated init.
    if (mConnReceiver == null) {
      mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
          ConnectionTester.getInstance().onNetworkTypeChange();
        }

      };
      context.getApplicationContext().registerReceiver(mConnReceiver, filterConn);
    }

    if (mLogManager == null) {
      mLogManager = new LogManager(context);
    }
  }

  /**
   * 在用户已经完成登录的时候调用
   */
  public void initWhenUserLogin() {
    // A failure in the hardware-encode check is only logged, so the user id below is still read.
    try {
      HardwareEncodeCompatibilityTool.startCheck(GameLive.getInstance().getContext());
    } catch (Exception e) {
      Flog.e(TAG, Log.getStackTraceString(e));
    }
    mAppUserId = LiveSettingView.getCurrentGameUserId();
  }

  public Context getContext() {
    return mContext;
  }

  /**
   * @param ssecurity    app从服务器获取
   * @param serviceToken app从服务器获取
   */
  public void setAccountInfo(String uid, String ssecurity, String serviceToken) {
    // Delegates with empty icon and name. Only serviceToken and ssecurity are checked there.
    setAccountInfo(uid, ssecurity, serviceToken, "", "");
  }

  /**
   * @param ssecurity    app从服务器获取
   * @param serviceToken app从服务器获取
   * @deprecated 设置游戏直播需要用到的账号
   */
  @Deprecated
  public void setAccountInfo(String uid, String ssecurity, String serviceToken,
                             String userIcon, String userName) {
    // Both tokens must be non-empty, or the current account stays as it was; uid is not checked.
    if (TextUtils.isEmpty(serviceToken) || TextUtils.isEmpty(ssecurity)) {
      Log.e(TAG, "set account info cancel , serviceToken or ssecurity is empty");
      return;
    }
    AccountInfo accountInfo = new AccountInfo();
    accountInfo.setUserIcon(userIcon);
    accountInfo.setUserName(userName);
    accountInfo.setUid(uid);
    accountInfo.setSsecurity(ssecurity);
    accountInfo.setServiceToken(serviceToken);
    mAccountInfo = accountInfo;
    HardwareEncodeCompatibilityTool.startCheck(GameLive.getInstance().getContext());
    // While this flag is true, startLive fails with code 101. Only setAccountInfo(LiveInfo) clears
    // it.
    needRefreshAccountInfo = true;
  }


  /**
   * 设置直播账号
   *
   * @param liveInfo 直播所需账号信息
   */
  public void setAccountInfo(LiveInfo liveInfo) {
    // A null LiveInfo leaves the account and the flag unchanged and notifies no listener.
    if (liveInfo == null) {
      Log.e(TAG, "set account info cancel , liveInfo is null");
      return;
    }

    AccountInfo accountInfo = new AccountInfo();
    accountInfo.setUserIcon(liveInfo.getUserIcon());
    accountInfo.setUserName(liveInfo.getUserName());
    accountInfo.setUid(liveInfo.getUserId());
    accountInfo.setSsecurity(liveInfo.getSsecurity());
    accountInfo.setServiceToken(liveInfo.getServiceToken());
    mAccountInfo = accountInfo;
    HardwareEncodeCompatibilityTool.startCheck(GameLive.getInstance().getContext());
    KwaiFaceRecognitionManager.getInstance().setLiveInfo(liveInfo);
    // Credentials from a LiveInfo count as already checked, so startLive may go ahead with them.
    needRefreshAccountInfo = false;
    //设置直播账号的liveInfo
    LiveGameUserManager.getInstance().setLiveInfo(liveInfo);
    // Each registered account listener is told of success synchronously on the caller's thread,
    // after the account and face-recognition state are set.
    List<ILiveInfoListener> liveAccountListenerList = KwaiOpenLiveSdk.getLiveAccountListenerList();
    if (null != liveAccountListenerList && liveAccountListenerList.size() > 0) {
      for (ILiveInfoListener liveAccountListener : liveAccountListenerList) {
        liveAccountListener.onSuccess(liveInfo);
      }
    }
  }

  /**
   * 当获取账户信息失败时回调
   *
   * @param errorCode 错误code
   * @param errorMsg  错误信息
   */
  public void onAccountInfoFail(int errorCode, String errorMsg) {
    // Sends the failure to the same listener list as the success path; the stored account is not
    // touched.
    List<ILiveInfoListener> liveAccountListenerList = KwaiOpenLiveSdk.getLiveAccountListenerList();
    if (null != liveAccountListenerList && liveAccountListenerList.size() > 0) {
      for (ILiveInfoListener liveAccountListener : liveAccountListenerList) {
        liveAccountListener.onFail(errorCode, errorMsg);
      }
    }
  }

  /**
   * 获取直播配置基本信息
   */
  public GameLiveConfig getConfig() {
    return this.mGameLiveConfig;
  }

  /**
   * 日志管理
   */
  public LogManager getLogManager() {
    return mLogManager;
  }

  /**
   * 开始直播
   *
   * @param isLandscape 是否为横屏
   */
  public void startLive(final Activity activity,
                        final boolean isLandscape,
                        final GameLiveListener gameLiveListener) {
    // Posted because showing the settings UI has to happen on the main thread; the call itself
    // returns at once.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LiveUIController.showLiveSetting(activity, isLandscape, gameLiveListener);
      }
    });
  }

  /**
   * Once face recognition succeeds, the start is retried. This goes through the settings view if
   * it is showing, or else by calling startLive again with the same cover, caption, orientation,
   * quality and listener.
   */
  private void setFaceRecognitionListener(final Activity context,
                                          final File coverFile,
                                          final String caption,
                                          final boolean isLandscape,
                                          final boolean isHD,
                                          final GameLiveListener gameLiveListener) {
    KwaiFaceRecognitionManager.getInstance().setOnFaceRecognitionListener(new KwaiFaceRecognitionManager.KwaiFaceRecognitionListener() {
      @Override
      public void onValidated() {
        LiveSettingView settingView = LiveUIController.getController().getSettingView();
        if (settingView != null) {
          settingView.reStartLiveImpl();
        } else {
          startLive(context, coverFile, caption, isLandscape, isHD, gameLiveListener);
        }
      }
    });

  }


  /**
   * 开始直播
   *
   * @param coverFile   直播封面
   * @param caption     标题
   * @param isLandscape 是否为横屏
   */
  public void startLive(final Activity context,
                        final File coverFile,
                        final String caption,
                        final boolean isLandscape,
                        final boolean isHD,
                        final GameLiveListener gameLiveListener) {
    // A first check on the caller's thread. The posted runnable checks again, because the session
    // may change before it runs.
    if (isPalying()) {
      LiveUIController.getController().hideLoading();
      if (getLiveListener() != null) {
        getLiveListener().onLiveStartFail("1102", "trying start live or have living");
      }
      return;
    }
    // Set before any check, so a later face-recognition success can retry even if this attempt
    // fails.
    setFaceRecognitionListener(context,coverFile, caption, isLandscape, isHD, gameLiveListener);

    // The start event is logged only when no settings view is showing, so a retry through the
    // settings view is not counted again.
    if(LiveUIController.getController().getSettingView()==null){
      Statics.logAllinLiveEvent("allin_sdk_start_live");
    }

    // Example: with recordType "0" on API 19, method stays null and the fallback runs. Since the
    // API is below 21, at least one of the four listener sources must be non-null, or the call
    // fails with 106. With recordType "1", surface capture is used on any API. With a null
    // listener, no method is chosen here and mRecordDataInfo keeps its current method.
    if (gameLiveListener != null) {
      RecordMethod method = null;
      if (mGameLiveConfig != null && mGameLiveConfig.getRecordType() != null) {

        if ("0".equals(mGameLiveConfig.getRecordType())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          method = RecordMethod.CAPTURE_SCREEN;
        } else if ("1".equals(mGameLiveConfig.getRecordType())) {
          method = RecordMethod.CAPTURE_SURFACE_VIEW;
        }
      }

      if (method != null) {
        mRecordDataInfo.setMethod(method);
      } else {// 未设置方式，按原来的判断处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // android API 21以上
          mRecordDataInfo.setMethod(RecordMethod.CAPTURE_SCREEN);
        } else {
          if (gameLiveListener.getFrameBufferData() != null
                  || gameLiveListener.getGLSurfaceView() != null
                  || gameLiveListener.getSurfaceViewAndRanderHandler() != null
                  || gameLiveListener.getViewRootWithoutSurfaceView() != null) {
            mRecordDataInfo.setMethod(RecordMethod.CAPTURE_SURFACE_VIEW);
          } else {
            gameLiveListener.onLiveStartFail("106", "no set live view or android api not support");
            return;
          }
        }
      }
    }
    // The proxy is pointed at the new listener before onUserClickLiveStart, so that callback
    // reaches it.
    myGameLiveListenerProxy.setGameLiveListener(gameLiveListener);

    myGameLiveListenerProxy.onUserClickLiveStart();
    // 保存上次选择的横竖屏及清晰度设置
    PreferenceUtil.setLivePartnerLandscape(context, isLandscape);
    // Stored with the landscape choice before the checks below, so both are saved even if the
    // start then fails.
    PreferenceUtil.setLivePartnerHD(context, isHD);


    // On the main thread, checks run in this order and the first failure returns: already playing
    // 1102, no init 100, missing or unverified account 101, no audio permission 107, unusable
    // cover 109.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LiveUIController.getController().hideLoading();
        if (isPalying()) {
          if (getLiveListener() != null) {
            getLiveListener().onLiveStartFail("1102", "trying start live or have living");
          }
          return;
        }
        if (mContext == null) {
          if (getLiveListener() != null) {
            getLiveListener().onLiveStartFail("100", "not init sdk,please init sdk first step");
          }
          return;
        }
        // A null account means neither setAccountInfo form succeeded. needRefreshAccountInfo means
        // only the token form was used.
        if (mAccountInfo == null || needRefreshAccountInfo) {
          if (getLiveListener() != null) {
            getLiveListener().onLiveStartFail("101",
                    "you should request live permission,and set live info to sdk");
          }
          return;
        }

        if (!checkPermission()) {
          if (getLiveListener() != null) {
            getLiveListener().onLiveStartFail("107", " you have no record permission");
          }
          return;
        }
        if (!checkCover(coverFile)) {
          if (getLiveListener() != null) {
            getLiveListener().onLiveStartFail("109", " you have no file ");
          }
          return;
        }
        // Replaces any earlier session reference. From now on isPalying and stopLive act on this
        // one.
        mSession = new LivePartnerPushSession(context.getApplicationContext(), false);
        LiveUIController.getController().showLoading();
        // Asynchronous. Each stage posts back to the main handler and checks mSession again, so a
        // cleanSession in between cancels the rest.
        mSession.choosePushType(new PushTypeChooser.Listener() {
          @Override
          public void onSuccess() {
            mHandler.post(new Runnable() {
              @Override
              public void run() {
                // A null session here means cleanSession ran while the push type was being chosen.
                // The loading indicator is hidden and nothing else happens.
                if (mSession == null) {
                  LiveUIController.getController().hideLoading();
                  return;
                }
                // The game id comes from the config given to init, so init must have run before
                // this point.
                mSession.requestStartPush(caption, coverFile, isLandscape, mGameLiveConfig.getGameId()
                        , new ApiListener<QLivePushConfig>() {
                  @Override
                  public void onSuccess(final QLivePushConfig t) {
                    // Hidden on the callback's own thread; the capture start below is posted again
                    // to the main thread.
                    LiveUIController.getController().hideLoading();
                    mHandler.post(new Runnable() {
                      @Override
                      public void run() {
                        if (mSession == null) {
                          return;
                        }
                        // The screen-capture service gets the push config, the cover path, the
                        // session's push type and whatever Intent saveRecordIntent last stored,
                        // which may be null.
                        if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SCREEN)) {
                          mServiceHelper = new ServiceHelper();
                          mServiceHelper.startService(context, t, coverFile.getAbsolutePath(), mSession.getType(), getRecordIntent());
                        } else if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SURFACE_VIEW)) {
                          // On the surface-view path no service helper is created, so stopLive
                          // will stop the session directly.
                          CaptureViewController.getInstance().init(t, mSession);
                        }
                      }
                    });
                  }

                  @Override
                  public void onError(final String code, final String msg) {
                    LiveUIController.getController().hideLoading();
                    if (getLiveListener() != null) {
                      // Known HTTP codes are turned into live error code and message pairs;
                      // unknown ones (null pair) are passed through as received.
                      Pair<String, String> stringStringPair = LiveUtil.httpErrorCodeToLiveErrorCode(code);
                      if (stringStringPair != null) {
                        getLiveListener().onLiveStartFail(stringStringPair.first, stringStringPair.second);
                      } else {
                        getLiveListener().onLiveStartFail(code, msg);
                      }
                    }
                    // A failed push request also tears the session down through the posted stop
                    // path.
                    stopLive();
                  }
                });
              }
            });
          }

          @Override
          public void onError(final String code, final String msg) {
            Log.d("GameLiveError", "code" + code + "," + msg);
            LiveUIController.getController().hideLoading();
            if (getLiveListener() != null) {
              // The face-recognition manager decides from the code whether it takes over the
              // failure. While it does, isPalying reports false, and stopping waits for its stop
              // listener instead of happening now.
              KwaiFaceRecognitionManager.getInstance().setProxyLiveStartFailCallback(code);
              if (KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback()) {
                KwaiFaceRecognitionManager.getInstance().setKwaiLiveStopListener(new KwaiFaceRecognitionManager.KwaiLiveStopListener() {
                  @Override
                  public void onStop() {
                    stopLive();
                  }
                });
              }
              Pair<String, String> stringStringPair = LiveUtil.httpErrorCodeToLiveErrorCode(code);
              if (stringStringPair != null) {
                getLiveListener().onLiveStartFail(stringStringPair.first, stringStringPair.second);
              } else {
                getLiveListener().onLiveStartFail(code, msg);
              }
            }
            // If face recognition did not take over, the session is stopped right away.
            if (!KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback()) {
              stopLive();
            }
          }
        });
      }
    });
  }

  /**
   * True only when there is a session with an adapter whose status is START_PUSH, and face
   * recognition is not holding a failed start.
   */
  final boolean isPalying() {
    return mSession != null && mSession.getAryaAdapter() != null
            && mSession.getStatus() == LivePartnerPushSession.Status.START_PUSH
            && !KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback();
  }

  /**
   * 检查封面文件是否存在且可读
   */
  final boolean checkCover(File coverFile) {
    // Rejects null, a missing path, a directory or an unreadable file.
    if (coverFile == null || !coverFile.exists() || !coverFile.isFile()
            || !coverFile.canRead()) {
      return false;
    }
    return true;

  }


  final boolean checkPermission() {
    // Only microphone permission is checked here. Screen-capture consent arrives later through
    // onActivityResult with request code 1000.
    return PermissionUtil.checkPermission(GameLive.getInstance().getContext(), Manifest.permission.RECORD_AUDIO);
  }

  /**
   * 结束直播
   */
  public void stopLive() {

    // The stop event and the barrage close run even with no session. closeBarrage posts its own
    // runnable, which runs after this one ends.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        Statics.logAllinLiveEvent("allin_sdk_end_live");
        GameLive.this.closeBarrage();
        if (mSession == null) {
          return;
        }

        // A local copy of the session. mSession stays set until cleanSession, so isPalying can
        // still be true after this stop.
        LivePartnerPushSession sessionBeakUp = mSession;
        // Screen capture stops through its service, which is then unbound against the SDK main
        // activity; surface capture stops the session itself. mSession is not cleared here;
        // cleanSession does that.
        if (mServiceHelper !=null) {
          // The service is stopped before unbinding. Unbinding uses the SDK main activity, not the
          // activity that started the live.
          mServiceHelper.stop();
          unbindService(KwaiGameSDK.getMainActivity());
        } else sessionBeakUp.stop();

        // Cleared so a later onActivityResult is ignored and the next stop takes the session path
        // unless a new service starts.
        mServiceHelper = null;

      }
    });
  }

  /**
   * Posted after any pending stop, so that stop still sees the session. Afterwards isPalying is
   * false, pending push callbacks stop early, and the proxy forwards to no listener.
   */
  public void cleanSession() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mSession = null;
        myGameLiveListenerProxy.setGameLiveListener(null);
      }
    });
  }

  /**
   * 恢复直播状态
   */
  public void resumeLive(final GameLiveListener gameLiveListener) {
    // Does nothing without a session. Otherwise it rebinds the listener, restores the UI and
    // resumes whichever controller matches the recorded method.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (mSession != null) {
          myGameLiveListenerProxy.setGameLiveListener(gameLiveListener);
          LiveUIController.onResume();
          getRecordController().resume();
        }
      }
    });
  }

  /**
   * 暂停直播
   */
  public void pauseLive() {
    // Only the recording controller is paused; the UI and listener are left as they are.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (mSession != null) {
          getRecordController().pause();
        }
      }
    });
  }

  /**
   * 请求权限后的回调
   */
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Forwarded only while the settings view exists; otherwise the result is dropped.
    LiveSettingView settingView = LiveUIController.getController().getSettingView();
    if (settingView != null) {
      settingView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

  }

  /**
   * 启动Activity后的回调
   *
   * @param requestCode 请求码
   * @param resultCode  result码
   * @param data        数据
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LiveSettingView settingView = LiveUIController.getController().getSettingView();
    if (settingView != null) {
      settingView.onActivityResult(requestCode, resultCode, data);
    }
    // After the settings view has its turn, screen-capture consent is handled. A grant needs no
    // action here, and a refusal reports 104 and stops the live.
    onActivityResult(requestCode, resultCode, data, new LiveStreamService.CaptureScreenListener() {
      @Override
      public void onGrantPermission() {

      }

      @Override
      public void onUserCancel() {
        if (getLiveListener() != null) {
          getLiveListener().onLiveStartFail("104", " can not live ,you should grant record permission ");
        }
        stopLive();
      }
    });

  }

  public void onActivityResult(int requestCode, int resultCode, Intent data, LiveStreamService.CaptureScreenListener listener) {
    // Ignored unless a screen-capture service helper is active. Only request code 1000 is handled,
    // and any result other than RESULT_OK counts as a cancel.
    if (mServiceHelper == null || mServiceHelper.isRelease()) {
      return;
    }
    if (requestCode == 1000) {
      if (resultCode == Activity.RESULT_OK && listener != null) {
        listener.onGrantPermission();
      } else {
        if (listener != null) {
          listener.onUserCancel();
        }
      }
    }

  }

  /**
   * 获取对应录屏方式的实例
   */
  public IRecordController getRecordController() {

    // Chosen by the method recorded in startLive; null is returned when neither capture method is
    // set.
    if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SCREEN)) {
      return LiveStreamService.getInstance();
    } else if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SURFACE_VIEW)) {
      return CaptureViewController.getInstance();
    }

    return null;

  }

  /**
   * 根据giftId获取礼物信息
   *
   * @param giftId 礼物id
   */
  public Gift getGiftByGiftId(Integer giftId) {
    // Looked up in the shared GiftStore, so it does not depend on an active session.
    return GiftStore.getInstance().getGift(giftId);
  }

  /**
   * 获取所有弹幕
   *
   * @return 所有弹幕集合
   */
  public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
    // Goes through getRecordController, so it reads the queue kept by the current capture method.
    return getRecordController().getAllFeedMessages();
  }

  /**
   * 获取所有礼物
   *
   * @return 所有礼物集合
   */
  public List<GiftMessage> getAllGiftMessages() {
    return getRecordController().getAllGiftMessages();
  }

  /**
   * 获取直播监听
   */
  public GameLiveListener getLiveListener() {
    return myGameLiveListenerProxy;
  }

  /**
   * 开启麦克风
   */
  public boolean openMicrophone() {
    // openMicrophone passes 0 and closeMicrophone passes 1. Both return false and change nothing
    // when there is no session or no adapter yet.
    if (mSession != null && mSession.getAryaAdapter() != null) {
      mSession.getAryaAdapter().getArya().setMuteMicrophone(0);
      return true;
    }
    return false;

  }

  /**
   * 关闭麦克风
   */
  public boolean closeMicrophone() {
    if (mSession != null && mSession.getAryaAdapter() != null) {
      mSession.getAryaAdapter().getArya().setMuteMicrophone(1);
      return true;
    }
    return false;
  }

  /**
   * 设置录制帧率，范围为10-30
   *
   * @param fps 帧率
   */
  public boolean setRecordFps(int fps) {
    // The range includes both ends: 10 and 30 are accepted, while 9 or 31 return false and keep
    // the previous rate.
    if (fps < 10 || fps > 30) {
      return false;
    }
    mFps = fps;
    return true;
  }

  public void showBarrage() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        // Every barrage call below is posted to the main thread, so they run in the order they
        // were called, after any work already queued.
        LiveUIController.showBarrage();
      }
    });
  }

  public void showBarrageSmall(){
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LiveUIController.getController().showSmall();
      }
    });
  }

  public void showBarrageNormal(){
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LiveUIController.getController().showNormal();
      }
    });
  }

  public void closeBarrage() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LiveUIController.closeBarrage();
      }
    });
  }

  /**
   * 一定要调用,需要放在Activity中
   */
  public void onConfigurationChanged(final Configuration newConfig) {
    // Posted, so the UI controller handles the new configuration on the main thread after pending
    // work.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LiveUIController.onConfigurationChanged(newConfig);
      }
    });
  }

  /**
   * Replaces the listener the proxy forwards to, without touching the session.
   */
  public void setGameLiveListener(GameLiveListener gameLiveListener) {
    myGameLiveListenerProxy.setGameLiveListener(gameLiveListener);
  }

  public int getAppVersionCode() {
    // These config getters read mGameLiveConfig directly, so init must have been called first.
    return mGameLiveConfig.getAppVersionCode();
  }

  public String getAppName() {
    return mGameLiveConfig.getAppName();
  }

  public int getFps() {
    return mFps;
  }

  public void setStagingEnv(boolean isStaging) {
    // A static flag in MethodToUrl, so the choice applies to every request built after the call.
    MethodToUrl.stagingEnv = isStaging;
  }

  public void setNeedToast(boolean isNeed) {
    mNeedToast = isNeed;
  }

  public boolean stagingEnv() {
    return MethodToUrl.stagingEnv;
  }

  public String getAppUserId() {
    return mAppUserId;
  }

  public String getAppVersion() {
    return mGameLiveConfig.getAppVersion();
  }

  public AccountInfo getAccountInfo() {
    return mAccountInfo;
  }

  public Handler getHandler() {
    return mHandler;
  }

  public void saveRecordIntent(Intent intent) {
    // Kept until replaced, and handed to the screen-capture service when a live starts on that
    // path.
    this.mRecordIntent = intent;
  }

  public Intent getRecordIntent() {
    return mRecordIntent;
  }

  public LivePartnerPushSession getSession() {
    return mSession;
  }

  /**
   * 发送游戏直播请求
   *
   * @return 请求是否已执行
   */
  public boolean sendGameLiveRequest(final Activity activity, String gameId, String gameToken) {
    // Returns false on the caller's thread if the request cannot be sent; otherwise it returns
    // execute's result.
    CoreRequest request = new GameLiveRequest(gameId, gameToken);
    return sendRequest(activity, request);
  }

  /**
   * App validation runs only when the request asks for it. On failure the request is told first
   * and then false is returned, before the package name is set.
   */
  private boolean sendRequest(Activity activity, CoreRequest request) {
    if (request == null) {
      return false; // 这里按理不会出现这个问题
    }

    // 验证app是否有效
    if (request.needValidateApp() && !KwaiAPIFactory.validateApp()) {
      request.onValidateAppError();
      return false;
    }

    request.setPackageName(activity.getPackageName());

    return request.execute(activity);
  }

  /**
   * 多账号登录情况下切换直播游戏账号
   *
   * @param gameId   游戏id
   */
  public void changeLiveUser(Activity activity, String gameId, String gameToken) {
    // Builds the request with the extra true argument and sends it the same way as
    // sendGameLiveRequest, ignoring the result.
    CoreRequest request = new GameLiveRequest(gameId, gameToken, true);
    sendRequest(activity, request);
  }

  public void unbindService(Activity activity) {
    // Does nothing once stopLive has cleared the helper.
    if (mServiceHelper != null) {
      mServiceHelper.unbindService(activity);
    }

  }


}

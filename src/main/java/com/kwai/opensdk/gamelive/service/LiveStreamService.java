/*
 * Runs a foreground Android service that turns a screen-capture permission result into a live
 * broadcast. onStartCommand reads the cached intent extras, gets a MediaProjection and a
 * QLivePushConfig, and builds a LivePartnerPushSession. It then wires the long-connection
 * controller to that session and starts the watchers poll. start() feeds captured screen frames
 * into the Arya engine and begins a CDN or origin push. stop(), or the projection's own stop
 * callback, releases the capturer and controllers, nulls the shared fields and ends the service,
 * while the static sInstance exposes the running service as an IRecordController.
 */
package com.kwai.opensdk.gamelive.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ILiveStreamerService;
import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.data.Race;
import com.kwai.opensdk.gamelive.live.LiveInstantViewsController;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.live.LiveStreamInfoDelegate;
import com.kwai.opensdk.gamelive.live.gift.GiftStore;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.opensdk.gamelive.ui.LiveWatchersController;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.GL.TextureBuffer;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.observers.AryaQosObserver;
import com.kwai.video.arya.videocapture.AryaVideoCapturer;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamService extends Service implements IRecordController {

  @Deprecated
  public static final int MEDIA_PROJECTION_REQUEST_CODE = 1000;

  /**
   * The KEY_ constants name the intent extras and bundle entries this service and its callers
   * exchange; only KEY_RESULT_DATA, KEY_LIVE_PUSH_CONFIG and KEY_PUSH_TYPE are read in this class.
   */
  public static final String KEY_PUSH_END_CONFIG = "push_end_config";

  public static final String KEY_PUSH_TYPE = "pushType";

  public static final String KEY_LIVE_PUSH_CONFIG = "livePushConfig";

  public static final String KEY_BACKGROUND_IMAGE = "background_image";

  public static final String KEY_LOG_URL = "logurl";

  public static final String KEY_SHOW_LIVE_TOO_LONG_TOAST = "show_live_too_long_toast";

  public static final String KEY_LIVE_STREAM_ID = "live_stream_id";

  /**
   * Holds the screen-capture permission result Intent, which onStartCommand passes with RESULT_OK
   * to getMediaProjection.
   */
  public static final String KEY_RESULT_DATA = "key_result_data";



  private static final String TAG = "LiveStreamService";

  /**
   * Set in onCreate, cleared in onDestroy and in MediaProjectionCallback.onStop, so getInstance
   * falls back to a no-op controller once either has run.
   */
  private static IRecordController sInstance;

  /**
   * A clone of the first start intent's extras; later intents do not replace it while the field is
   * non-null.
   */
  private Bundle mCachedArgs;
  private MediaProjection mMediaProjection;
  private QLivePushConfig mLivePushConfig;
  private Context mContext;
  private MediaProjectionCallback mCallback;
  private Intent mData;
  private LiveInstantViewsController mLiveInstantViewsController;
  private MediaProjectionManager mProjectionManager;
  private LivePartnerPushSession mPushSession;
  private LiveWatchersController mLiveWatchersController;
  private AryaVideoCapturer mCapturer;


  /**
   * Creates the controller once but calls start() on every call. The provider returns null until
   * projection, config and session are all set, so polling after stop() clears them gets no stream
   * id.
   */
  private void initWatchersController() {
    if (mLiveWatchersController == null) {
      mLiveWatchersController = new LiveWatchersController(new LiveWatchersController.LiveWatchersProvider() {
        @Override
        public String getLiveStreamId() {
          if (mMediaProjection == null || mLivePushConfig == null || mPushSession == null) {
            return null;
          }
          return mLivePushConfig.getLiveStreamId();
        }
      });
    }
    mLiveWatchersController.start();
  }

  /**
   * The listener routes long-connection events into the push session and the game listener; every
   * session call is null-checked because stop() may already have cleared mPushSession.
   */
  private void prepareLiveInstantViewsController() {
    mLiveInstantViewsController.addLongConnectionListener(new LiveInstantViewsController.LongConnectionListener() {
      @Override
      public void onConnectionEstablished() {

      }

      @Override
      public void onError(Throwable t) {
        if (mPushSession != null) {
          mPushSession.handlerServerException(t);
        }
      }

      @Override
      public void onVoipSignal(LiveStreamMessages.SCVoipSignal voipSignal) {
        if (mPushSession != null) {
          mPushSession.onVoipSignal(voipSignal);
        }
      }


      @Override
      public void onFeedReceived(QLiveDataBundle data) {
        if (GameLive.getInstance().getLiveListener() != null) {
          GameLive.getInstance().getLiveListener().onReciveLiveMsg(data);
        }

      }

      @Override
      public void onWatchersLoopQuerySuccess(QLiveWatchingUsersBundle usersOnline) {
        if (mPushSession != null) {
          // The watching count from each successful poll is recorded as the session's online
          // count.
          mPushSession.getLivePushStatistics().setOnlineCountLeave(usersOnline.getWatchingCount());
        }
      }

      @Override
      public void onEnterRoomSuccess() {
        // The push session starts only after room entry succeeds, posted to the GameLive handler;
        // the null check runs inside the Runnable because the session may be gone by the time it
        // executes.
        GameLive.getInstance().getHandler().post(new Runnable() {
          @Override
          public void run() {
            if (mPushSession != null) {
              mPushSession.start();
            }
          }
        });

      }
    });
  }

  /**
   * onStartCommand calls this before mLivePushConfig is assigned, so each getter reads the config
   * at call time rather than capturing it. The delegate always reports a pusher on first room
   * entry with an empty attach value.
   */
  private void initViewController() {

    mLiveInstantViewsController = new LiveInstantViewsController(new LiveStreamInfoDelegate() {

      @Override
      public String getLiveStreamId() {
        return mLivePushConfig.getLiveStreamId();
      }

      @Override
      public List<String> getSocketHostPorts() {
        return mLivePushConfig.getSocketHostPorts();
      }

      @Override
      public Race getRace() {
        return mLivePushConfig.getRace();
      }

      @Override
      public boolean isPusher() {
        return true;
      }

      @Override
      public String getLocale() {
        return mLivePushConfig.getLocale();
      }

      @Override
      public String getExpTag() {
        return "1_a/0_a0";
      }

      @Override
      public boolean isFirstEnterRoom() {
        return true;
      }

      @Override
      public String getAttach() {
        return "";
      }

      @Override
      public Gift getGift(int giftId) {
        return GiftStore.getInstance().getGift(giftId);
      }
    });

  }


  /**
   * The signaling handler sends engine messages out through mLiveInstantViewsController, so that
   * controller must exist before this runs. QoS events are handled only when flag is 1: the JSON
   * text gets a push_start_time field, the value start() records, and is logged as an anchor QoS
   * stat package. Malformed JSON is printed and dropped.
   */
  private void prepareRecorder() {
    if (mPushSession == null) {
      return;
    }
    mPushSession.prepare(mLivePushConfig, new SignalMessageHandler() {
      @Override
      public void sendSignalMessage(byte[] message) {
        mLiveInstantViewsController.sendVoipSignal(message);
      }
    }, new AryaQosObserver() {
      @Override
      public void onQosEventUpdated(int flag, String qosEvent) {
        if (flag == 1) {
          try {
            if (mPushSession != null) {
              JSONObject jsonObject = new JSONObject(qosEvent);
              jsonObject.put("push_start_time", mPushSession.getLivePushStatistics().getLivePushStartTime());
              ClientStat.AnchorVoipQoSSliceStatEvent anchorVoipQoSSliceStatEvent = new ClientStat.AnchorVoipQoSSliceStatEvent();
              anchorVoipQoSSliceStatEvent.livePushQosInfo = jsonObject.toString();
              ClientStat.StatPackage stat = new ClientStat.StatPackage();
              stat.anchorVoipQosSliceStatEvent = anchorVoipQoSSliceStatEvent;
              GameLive.getInstance().getLogManager().logStatEvent(stat, true);
            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });


  }


  /**
   * Returns the running service, or a fresh no-op controller whose message getters return null
   * when no service is alive, so callers need not null-check the result.
   */
  @Deprecated
  public static IRecordController getInstance() {
    if (sInstance == null) {
      Log.e(TAG, "-------null service-------");
      return new IRecordController() {
        @Override
        public void start(AryaAdapter arya, LivePartnerPushSession.Type pushType, String localIp) {

        }

        @Override
        public void stop() {

        }

        @Override
        public void pause() {

        }

        @Override
        public void resume() {
        }

        @Override
        public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
          return null;
        }

        @Override
        public List<GiftMessage> getAllGiftMessages() {
          return null;
        }
      };
    }

    return sInstance;
  }

  /**
   * start() calls this with (true, false), so the capturer both disables byte-buffer output and
   * enables texture-to-byte-buffer conversion.
   */
  private AryaVideoCapturer createAryaCapture(boolean isThird, boolean enableTextureMode) {
    AryaVideoCapturer aryaVideoCapturer = new AryaVideoCapturer(GameLive.getInstance().getContext());
    if (isThird) {
      aryaVideoCapturer.setByteBufferOutputFlag(false);
    }
    if (!enableTextureMode) {
      aryaVideoCapturer.setTextureToByteBufferFlag(true);
    }
    return aryaVideoCapturer;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Binding hands out mBinder, whose only method with an effect is stop.
    return mBinder;
  }

  /**
   * Registers this instance statically and fetches the projection manager on API 21 and up. It
   * then goes foreground with a notification whose channel (API 26 and up), icon, title and text
   * come from CommonConfig.
   */
  public void onCreate() {
    super.onCreate();
    mContext = this;
    sInstance = this;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mProjectionManager = (MediaProjectionManager) getSystemService
          (Context.MEDIA_PROJECTION_SERVICE);
    }
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      builder = new Notification.Builder(this, CommonConfig.getInstance().getLiveConfig().getNotificationChannelId());
    } else {
      builder = new Notification.Builder(this);
    }
    builder.setSmallIcon(CommonConfig.getInstance().getLiveConfig().getNotificationSmallIcon())
        .setContentTitle(CommonConfig.getInstance().getLiveConfig().getNotificationContentTitle())
        .setContentText(CommonConfig.getInstance().getLiveConfig().getNotificationContentText());

    Notification notification = builder.build();
    startForeground(1, notification);
  }

  /**
   * Work happens only for a non-null intent on API 21 and up, and only while no push session
   * exists, so repeated start commands do not rebuild a running push.
   */
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (mPushSession != null) {
        return START_NOT_STICKY;
      }
      // The controller must be built before prepareRecorder, whose signaling callback sends
      // through it.
      initViewController();
      Bundle bundle = intent.getExtras();
      if (mCachedArgs == null) {
        mCachedArgs = (Bundle) bundle.clone();
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mData = mCachedArgs.getParcelable(KEY_RESULT_DATA);
        try {
          // On failure the exception is logged and mMediaProjection stays null, which the check
          // below turns into stopSelf.
          mMediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK, mData);
        } catch (Exception e) {
          Log.e(TAG, "onStartCommand", e);
        }


      }
      mLivePushConfig = (QLivePushConfig) mCachedArgs.getSerializable(KEY_LIVE_PUSH_CONFIG);
      // Without both a push config and a projection there is nothing to push, so the service stops
      // itself and no session is created.
      if (mLivePushConfig == null || mMediaProjection == null) {
        stopSelf();
        return START_NOT_STICKY;
      }

      mCallback = new MediaProjectionCallback();
      // Registered so a projection ended from outside this class triggers stop() through
      // MediaProjectionCallback.
      mMediaProjection.registerCallback(mCallback, null);

      // The push type comes from the cached extras; this service is passed both as the session's
      // context and as its record controller.
      mPushSession = new LivePartnerPushSession(
          this,
          LivePartnerPushSession.Status.START_PUSH,
          (LivePartnerPushSession.Type) mCachedArgs.getSerializable(KEY_PUSH_TYPE),
          true, this);
      // Order matters: the recorder is prepared with the config, then the connection listener is
      // attached before resume(), so events such as room entry always find a listener.
      prepareRecorder();
      prepareLiveInstantViewsController();
      mLiveInstantViewsController.resume();
      // Records the RTMP push address in the session statistics and marks the prepare phase as
      // begun.
      mPushSession.getLivePushStatistics().setPushAddress(mLivePushConfig.getPushRtmpUrl()).startPrepare();
      initWatchersController();

    }
    return START_NOT_STICKY;
  }


  /**
   * Releases the capturer and both controllers before the system destroys the service; sInstance
   * is cleared last.
   */
  public void onDestroy() {
    if (mCapturer != null) {
      mCapturer.release();
      mCapturer = null;
    }
    if (mLiveInstantViewsController != null) {
      mLiveInstantViewsController.stop();
      mLiveInstantViewsController = null;
    }
    if (mLiveWatchersController != null) {
      mLiveWatchersController.stop();
    }
    super.onDestroy();
    sInstance = null;
  }


  /**
   * Requires a live projection. Without one it tears everything down, ends the live, and reports
   * failure code 104 to the listener. Otherwise it records the start time, creates and starts the
   * capturer once, reports success, and starts the engine's stream for the given push type.
   */
  @Override
  public void start(final AryaAdapter arya, LivePartnerPushSession.Type type, String localIp) {
    Log.v("CaptureScreenController", "mCapturer 创建了" + this);
    if (mMediaProjection == null) {
      stop();
      GameLive.getInstance().stopLive();
      if (GameLive.getInstance().getLiveListener() != null) {
        StringBuilder liveCodeBuilder = new StringBuilder();
        liveCodeBuilder.append("104");
        GameLive.getInstance().getLiveListener().onLiveStartFail(liveCodeBuilder.toString(), " can not live ,you should grant record permission ");
      }
      return;
    }
    // This timestamp is what prepareRecorder adds as push_start_time to each QoS event.
    mPushSession.getLivePushStatistics().setLivePushStartTime(System.currentTimeMillis());

    // A second start() keeps the existing capturer and only re-reports success and restarts the
    // stream.
    if (mCapturer == null) {
      Log.v("CaptureScreenController", "mCapturer 创建了" + this + " caputer " + mCapturer);
      mCapturer = createAryaCapture(true, false);
      // Capture size and frame rate come from the adapter's config target width, height and fps.
      mCapturer.startScreencast(new AryaVideoCapturer.AryaVideoCapturerCallback() {

        @Override
        public void onScreencastStopped() {

        }

        @Override
        public void onRawVideo(int format, byte[] bytes, int width, int height, long timestamp, int rotation, int encodeBufId, String rois) {
          if (arya != null) {
            Arya.VideoFrameAttribute frameAttribute = new Arya.VideoFrameAttribute(format, width, height, timestamp, rotation, encodeBufId, rois, 201);
            int result = arya.getArya().inputRawVideo(bytes, frameAttribute);
            // A non-zero result means the engine did not take the frame; it is logged and the
            // frame dropped.
            if (result != 0) {
              Log.i(TAG, "Arya Demo video frame was not processed because:" + result);
            }
          }
        }

        @Override
        public void onRawVideo(TextureBuffer textureBuffer, String metaInfo) {
          if (arya != null) {
            arya.getArya().inputRawVideo(textureBuffer, metaInfo, 201);
          } else {
            // With no engine to take the texture it is released here so the buffer is not held.
            textureBuffer.release();
          }

        }
      }, mMediaProjection, arya.getAryaConfig().videoTargetWidth, arya.getAryaConfig().videoTargetHeight, arya.getAryaConfig().videoTargetFps);
    }
    if (GameLive.getInstance().getLiveListener() != null) {
      GameLive.getInstance().getLiveListener().onLiveStartSuccess();
    }
    // CDN mode pushes to the config's RTMP URL with pushOrigin false. ORIGIN mode sets pushOrigin
    // true, uses the live stream id as callId and localIp as idc. Any other type starts no stream.
    if (type == LivePartnerPushSession.Type.CDN) {
      Arya.LiveStreamParam liveStreamParam = new Arya.LiveStreamParam();
      liveStreamParam.pushOrigin = false;
      liveStreamParam.rtmpUrl = mLivePushConfig.getPushRtmpUrl();
      arya.getArya().startLiveStream(liveStreamParam);
    } else if (type == LivePartnerPushSession.Type.ORIGIN) {
      Arya.LiveStreamParam liveStreamParam = new Arya.LiveStreamParam();
      liveStreamParam.pushOrigin = true;
      liveStreamParam.callId = mLivePushConfig.getLiveStreamId();
      liveStreamParam.idc = localIp;
      arya.getArya().startLiveStream(liveStreamParam);
    }

  }


  @Override
  public void stop() {

    if (mCapturer != null) {
      mCapturer.release();
      Log.v(TAG, "capture release");
    }
    if (mLiveInstantViewsController != null) {
      mLiveInstantViewsController.stop();
    }
    if (mLiveWatchersController != null) {
      mLiveWatchersController.stop();
    }
    // The callback is unregistered before MediaProjection.stop(), so the stop does not reach
    // MediaProjectionCallback.onStop and post a second stop().
    if (mMediaProjection != null) {
      if (mCallback != null) {
        mMediaProjection.unregisterCallback(mCallback);
      }
      mMediaProjection.stop();
    }
    // Every field is nulled so getters return null, the watchers provider yields no id, and a
    // later onStartCommand no longer sees a session.
    mMediaProjection = null;
    mCallback = null;
    mProjectionManager = null;
    mLivePushConfig = null;
    mData = null;
    mLiveInstantViewsController = null;
    mPushSession = null;
    mCapturer = null;

    // Leaves the foreground state and stops the service, which leads to onDestroy.
    stopService();

  }

  public void stopService() {
    // Passing true also removes the foreground notification.
    stopForeground(true);
    stopSelf();
  }

  /**
   * Pause and resume only toggle the session's privacy image, and only while a capturer and
   * session exist; capture itself keeps running.
   */
  @Override
  public void pause() {
    if (mCapturer != null && mPushSession != null) {
      mPushSession.showPrivacyBitmap();
    }

  }

  @Override
  public void resume() {
    if (mCapturer != null && mPushSession != null) {
      mPushSession.hidePrivacyBitmap();
    }

  }

  /**
   * Returns the live controller's own queue, or null once stop() or onDestroy has cleared it.
   */
  @Override
  public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
    if (mLiveInstantViewsController != null) {
      return mLiveInstantViewsController.getLiveMessageQueue();
    } else {
      return null;
    }
  }

  @Override
  public List<GiftMessage> getAllGiftMessages() {
    // Same rule as getAllFeedMessages: the controller's gift pool, or null after teardown.
    if (mLiveInstantViewsController != null) {
      return mLiveInstantViewsController.getGiftMessagePool();
    } else {
      return null;
    }
  }


  public interface CaptureScreenListener {
    void onGrantPermission();

    void onUserCancel();
  }

  /**
   * Runs when the projection is stopped from outside this class. It unregisters itself, clears the
   * projection, posts a full stop() to the GameLive handler, and clears sInstance at once so
   * getInstance returns the no-op controller immediately.
   */
  @TargetApi(21)
  private class MediaProjectionCallback extends MediaProjection.Callback {
    @Override
    public void onStop() {
      if (mMediaProjection != null) {
        mMediaProjection.unregisterCallback(mCallback);
      }

      mMediaProjection = null;
      GameLive.getInstance().getHandler().post(new Runnable() {
        @Override
        public void run() {
          stop();
        }
      });
      sInstance = null;
    }
  }

  /**
   * Remote callers can reach only stop here, which ends the push session alone; it does not run
   * this service's stop(), so the capturer and controllers stay until that runs.
   */
  private final ILiveStreamerService.Stub mBinder = new ILiveStreamerService.Stub() {


    @Override
    public void startStream() throws RemoteException {

    }


    @Override
    public void pause() throws RemoteException {

    }

    @Override
    public void resume() throws RemoteException {

    }

    @Override
    public void stop() throws RemoteException {
      if (mPushSession != null) {
        mPushSession.stop();
      }
    }


  };
}

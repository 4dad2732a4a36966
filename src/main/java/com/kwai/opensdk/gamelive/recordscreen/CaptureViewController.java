/*
 * Captures game frames on a timer and feeds them as raw video into the Arya push pipeline, while
 * relaying long-connection events between the live room and the game. init stores the push config
 * and session, builds the instant-views controller, prepares the session and opens the long
 * connection. start(), which receives the AryaAdapter, begins the capture timer and the Arya
 * stream. Each tick uses a buffer supplied by the listener if there is one, else a SurfaceView
 * with its render handler, else a GLSurfaceView, else a plain View, and the timer thread blocks
 * until the owning thread has read or drawn the frame. GL captures go through static buffers
 * filled by catchScreenFrame and converted by grab; pause swaps in the session's privacy bitmap,
 * and stop releases all of it.
 */
package com.kwai.opensdk.gamelive.recordscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.arya.AryaConfig;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.data.Race;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.live.LiveInstantViewsController;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.live.LiveStreamInfoDelegate;
import com.kwai.opensdk.gamelive.live.gift.GiftStore;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.observers.AryaQosObserver;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureViewController implements IRecordController {
    private static final String TAG = "CaptureViewController";
    /**
     * Eagerly built singleton; all capture state lives on this one instance, plus the static GL
     * buffers further down.
     */
    private static CaptureViewController sInstance = new CaptureViewController();

    public static CaptureViewController getInstance() {
        return sInstance;
    }

    /**
     * A null session is the stopped signal: the tick cancels the timer, and the surface capture
     * paths post stop() and push nothing.
     */
    private LivePartnerPushSession mPushSession;
    private AryaAdapter mAryaAdapter;
    private QLivePushConfig mLivePushConfig;
    private Timer mTimer;
    /**
     * Cached so startTimer and stopTimer share one task. A cancelled TimerTask cannot be scheduled
     * again, so stopTimer nulls it and the next start gets a fresh one.
     */
    private TimerTask recordViewTask;
    /**
     * Output resolution from AryaConfig.checkResolution in init; it sizes mBitmap, so init must
     * run before any capture.
     */
    private Point mPoint;
    /**
     * Written by pause and resume, read on the timer thread by showPrivacyBitmap on each tick.
     */
    private boolean mIsPause;

    private Bitmap mBitmap;
    /**
     * Reused frame buffer, reallocated only when rowBytes times height changes; a 720x1280
     * ARGB_8888 bitmap needs 2880 * 1280 = 3,686,400 bytes.
     */
    private ByteBuffer mByteBuffer;
    private int mByteBuffercapacity;
    /**
     * Pixels of the session's privacy bitmap, copied once per pause and dropped on the first tick
     * after resume.
     */
    private ByteBuffer mPrivacyBitmapByteBuffer;
    /**
     * Used by request(View) to run v.draw on the main thread.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    private LiveInstantViewsController mLiveInstantViewsController;

    private CaptureViewController() {
    }

    /**
     * Returns early without a session. The signal handler forwards bytes over the long connection,
     * so mLiveInstantViewsController must already exist, which init ensures by building it first.
     */
    private void prepareRecord() {
        if (mPushSession == null) {
            return;
        }
        mPushSession.prepare(mLivePushConfig, new SignalMessageHandler() {
            @Override
            public void sendSignalMessage(byte[] bytes) {
                mLiveInstantViewsController.sendVoipSignal(bytes);
            }
        }, new AryaQosObserver() {
            @Override
            public void onQosEventUpdated(int level, String qos) {
                // Only level 1 QoS events are logged. The push start time is added to Arya's JSON
                // before it is wrapped in a stat package; malformed JSON is printed and dropped.
                if (level == 1) {
                    try {
                        if (mPushSession != null) {
                            JSONObject jsonObject = new JSONObject(qos);
                            jsonObject.put("push_start_time", mPushSession.getLivePushStatistics().getLivePushStartTime());
                            ClientStat.AnchorVoipQoSSliceStatEvent event = new ClientStat.AnchorVoipQoSSliceStatEvent();
                            event.livePushQosInfo = jsonObject.toString();
                            ClientStat.StatPackage sp = new ClientStat.StatPackage();
                            sp.anchorVoipQosSliceStatEvent = event;
                            GameLive.getInstance().getLogManager().logStatEvent(sp, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Registers the listener on the controller built in init, so it must run after that
     * construction and before resume() opens the connection.
     */
    private void prepareLiveInstantViewsController() {
        mLiveInstantViewsController.addLongConnectionListener(new LiveInstantViewsController.LongConnectionListener() {
            @Override
            public void onConnectionEstablished() {

            }

            @Override
            public void onEnterRoomSuccess() {
                // The session is started on the GameLive handler. The null check sits inside run
                // because stop() may clear the session before the post runs.
                GameLive.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPushSession != null) {
                            mPushSession.start();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                if (mPushSession != null) {
                    mPushSession.handlerServerException(throwable);
                }
            }

            @Override
            public void onFeedReceived(QLiveDataBundle bundle) {
                // Feed bundles go to the game listener when one is set, otherwise they are
                // dropped.
                if (GameLive.getInstance().getLiveListener() != null) {
                    GameLive.getInstance().getLiveListener().onReciveLiveMsg(bundle);
                }
            }

            @Override
            public void onWatchersLoopQuerySuccess(QLiveWatchingUsersBundle watchingUsersBundle) {
                if (mPushSession != null) {
                    // Each successful poll overwrites the statistic with the latest watching
                    // count.
                    mPushSession.getLivePushStatistics().setOnlineCountLeave(watchingUsersBundle.getWatchingCount());
                }

            }

            @Override
            public void onVoipSignal(LiveStreamMessages.SCVoipSignal voipSignal) {
                if (mPushSession != null) {
                    mPushSession.onVoipSignal(voipSignal);
                }
            }
        });
    }

    /**
     * Config and session are stored first because the delegate getters and prepareRecord read
     * them. onLiveStartSuccess fires once setup is done, before the room is entered or start() is
     * called.
     */
    public void init(QLivePushConfig config, LivePartnerPushSession session) {
        mLivePushConfig = config;
        mPushSession = session;
        session.setRecordController(this);
        mPoint = AryaConfig.checkResolution();
        mLiveInstantViewsController = new LiveInstantViewsController(new LiveStreamInfoDelegate() {
            @Override
            public String getAttach() {
                return "";
            }

            @Override
            public String getExpTag() {
                return "1_a/0_a0";
            }

            @Override
            public Gift getGift(int giftId) {
                return GiftStore.getInstance().getGift(giftId);
            }

            @Override
            public String getLiveStreamId() {
                return mLivePushConfig.getLiveStreamId();
            }

            @Override
            public String getLocale() {
                return mLivePushConfig.getLocale();
            }

            @Override
            public Race getRace() {
                return mLivePushConfig.getRace();
            }

            @Override
            public List<String> getSocketHostPorts() {
                return mLivePushConfig.getSocketHostPorts();
            }

            @Override
            public boolean isFirstEnterRoom() {
                return true;
            }

            @Override
            public boolean isPusher() {
                return true;
            }
        });
        // Order matters: prepareRecord needs the controller, and the listener must be registered
        // before resume() connects.
        prepareRecord();
        prepareLiveInstantViewsController();
        mLiveInstantViewsController.resume();
        // Records the RTMP URL as the push address and marks the prepare phase in the push
        // statistics.
        mPushSession.getLivePushStatistics().setPushAddress(mLivePushConfig.getPushRtmpUrl()).startPrepare();
        if (GameLive.getInstance().getLiveListener() != null) {
            GameLive.getInstance().getLiveListener().onLiveStartSuccess();
        }
    }

    /**
     * Built lazily and reused until stopTimer clears it. Each run returns early until both a
     * session and an adapter are present and a game listener exists.
     */
    public TimerTask getNewRecordTask() {
        if (recordViewTask == null) {
            recordViewTask = new TimerTask() {
                @Override
                public void run() {
                    // Cancels the timer from inside its own task once stop() has cleared the
                    // session.
                    if (mPushSession == null) {
                        stopTimer();
                        return;
                    }
                    // The adapter only arrives in start(), so ticks before that do nothing.
                    if (mAryaAdapter == null) {
                        return;
                    }
                    try {
                        GameLiveListener mGameListener = GameLive.getInstance().getLiveListener();
                        if (mGameListener == null) {
                            return;
                        }
                        BufferData bufferData = mGameListener.getFrameBufferData();
                        // A buffer with data from the listener wins, and its width and height are
                        // passed to Arya as given, with no view capture that tick.
                        if (bufferData != null && bufferData.data != null) {
                            // Timestamp in milliseconds from the monotonic nanoTime clock;
                            // 5,000,000,000 ns becomes 5000 ms.
                            mAryaAdapter.getArya().inputRawVideo(3, bufferData.data, bufferData.width, bufferData.height,
                                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
                            return;
                        }
                        // Fallback order: SurfaceView plus render handler, then GLSurfaceView,
                        // then a View without surfaces.
                        SurfaceViewAndRanderHandler handler = mGameListener.getSurfaceViewAndRanderHandler();
                        if (handler != null && handler.randerHandler != null && handler.surfaceView != null) {
                            Handler randerHandler = handler.randerHandler;
                            SurfaceView surfaceView = handler.surfaceView;
                            request(surfaceView, randerHandler);
                            return;
                        }
                        GLSurfaceView surfaceView = mGameListener.getGLSurfaceView();
                        if (surfaceView != null) {
                            request(surfaceView);
                            return;
                        }
                        View view = mGameListener.getViewRootWithoutSurfaceView();
                        if (view == null) {
                            return;
                        }
                        request(view);
                    } catch (Exception e) {
                        // Catching here keeps one failed frame from ending the task, because an
                        // uncaught exception in a TimerTask terminates its Timer thread.
                        Log.e("gamelive", e.getMessage() + "");
                    }
                }
            };
        }
        return recordViewTask;
    }

    /**
     * Does nothing while a timer exists. The period is 1000 / fps in integer milliseconds, so fps
     * 30 gives 33 ms; fps 0 throws ArithmeticException and fps above 1000 gives a period of 0,
     * which Timer.schedule rejects.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(getNewRecordTask(), 0, 1000 / GameLive.getInstance().getFps());
        }
    }

    /**
     * May run on the timer thread itself from within the task; both fields are nulled so
     * startTimer can build new ones.
     */
    private void stopTimer() {
        if (recordViewTask != null) {
            recordViewTask.cancel();
            recordViewTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 暂停的时候推送隐私图片
     */
    private boolean showPrivacyBitmap() {
        // When paused with an adapter, the privacy bitmap is pushed instead of a capture and true
        // tells the caller to skip the frame. The buffer is rowBytes times height and filled once.
        // When not paused, the cached buffer is dropped so the next pause copies the bitmap again.
        if (mIsPause && mAryaAdapter != null) {
            if (mPrivacyBitmapByteBuffer == null) {
                mPrivacyBitmapByteBuffer = ByteBuffer.allocate(mPushSession.getPrivacyBitmap().getRowBytes() * mPushSession.getPrivacyBitmap().getHeight());
                mPushSession.getPrivacyBitmap().copyPixelsToBuffer(mPrivacyBitmapByteBuffer);
            }
            mAryaAdapter.getArya().inputRawVideo(3, mPrivacyBitmapByteBuffer.array(), mPushSession.getPrivacyBitmap().getWidth(), mPushSession.getPrivacyBitmap().getHeight(),
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
            return true;
        } else if (mPrivacyBitmapByteBuffer != null) {
            mPrivacyBitmapByteBuffer.clear();
            mPrivacyBitmapByteBuffer = null;
        }
        return false;
    }

    /**
     * The timer starts before the adapter is stored; ticks in between return at the adapter check.
     * CDN pushes to the RTMP URL with pushOrigin false, and ORIGIN uses the stream id as callId
     * plus the given idc. Any other type starts the timer without starting a stream.
     */
    @Override
    public void start(AryaAdapter aryaAdapter, LivePartnerPushSession.Type type, String idc) {
        mPushSession.getLivePushStatistics().setLivePushStartTime(System.currentTimeMillis());
        startTimer();
        this.mAryaAdapter = aryaAdapter;
        if (type == LivePartnerPushSession.Type.CDN) {
            Arya.LiveStreamParam param = new Arya.LiveStreamParam();
            param.pushOrigin = false;
            param.rtmpUrl = mLivePushConfig.getPushRtmpUrl();
            aryaAdapter.getArya().startLiveStream(param);
        } else if (type == LivePartnerPushSession.Type.ORIGIN) {
            Arya.LiveStreamParam param = new Arya.LiveStreamParam();
            param.pushOrigin = true;
            param.callId = mLivePushConfig.getLiveStreamId();
            param.idc = idc;
            aryaAdapter.getArya().startLiveStream(param);
        }
    }

    /**
     * Reads GL pixels on the given render handler's thread, then scales them into mBitmap and
     * pushes them from the timer thread.
     */
    public void request(final SurfaceView view, final Handler handler) {
        if (showPrivacyBitmap()) {
            return;
        }
        // Skips the frame when the surface is not yet valid or no adapter is set.
        if (view == null || view.getHolder() == null || view.getHolder().getSurface() == null || !view.getHolder().getSurface().isValid() || mAryaAdapter == null) {
            return;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();

        // The GL buffers follow the current view size on every frame. mBitmap itself always has
        // the output resolution from mPoint.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mPoint.x, mPoint.y, Bitmap.Config.ARGB_8888);
        }
        initOpenGlBuffers(0, 0, width, height);

        // The timer thread waits until glReadPixels has run on the handler's thread, which has to
        // hold the GL context. An interrupt ends the wait, and the frame is still grabbed from
        // whatever the buffer holds.
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {

            @Override
            public void run() {
                catchScreenFrame(0, 0, width, height);
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (Exception e) {
        }

        // A session cleared during the wait means stop() ran; stop is posted to the GameLive
        // handler again and no frame is pushed.
        if (mPushSession == null) {
            GameLive.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }

        // grab returns null when dst or the pixel array is missing, and the frame is dropped.
        Bitmap bitmap = grab(0, 0, width, height, mBitmap);
        if (bitmap == null) {
            return;
        }
        mBitmap = bitmap;
        if (mBitmap == null) {
            return;
        }

        // Reallocated only when the bitmap's byte size differs from the last allocation.
        if (mByteBuffer == null || mByteBuffercapacity != mBitmap.getRowBytes() * mBitmap.getHeight()) {
            mByteBuffercapacity = mBitmap.getRowBytes() * mBitmap.getHeight();
            mByteBuffer = ByteBuffer.allocate(mByteBuffercapacity);
        }

        mBitmap.copyPixelsToBuffer(mByteBuffer);

        // The size sent is mBitmap's, meaning the mPoint output size, not the view size.
        mAryaAdapter.getArya().inputRawVideo(3, mByteBuffer.array(), mBitmap.getWidth(), mBitmap.getHeight(),
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
        // copyPixelsToBuffer advances the buffer position, so clear resets it for the next frame's
        // copy.
        mByteBuffer.clear();
    }

    /**
     * Same flow as the SurfaceView path, but queueEvent runs the pixel read on the GLSurfaceView's
     * own GL thread.
     */
    public void request(final GLSurfaceView view) {
        if (showPrivacyBitmap()) {
            return;
        }
        if (view == null || view.getHolder() == null || view.getHolder().getSurface() == null || !view.getHolder().getSurface().isValid() || mAryaAdapter == null) {
            return;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mPoint.x, mPoint.y, Bitmap.Config.ARGB_8888);
        }
        initOpenGlBuffers(0, 0, width, height);
        final CountDownLatch latch = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                catchScreenFrame(0, 0, width, height);
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (Exception e) {
        }

        if (mPushSession == null) {
            GameLive.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }
        Bitmap bitmap = grab(0, 0, width, height, mBitmap);
        if (bitmap == null) {
            return;
        }
        mBitmap = bitmap;

        if (mByteBuffer == null || mByteBuffercapacity != mBitmap.getRowBytes() * mBitmap.getHeight()) {
            mByteBuffercapacity = mBitmap.getRowBytes() * mBitmap.getHeight();
            mByteBuffer = ByteBuffer.allocate(mByteBuffercapacity);
        }
        mBitmap.copyPixelsToBuffer(mByteBuffer);
        mAryaAdapter.getArya().inputRawVideo(3, mByteBuffer.array(), mBitmap.getWidth(), mBitmap.getHeight(),
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
        mByteBuffer.clear();
    }


    /**
     * Software path: the view is drawn through a scaling canvas straight into mBitmap. With mPoint
     * 720x1280 and a 1080x1920 view, sx = sy = about 0.667.
     */
    public void request(final View v) {
        if (showPrivacyBitmap()) {
            return;
        }
        if (v == null || v.getHeight() <= 0 || v.getWidth() <= 0 || mAryaAdapter == null) {
            return;
        }
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mPoint.x, mPoint.y, Bitmap.Config.ARGB_8888);
        }
        int vw = v.getWidth();
        int vh = v.getHeight();

        float sx = mPoint.x * 1.0f / vw;
        float sy = mPoint.y * 1.0f / vh;

        if (sMatrix == null) {
            sMatrix = new Matrix();
        }
        // The scale is set again every frame, overriding whatever grab left in the shared sMatrix.
        sMatrix.setScale(sx, sy);
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        mCanvas.setBitmap(mBitmap);
        mCanvas.concat(sMatrix);
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            // v.draw runs on the main thread while the timer thread waits on the latch. mCanvas is
            // checked there because stop() can null the shared static in the meantime.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCanvas != null) {
                        v.draw(mCanvas);
                    }
                    latch.countDown();
                }
            });
            latch.await();

            // A null canvas after the wait means stop() ran, so the frame is dropped.
            if (mCanvas == null) {
                return;
            }
            Bitmap bitmap = mBitmap;
            if (bitmap == null) {
                return;
            }
            if (mPushSession == null) {
                return;
            }

            if (mByteBuffer == null || mByteBuffercapacity != mBitmap.getRowBytes() * mBitmap.getHeight()) {
                mByteBuffercapacity = mBitmap.getRowBytes() * mBitmap.getHeight();
                mByteBuffer = ByteBuffer.allocate(mByteBuffercapacity);
            }
            mBitmap.copyPixelsToBuffer(mByteBuffer);
            mAryaAdapter.getArya().inputRawVideo(3, mByteBuffer.array(), mBitmap.getWidth(), mBitmap.getHeight(),
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
            // Detaches mBitmap from the shared canvas so grab can later attach its own target.
            mCanvas.setBitmap(null);
            mByteBuffer.clear();
        } catch (Exception e) {
            // Any exception here drops the frame; an empty or null message is logged as an empty
            // string.
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    @Override
    public void pause() {
        if (mPushSession != null) {
            mIsPause = true;
        }
    }

    @Override
    public void resume() {
        if (mPushSession != null) {
            mIsPause = false;
        }
    }

    @Override
    public void stop() {
        stopTimer();
        if (mLiveInstantViewsController != null) {
            mLiveInstantViewsController.stop();
        }
        mLiveInstantViewsController = null;
        mPushSession = null;
        mAryaAdapter = null;

        if (mCanvas != null) {
            mCanvas.setBitmap(null);
            mCanvas = null;
        }

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        mByteBuffercapacity = 0;
        mIsPause = false;

        sPixelsRGBA_8888 = null;
        sLastPixels = null;

        if (sPixelsRGBA_8888_Buffer != null) {
            sPixelsRGBA_8888_Buffer.clear();
        }
        sPixelsRGBA_8888_Buffer = null;

        if (sOpenGlBitmap != null) {
            sOpenGlBitmap.recycle();
            sOpenGlBitmap = null;
        }
        sMatrix = null;
        sPaint = null;
        sOpenGlSrcR = null;
        sOpenGlDstR = null;
    }

    @Override
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        if (mLiveInstantViewsController != null) {
            return mLiveInstantViewsController.getLiveMessageQueue();
        }
        return null;
    }

    @Override
    public List<GiftMessage> getAllGiftMessages() {
        if (mLiveInstantViewsController != null) {
            return mLiveInstantViewsController.getGiftMessagePool();
        }
        return null;
    }

    //OpenGl 截图
    static int[] sPixelsRGBA_8888 = null; //glReadPixels 读出的 RGBA_8888 像素
    static IntBuffer sPixelsRGBA_8888_Buffer = null;
    static Paint sPaint;
    static Matrix sMatrix;
    /**
     * One canvas shared by request(View) and grab; each attaches its own target bitmap and
     * detaches it after drawing.
     */
    static Canvas mCanvas;
    static Bitmap sOpenGlBitmap;
    static Rect sOpenGlSrcR;
    static RectF sOpenGlDstR;
    /**
     * Holds the vertically flipped ARGB pixels that are loaded into sOpenGlBitmap.
     */
    static int[] sLastPixels = null;

    private void initOpenGlBuffers(int x, int y, int pGrabWidth, int pGrabHeight) {
        // Buffers are replaced when the width or height changes, e.g. on rotation. sLastPixels and
        // sOpenGlBitmap are sized with sPixelsRGBA_8888, so grab can index all three with the same
        // width and height; the scale and rects of the old size are dropped with them.
        if (sOpenGlBitmap == null || sOpenGlBitmap.getWidth() != pGrabWidth
                || sOpenGlBitmap.getHeight() != pGrabHeight) {
            sPixelsRGBA_8888 = new int[pGrabWidth * pGrabHeight];
            sLastPixels = new int[pGrabWidth * pGrabHeight];
            sPixelsRGBA_8888_Buffer = IntBuffer.wrap(sPixelsRGBA_8888);
            sOpenGlBitmap = Bitmap.createBitmap(pGrabWidth, pGrabHeight, Bitmap.Config.ARGB_8888);
            sMatrix = null;
            sOpenGlSrcR = null;
            sOpenGlDstR = null;
        }
    }

    /**
     * Static so it can run on whichever thread owns the GL context, whether the render handler or
     * the GLSurfaceView thread.
     */
    public static void catchScreenFrame(int srcx, int srcy, int w, int h) {
        // Returns without reading until initOpenGlBuffers has allocated the buffer.
        if (sPixelsRGBA_8888_Buffer == null) {
            return;
        }
        // glReadPixels fills the buffer bottom row first. w and h must be the same size
        // initOpenGlBuffers used, because the array holds exactly that many ints.
        GLES20.glReadPixels(srcx, srcy, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, sPixelsRGBA_8888_Buffer);
    }

    /**
     * @param width  srcRect的宽
     * @param height srcRect的高
     */
    public static Bitmap grab(int srcx, int srcy, int width, int height, Bitmap dst) {
        // Needs a destination and a filled pixel array; otherwise it returns null and the caller
        // drops the frame.
        if (dst != null && sPixelsRGBA_8888 != null && sPixelsRGBA_8888.length > 0) {
            int[] argb_8888 = Utils.convertRGBA_8888toARGB_8888(sPixelsRGBA_8888);
            for (int i = 0; i < height; i++) {//处理上下翻转
                for (int j = 0; j < width; j++) {
                    int sStart = srcy + i;
                    // Row i of the GL read goes to row height - i - 1. For width 1080 and height
                    // 1920, i = 0 and j = 5 lands at index 5 + 1919 * 1080 = 2,072,525.
                    sLastPixels[j + (height - i - 1) * width] = argb_8888[j + sStart * width];
                }
            }
            // The stride equals width, so the rows are packed with no padding.
            sOpenGlBitmap.setPixels(sLastPixels, 0, width, 0, 0, width, height);
            // The scale is worked out from the frame's sizes and kept until stop() or a size change
            // clears sMatrix. A 1080x1920 capture into a 720x1280 dst gives about 0.667 on both
            // axes. sMatrix is also used by request(View), which sets its own scale every frame.
            if (sMatrix == null) {
                sMatrix = new Matrix();
                int srcWidth = sOpenGlBitmap.getWidth();
                int srcHeight = sOpenGlBitmap.getHeight();
                if (srcWidth != dst.getWidth() || srcHeight != dst.getHeight()) {
                    float w = (float) dst.getWidth() / srcWidth;
                    float h = (float) dst.getHeight() / srcHeight;
                    sMatrix.setScale(w, h);
                }
            }
            // Source and destination rects are fixed at the frame size and are only rebuilt after
            // stop() or a size change.
            if (sOpenGlSrcR == null) {
                sOpenGlSrcR = new Rect(0, 0, width, height);
            }
            if (sOpenGlDstR == null) {
                sOpenGlDstR = new RectF(0, 0, width, height);
            }
            if (mCanvas == null) {
                mCanvas = new Canvas();
            }
            // Draws the frame through sMatrix into dst; a null sPaint draws with default settings,
            // and the canvas is detached afterwards.
            mCanvas.setBitmap(dst);
            mCanvas.concat(sMatrix);
            mCanvas.drawBitmap(sOpenGlBitmap, sOpenGlSrcR, sOpenGlDstR, sPaint);
            mCanvas.setBitmap(null);
            return dst;
        }
        return null;
    }
}

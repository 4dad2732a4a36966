/*
 * Keeps one process-wide controller that owns two barrage views, a full BarrageView and a compact
 * BarrageSmallView, and tracks which of them is current. Views are placed either in the current
 * activity through ViewManager or in an overlay window through WindowHelper, depending on overlay
 * permission and on the root view from getRootView. The static entry points delegate to the
 * singleton. mHandler runs on the main looper and forwards content, header, like and avatar
 * messages to whichever views exist. updateTopUserInfo merges watcher counts from API and feed
 * sources into header messages for that handler.
 */
package com.kwai.opensdk.gamelive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kwai.common.utils.Utils;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.ViewManager;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveErrorCode;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.MyGameLiveListenerProxy;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.gamelive.ui.util.WindowHelper;
import com.kwai.opensdk.gamelive.ui.view.BarrageSmallView;
import com.kwai.opensdk.gamelive.ui.view.BarrageView;
import com.kwai.opensdk.gamelive.ui.view.TipDialog;

import java.lang.ref.WeakReference;

public class LiveUIController {
    /**
     * The single shared instance; every static entry point goes through getController(), so all
     * fields below are process-wide state.
     */
    public static LiveUIController mController = new LiveUIController();
    private static final String TAG = "LiveUIController";

    /**
     * These are the `what` codes handled by mHandler. Senders must match the payload it casts:
     * content carries a Barrage in obj, header a display String in obj with the count in arg1,
     * like the count in arg1, and avatar a Pair in obj.
     */
    public static final int MSG_TYPE_HEADER = 1001;
    public static final int MSG_TYPE_LIKE = 1011;
    public static final int MSG_TYPE_CONTENT = 1002;
    public static final int MSG_TYPE_AVATOR = 1003;

    /**
     * Bound to the main looper so that view updates posted from any thread run on the UI thread. A
     * message that arrives while the target view is null is dropped silently.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE_CONTENT) {

                if (mBarrage != null) {
                    mBarrage.addBarrage((Barrage) msg.obj);
                }

                if (mSmallBarrage != null) {
                    mSmallBarrage.addBarrage((Barrage) msg.obj);
                }
                // Runs even when neither view exists, so DataManager still records the latest
                // barrage while nothing is shown.
                DataManager.getInstance().saveLastBarrage((Barrage) msg.obj);
            } else if (msg.what == MSG_TYPE_HEADER) {
                if (mBarrage != null) {
                    mBarrage.setHeader((String) msg.obj, String.valueOf(msg.arg1));
                }
            } else if (msg.what == MSG_TYPE_LIKE) {
                if (mBarrage != null) {
                    // A negative like count clears the displayed text instead of showing a number.
                    mBarrage.updateLikeCount(msg.arg1 >= 0 ? String.valueOf(msg.arg1) : "");
                }
            } else if (msg.what == MSG_TYPE_AVATOR) {
                if (mBarrage != null) {
                    mBarrage.setUser((Pair) msg.obj);
                }
            }
        }
    };

    public static boolean isShowUI = false;
    /**
     * Held weakly so the controller does not keep the game activity alive; read back through
     * getGameActivity and showLiveError.
     */
    public WeakReference<Activity> gameActivity;
    /**
     * Builds the dialog on GameLive's handler. It prefers the stored game activity as the context
     * and falls back to GameLive's context when that reference is unset or collected. The title
     * comes from GameLiveErrorCode for the given code.
     */
    public static void showLiveError(final String code, final String message){
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context c = null;
                if(getController().gameActivity != null && getController().gameActivity.get() != null){
                    c = getController().gameActivity.get();
                }
                if(c == null){
                    c = GameLive.getInstance().getContext();
                }
                new TipDialog.Builder(c)
                        .setTitle(GameLiveErrorCode.getErrorMsg(code))
                        .showMsg();

            }
        });
    }
    public static LiveUIController getController() {
        return mController;
    }

    public static void showLiveSetting(Activity activity, boolean rotate, GameLiveListener gameLiveListener) {
        isShowUI = true;
        getController().saveActivity(activity);
        // The cast requires GameLive's live listener to be a MyGameLiveListenerProxy;
        // RecordActivity reads the caller's listener back through the same cast when it starts the
        // live.
        MyGameLiveListenerProxy proxy = (MyGameLiveListenerProxy) GameLive.getInstance().getLiveListener();
        proxy.setGameLiveListener(gameLiveListener);
        GameLive.getInstance().setGameLiveListener(gameLiveListener);
        // Stored for RecordActivity, which passes it to startLive as the landscape flag.
        getController().isLandscape = rotate;
        LiveSettingView.show(activity);
    }

    private void saveActivity(Activity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    /**
     * The root view the barrage was last shown under, held weakly so a destroyed activity's decor
     * view can be collected.
     */
    private WeakReference<View> mWeakView;
    private BarrageView mBarrage;
    private BarrageSmallView mSmallBarrage;
    /**
     * Whichever of mBarrage or mSmallBarrage is shown. It is null before the first show and after
     * closeBarrageImpl, and onResumeImpl uses null to mean there is nothing to restore.
     */
    private View mCurrentBarrage;
    public WeakReference<LiveSettingView> settingView;

    /**
     * Does nothing until account info exists and DataManager.isStart is set.
     */
    public static void showBarrage() {

        if (!CheckUserInfo()) return;
        getController().showBarrageImpl();
    }

    private static boolean CheckUserInfo() {
        if (GameLive.getInstance().getAccountInfo() == null || !DataManager.isStart) {
            return false;
        }
        return true;
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        getController().onConfigurationChangedImpl(newConfig);
    }

    /**
     * The current view is re-shown only when its landscape flag disagrees with the new
     * orientation. showSmall or showNormal then rebuilds the layout params through addToView. Both
     * views get the new flag afterwards, so the hidden one is already correct when it is switched
     * in.
     */
    private void onConfigurationChangedImpl(Configuration configuration) {
        boolean landscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (mCurrentBarrage instanceof IBarrage) {
            if (((IBarrage) mCurrentBarrage).isLandscape() != landscape) {
                ((IBarrage) mCurrentBarrage).setLandscape(landscape);
                if (mCurrentBarrage instanceof BarrageSmallView) {
                    showSmall();
                } else if (mCurrentBarrage instanceof BarrageView) {
                    showNormal();
                }
            }
        }
        if (mSmallBarrage != null) {
            mSmallBarrage.setLandscape(landscape);
        }
        if (mBarrage != null) {
            mBarrage.setLandscape(landscape);
        }
    }

    /**
     * Set from the rotate argument of showLiveSetting.
     */
    public boolean isLandscape;

    /**
     * Dereferences the account info without a check, so callers must have passed CheckUserInfo
     * first.
     */
    private void initHeader() {
        AccountInfo accountInfo = GameLive.getInstance().getAccountInfo();
        DataManager.init(accountInfo.getUserIcon(), accountInfo.getUserName());
    }

    /**
     * Sizes are cached after the first addToView; zero means not yet computed.
     */
    private int mWidth;
    private int mHeight;
    private int mSmallWidth;
    private int mSmallHeight;

    /**
     * Sets the layout params for mCurrentBarrage, then attaches it. With a root group and no
     * overlay permission it goes into the current activity. Otherwise it is detached from the
     * activity (when a group was given) and added to the overlay window if permission is held.
     * With no group and no permission it is not attached anywhere.
     */
    private void addToView(ViewGroup group) {
        if (mCurrentBarrage == null) return;
        if(mWidth == 0 || mHeight == 0){
            mWidth = ViewUtil.getScreenWidth(GameLive.getInstance().getContext());
            mHeight = ViewUtil.getScreenHeight(GameLive.getInstance().getContext());
            // Keeps the shorter screen side as the width. For example, a 2340x1080 landscape
            // screen gives mWidth 1080, the same as in portrait.
            if (mWidth > mHeight) {
                mWidth = mHeight;
            }
            mHeight = ViewUtil.dip2px(GameLive.getInstance().getContext(), 320);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        int orientation = GameLive.getInstance().getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the height is the short side minus the status bar unless full screen.
            // For example, a 1080 short side with a 63 px status bar gives 1017.
            layoutParams.height = (mWidth - (UiUtil.isFullScreen() ? 0 : ViewUtil.getStatusBarHeight(GameLive.getInstance().getContext())));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = mHeight;
        }
        // The small view ignores the computed size and uses a fixed 240x30 dp box, inset 30.5 dp
        // from the top and 48 dp from the end.
        if (mCurrentBarrage instanceof BarrageSmallView) {
            if (mSmallHeight == 0 || mSmallWidth == 0){
                mSmallHeight = ViewUtil.dip2px(GameLive.getInstance().getContext(), 30);
                mSmallWidth = ViewUtil.dip2px(GameLive.getInstance().getContext(), 240);
            }

            layoutParams.setMargins(0, ViewUtil.dip2px(GameLive.getInstance().getContext(), 30.5f), ViewUtil.dip2px(GameLive.getInstance().getContext(), 48), 0);
            layoutParams.width = mSmallWidth;
            layoutParams.height = mSmallHeight;
        }

        mCurrentBarrage.setLayoutParams(layoutParams);
        if (group != null && !Utils.canDrawOverlays(GameLive.getInstance().getContext())
        ){
            // A parent that is not a ViewGroup means the view sits in the overlay window, so it is
            // removed from there before being placed in the activity.
            if (WindowHelper.getInstance().isAttachedToWindow(mCurrentBarrage) && !(mCurrentBarrage.getParent() instanceof ViewGroup)) {
                WindowHelper.getInstance().detachFromWindow(mCurrentBarrage, true);
            }
            ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mCurrentBarrage);
            // The fourth argument tells ViewManager whether this is the small view.
            ViewManager.getInstance().attachActivity(UiUtil.getCurrentActivity(), mCurrentBarrage, mCurrentBarrage instanceof BarrageSmallView, true);

        } else {
            if (group != null){
                ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mCurrentBarrage);
            }
            if (Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
                WindowHelper.getInstance().addToWindow(mCurrentBarrage, mCurrentBarrage instanceof BarrageSmallView);
            }
        }
    }

    /**
     * Visible with a ViewGroup parent counts as shown in an activity. Any other parent is the
     * overlay window, which counts only while overlay permission is still granted. Hidden (GONE)
     * or parentless views count as not showing.
     */
    private boolean isBarrageShowing() {
        if (mCurrentBarrage != null && mCurrentBarrage.getVisibility() == View.VISIBLE) {
            if (mCurrentBarrage.getParent() != null) {
                if (mCurrentBarrage.getParent() instanceof ViewGroup) {
                    return true;
                } else {
                    if (!Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
                        return false;
                    }
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isBarrageViewShowing() {
        return getController().isBarrageShowing();
    }

    public static void onResume() {
        getController().onResumeImpl();
    }

    /**
     * Read by getRootView to decide whether to fall back to the current activity's decor view.
     */
    private  boolean mHasRequestOverlay;

    /**
     * A barrage hidden by hideBarrageImpl or left unattached is shown again here, since GONE fails
     * isBarrageShowing.
     */
    private void onResumeImpl() {
        if (mCurrentBarrage != null && !isBarrageShowing()) {
            showBarrageImpl();
        }
    }

    public static void hideBarrage() {
        getController().hideBarrageImpl();
    }

    public static void closeBarrage() {
        getController().closeBarrageImpl();
        // WindowHelper is released only after both views have been detached by closeBarrageImpl.
        WindowHelper.getInstance().release();
    }

    /**
     * Chooses the detach path by parent type: a ViewGroup parent means an activity attachment, and
     * anything else means the overlay window. A view without a parent is left alone.
     */
    private void removeFromGroup(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            if (viewParent instanceof ViewGroup) {
                ViewManager.getInstance().detachedActivity(null, view);
            } else {
                WindowHelper.getInstance().detachFromWindow(view);
            }
        }
    }


    public void setHasRequestOverlay(boolean mHasRequestOverlay) {
        this.mHasRequestOverlay = mHasRequestOverlay;
    }

    public Handler getUIHandler() {
        return mHandler;
    }

    public void saveSettingView(LiveSettingView settingView) {
        this.settingView = new WeakReference<>(settingView);
    }

    public LiveSettingView getSettingView() {
        if (settingView != null && settingView.get() != null) {
            return settingView.get();
        }
        return null;
    }

    public void releaseSettingView() {
        settingView = null;
    }

    public Activity getGameActivity() {
        if (gameActivity != null && gameActivity.get() != null) {
            return gameActivity.get();
        }
        return null;
    }


    /**
     * Creates any missing view lazily. When the root has changed since the last show, both views
     * are removed from their old parents before addToView places the current one again.
     */
    public void showBarrageImpl() {
        View root = getRootView();
        // Whichever view is missing is created, and the header is then initialised. initHeader
        // dereferences the account info, which showBarrage checks before calling here.
        if (mBarrage == null || mSmallBarrage == null) {
            if (mBarrage == null) {
                mBarrage = new BarrageView(GameLive.getInstance().getContext());
            }
            if (mSmallBarrage == null) {
                mSmallBarrage = new BarrageSmallView(GameLive.getInstance().getContext());
            }
            initHeader();
        }
        if (root != null) {
            if (mWeakView == null) {
                mWeakView = new WeakReference<>(root);
            } else {
                if (!root.equals(mWeakView.get())) {
                    if (mBarrage != null) {
                        ViewGroup group = (ViewGroup) mBarrage.getParent();
                        if (group != null) {
                            group.removeView(mBarrage);
                        }
                    }

                    if (mSmallBarrage != null) {
                        ViewGroup group = (ViewGroup) mSmallBarrage.getParent();
                        if (group != null) {
                            group.removeView(mSmallBarrage);
                        }
                    }
                }
            }
        }

        // The first show uses the small view; after that the view chosen by showSmall or
        // showNormal is kept.
        if (mCurrentBarrage == null) {
            mCurrentBarrage = mSmallBarrage;
        }
        mCurrentBarrage.setVisibility(View.VISIBLE);
        addToView((ViewGroup) root);
    }

    /**
     * Returns the cached root while it is alive. Otherwise it returns the current activity's decor
     * view only when overlay permission was requested but not granted. A null result makes
     * addToView fall back to the overlay window.
     */
    public View getRootView() {
        if (mWeakView != null && mWeakView.get() != null) {
            return mWeakView.get();
        }

        if (mHasRequestOverlay && !UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
            //没有权限 发到当前activity
            Activity activity = UiUtil.getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                return activity.getWindow().getDecorView();
            }
            return null;
        }
        //有权限时 发送到window
        return null;
    }

    /**
     * Only hides the views; they stay attached and are reused, and onResumeImpl will show the
     * current one again.
     */
    public void hideBarrageImpl() {
        if (mBarrage != null) {
            mBarrage.setVisibility(View.GONE);
        }

        if (mSmallBarrage != null) {
            mSmallBarrage.setVisibility(View.GONE);
        }
    }

    /**
     * Closes and detaches both views and clears every reference, so the next show builds fresh
     * views and calls initHeader again.
     */
    public void closeBarrageImpl() {
        if (mBarrage != null) {
            mBarrage.close();
            removeFromGroup(mBarrage);
            mBarrage.destroyDrawingCache();
        }

        if (mSmallBarrage != null) {
            mSmallBarrage.close();
            removeFromGroup(mSmallBarrage);
            mSmallBarrage.destroyDrawingCache();
        }
        if (Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
            WindowHelper.getInstance().detachFromWindow(mCurrentBarrage);
        }

        mSmallBarrage = null;
        mBarrage = null;
        mCurrentBarrage = null;
    }

    private boolean isShowSmall = false;

    /**
     * Hides the full view and detaches it from the current activity, then makes the small view
     * current and lays it out. A small view created here skips initHeader.
     */
    public void showSmall() {

        if (!CheckUserInfo()) {
            Log.e("live", "no user is living");
            return;
        }
        View root = getRootView();
        isShowSmall = true;
        if (mBarrage != null) {
            mBarrage.setVisibility(View.GONE);
            ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mBarrage);
        }
        if (mSmallBarrage == null) {
            mSmallBarrage = new BarrageSmallView(GameLive.getInstance().getContext());
        }
        mSmallBarrage.setVisibility(View.VISIBLE);
        mCurrentBarrage = mSmallBarrage;
        addToView((ViewGroup) root);
    }

    /**
     * Mirror of showSmall: it hides and detaches the small view, then makes the full view current
     * and lays it out.
     */
    public void showNormal() {
        if (!CheckUserInfo()) {
            Log.e("live", "no user is living");
            return;
        }
        isShowSmall = false;
        if (mSmallBarrage != null) {
            mSmallBarrage.setVisibility(View.GONE);
            ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mSmallBarrage);
        }

        if (mBarrage == null) {
            mBarrage = new BarrageView(GameLive.getInstance().getContext());
        }

        mBarrage.setVisibility(View.VISIBLE);
        mCurrentBarrage = mBarrage;
        View root = getRootView();
        if(mCurrentBarrage !=null){
            addToView((ViewGroup) root);
        }
    }

    /**
     * Both loading calls are no-ops once the setting view has been released or collected.
     */
    public void showLoading() {
        if (getSettingView() != null) {
            getSettingView().showLoadingView();
        }
    }

    public void hideLoading() {
        if (getSettingView() != null) {
            getSettingView().hideLoadingView();
        }
    }


    /**
     * A likeCount of 0 or more is posted as a like message. The watcher count for the header is
     * chosen between the API and feed sources. An API count under 30 is used directly and also
     * overwrites the feed count. Once the feed count exceeds 30, the larger of the last API and
     * feed counts wins. For example, API 25 shows 25. API 100 with feed 50 shows 100. Feed 40 with
     * API 35 shows 40. Feed 20 with API 50 sends no header.
     */
    public void updateTopUserInfo(String displayWatchingCount, int likeCount, int watchingCount, boolean isAPi) {

        if (likeCount >= 0) {
            Message message = LiveUIController.getController().getUIHandler().obtainMessage();
            message.what = MSG_TYPE_LIKE;
            message.arg1 = likeCount;
            getUIHandler().sendMessage(message);
        }

        if (isAPi) {
            mLastApiWatchCount = watchingCount;
            mLastApiDisplayWatchCount = displayWatchingCount;
        } else {
            mLastFeedWatchCount = watchingCount;
            mLastFeedDisplayWatchCount = displayWatchingCount;
        }

        String dis = null;
        int count = -1;
        if (isAPi && watchingCount < 30) {
            //30 以下直接使用api数据
            mLastFeedWatchCount = watchingCount;
            dis = displayWatchingCount;
            count = watchingCount;
        }

        if (mLastFeedWatchCount > 30) {
            //feed数据大于30时 比较feed和api
            if (mLastApiWatchCount > mLastFeedWatchCount) {
                dis = mLastApiDisplayWatchCount;
                count = mLastApiWatchCount;
            } else {
                dis = mLastFeedDisplayWatchCount;
                count = mLastFeedWatchCount;
            }
        }

        // The header is sent only when a source was chosen. For example, an API count of exactly
        // 30 with a feed count of 0 passes neither branch above.
        if (dis != null && count >= 0) {
            Message message = LiveUIController.getController().getUIHandler().obtainMessage();
            message.obj = dis;
            message.what = MSG_TYPE_HEADER;
            message.arg1 = count;
            mLastWatchCount = count;
            mLastWatchDisplayCount = dis;
            getUIHandler().sendMessage(message);
        }
    }

    /**
     * The last values actually sent in a header message.
     */
    private int mLastWatchCount;
    private String mLastWatchDisplayCount;

    /**
     * Last count from each source, starting at 0; the feed count is also overwritten by low API
     * counts above.
     */
    private int mLastFeedWatchCount;
    private int mLastApiWatchCount;


    private String mLastFeedDisplayWatchCount;

    private String mLastApiDisplayWatchCount;


}

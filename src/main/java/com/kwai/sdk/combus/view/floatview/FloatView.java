/*
 * Shows a draggable floating icon as a non-focusable PopupWindow over the current activity. One
 * instance is kept per activity in a static map, and a single static State holds position, side
 * and red-dot data for all of them. A touch listener on the icon moves the window during a drag
 * and snaps it to the nearest side on release. Dropping it on the hide target dismisses every
 * instance, and a still tap opens the user center. After each gesture a delayed main-thread
 * message fades the icon and swaps it to a small edge image, while setFloatDotBean pushes red-dot
 * and toast data into State and every live instance.
 */
package com.kwai.sdk.combus.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.ScrollTextView;
import com.kwai.sdk.combus.view.ViewManager;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.touch.bean.FloatJumpBean;
import com.kwai.sdk.touch.bean.RedDotBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FloatView extends PopupWindow {
    private static final String TAG = "FloatView";
    /**
     * Shared by every instance, so a position saved by one activity's view is where the next
     * activity's view appears; when null, the next constructor or show() rebuilds it from
     * sLocation.
     */
    public static State sState;
    /**
     * Preset read by the State constructor; any value other than 0, 2, 3 or 4 leaves the position
     * at 0,0 with showLeft false.
     */
    public static int sLocation = 0;
    /**
     * One view per activity, holding the activity as key until release(Activity) removes it or
     * releaseAllFloatView clears the map.
     */
    private static Map<Activity, FloatView> floatPopupMaps = new HashMap<>(2);
    /**
     * A single fade to 10% alpha reused for every shrink; a new touch cancels it so the small
     * image is not applied while the finger is down.
     */
    private final Animation animation = new AlphaAnimation(1f, 0.1f);
    private final FloatImageView iv;
    private final FloatLayout floatlayout;
    private int touchSlop;

    private float curX, curY;
    private float lastX, lastY;
    /**
     * Resting position after the last gesture in raw screen pixels, copied to sState on release
     * and used as the anchor when a drag starts.
     */
    private float showX, showY;

    private int screenWidth;
    private int screenHeight;
    private boolean showLeft = true;

    private Activity context;
    private Handler handler;
    private Message message;

    private boolean activityIsFullScreen;
    private int statusBarHeight;
    /**
     * Set from the content view's tag on down; a tap that starts on the small icon only restores
     * the full icon and does not open the user center.
     */
    private boolean downTouchIsSmallIcon = false;
    private long downTime;
    /**
     * Movement counts as a drag only after more than 100 ms since down; once set, it enables side
     * snapping and blocks the tap action.
     */
    private boolean hasMove;

    private HideFloatView hideFloatView;

    /**
     * Toasts from the last setFloatDot call not yet shown; reaching zero triggers clearing of the
     * bean's toasts.
     */
    private int toastCount = 0;

    /**
     * The activity must be non-null because its class name is logged before the lookup.
     */
    private static FloatView getInstance(Activity activity) {
        Logger.verbose(TAG, "activity : " + activity.getClass().getName());
        if (!floatPopupMaps.containsKey(activity)) {
            FloatView floatView = new FloatView(activity);
            floatPopupMaps.put(activity, floatView);
            return floatView;
        } else {
            return floatPopupMaps.get(activity);
        }
    }

    /**
     * When the current activity is missing or finishing, the lookup is deferred to a runnable that
     * reads the current activity again once the UI is ready.
     */
    public static void showFloatView() {
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            getInstance(AppLifecycleManager.getInstance().getCurrentActivity()).show();
        } else {
            AppUtils.runOnUiReady(new Runnable() {
                @Override
                public void run() {
                    getInstance(AppLifecycleManager.getInstance().getCurrentActivity()).show();
                }
            });
        }
    }

    /**
     * Returns false and changes nothing unless a user id exists and a login is reported; then
     * releases only the current activity's view and returns true if that activity is alive.
     */
    public static boolean hideFloatView() {
        if (TextUtils.isEmpty(AccountManager2.getInstance().getUserId()) || !KwaiLoginManager.getInstance().isLoggedIn()) {
            return false;
        }
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            release(activity);
            return true;
        }
        return false;
    }

    public static void reportFloatShow() {
        Map<String, String> details = new HashMap<>();
        details.put("traceId", "");
        int state = 0;

        // The state code is 0 with no dot and 1 with a red dot; toasts override it to 2 because
        // the second check runs after the first, so a bean with both reports 2.
        if (sState != null && sState.redDot != null && sState.redDot.isHasRedDot()) {
            state = 1;
        }
        if (sState != null && sState.redDot != null && sState.redDot.hasToasts()) {
            state = 2;
        }
        details.put("state", String.valueOf(state));

        EventReporter.reportEventRaw("allin_sdk_floating_view_show", details);
    }

    public static void reportFloatClick() {
        Map<String, String> details = new HashMap<>();
        details.put("traceId", "");
        int state = 0;
        if (sState != null && sState.redDot != null && sState.redDot.isHasRedDot()) {
            state = 1;
        }

        if (sState != null && sState.redDot != null && sState.redDot.hasToasts()) {
            state = 2;
        }
        details.put("state", String.valueOf(state));
        EventReporter.reportEventRaw("allin_sdk_floating_view_click", details);
    }

    /**
     * Whether the small edge image is showing; it is copied into sState.hasToSmallIcon, and
     * adjustWidth adds 33 dp while it is true.
     */
    private boolean isSmallState = false;

    /**
     * Picks one of four drawables from size and side, stores the size as a Boolean tag that the
     * down handler reads, and resets alpha to 1 after the fade left it faded.
     */
    private void showSmallFloatView(boolean isSmall) {
        isSmallState = isSmall;
        String imageName;
        if (isSmall) {
            getContentView().setTag(true);
            if (!showLeft) {
                imageName = "kwai_sdk_person_right_small";
            } else {
                imageName = "kwai_sdk_person_left_small";
            }

        } else {
            getContentView().setTag(false);
            if (!showLeft) {
                imageName = "kwai_sdk_person_right_icon";
            } else {
                imageName = "kwai_sdk_person_left_icon";
            }
        }
        iv.setImageResource(ResourceUtil.getDrawableId(context, imageName));
        getContentView().setAlpha(1f);
    }

    private void showHideFloatView() {
        // Attaches the drop target only when it has no parent, so repeated move events do not
        // attach it again.
        if (hideFloatView.getParent() == null) {
            ViewManager.getInstance().attachActivity(context, hideFloatView);
        }
    }

    private void removeHideFloatView() {
        ViewManager.getInstance().detachedActivity(null, hideFloatView);
    }


    /**
     * Copies position from the shared State, creating it on first use, queues the first shrink two
     * seconds out, builds the layout and applies the side background and current red dot. It then
     * configures the popup and registers the lifecycle listener. showSmallFloatView(false) must
     * follow setContentView because it tags the content view.
     */
    public FloatView(final Context context) {
        this.context = (Activity) context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                toSmallIcon(msg.arg1, msg.arg2);
            }
        };

        hideFloatView = new HideFloatView(context);
        screenWidth = ViewUtil.getScreenWidth(context);

        screenHeight = ViewUtil.getScreenHeight(context);
        if (sState == null) {
            sState = new State(this.context);
        }
        showX = sState.showX;
        showY = sState.showY;
        showLeft = sState.showLeft;

        checkHandler();
        message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = (int) sState.showX;
        message.arg2 = (int) sState.showY;
        floatlayout = new FloatLayout(context);
        iv = floatlayout.getFloatImageView();
        // arg1 and arg2 carry the saved position to toSmallIcon, which uses them only when the
        // icon is on the left.
        handler.sendMessageDelayed(message, 2000L);


        setFloatImageStateBg(sState.showLeft ? FloatLayout.STATE_LEFT : FloatLayout.STATE_RIGHT);
        setFloatDot(sState.redDot);

        setContentView(floatlayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        showSmallFloatView(false);
        // Not focusable and not outside-touchable, so the host activity keeps receiving input
        // apart from touches on the icon itself.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOutsideTouchable(false);
        AppLifecycleManager.getInstance().addLifecycleListener(mLifecycleListener);


        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Raw screen coordinates are used because the popup is positioned in screen terms
                // and moves under the finger.
                curX = event.getRawX();
                curY = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        screenWidth = ViewUtil.getScreenWidth(context);
                        screenHeight = ViewUtil.getScreenHeight(context);
                        // The tag is set by showSmallFloatView in the constructor before any touch
                        // can arrive.
                        downTouchIsSmallIcon = (boolean) getContentView().getTag();
                        // Dropping the listener before cancelling keeps onAnimationEnd from
                        // shrinking the icon mid-gesture; the pending shrink message is removed
                        // for the same reason.
                        if (animation.hasStarted()) {
                            animation.setAnimationListener(null);
                            animation.cancel();
                        }
                        downTime = System.currentTimeMillis();

                        setFloatImageStateBg(FloatLayout.STATE_PRESSED);

                        if (handler != null) {
                            handler.removeMessages(0);
                        }
                        showSmallFloatView(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The icon follows the finger from its resting x; for example, rest x 0,
                        // down at raw x 20 and finger at 120 gives x 100.
                        int newX = (int) (curX - lastX + showX);
                        if (System.currentTimeMillis() - downTime > 100L) {
                            hasMove = true;
                            // Keeps the icon on screen: within half a view height of the top it
                            // pins to 0, and near the bottom it pins to screenHeight minus its
                            // height; otherwise it is centred on the finger.
                            if (curY < getViewHeight() / 2) {
                                update(newX, 0);
                            } else if (curY > screenHeight - getViewHeight() / 2) {
                                update(newX, screenHeight - getViewHeight());
                            } else {
                                update(newX, (int) event.getRawY() - getViewHeight() / 2);
                            }
                            if (hideFloatView != null) {
                                showHideFloatView();
                                hideFloatView.floatViewLocation(event.getRawX(), event.getRawY());
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (hasMove) {
                            // Snaps to whichever half the finger ends in; on a 1080 px wide
                            // screen, ending at x 600 places the icon at 1080 minus its width on
                            // the right.
                            if (curX < (screenWidth / 2)) {
                                showLeft = true;
                                showX = 0;
                            } else {
                                showLeft = false;
                                showX = screenWidth - getViewWidth();
                            }

                            showY = event.getRawY() - getViewHeight() / 2;
                            update((int) showX, (int) showY);

                            checkHandler();

                            removeHideFloatView();

                            // A drop on the target dismisses views in every activity and records
                            // the hide in State; the early return skips the tap test, position
                            // saving and shrink scheduling.
                            if (hideFloatView.isInFloatViewLocation(event.getRawX(), event.getRawY())) {
                                releaseAllFloatView();
                                if (sState != null) {
                                    sState.hasHideByUser = true;
                                }
                                return true;
                            } else {
                                if (sState != null) {
                                    setFloatDot(sState.redDot);
                                }
                            }
                        }

                        float deltaX = lastX - curX;
                        float deltaY = lastY - curY;


                        // A tap needs under touch slop of displacement on both axes and no drag,
                        // so a drag that returns to its start still opens nothing.
                        if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                            if (!hasMove && !downTouchIsSmallIcon) {
                                Logger.verbose(TAG, "sState.redDot :" + (sState == null ? "sState is null " : sState.redDot));
                                // A red dot with both a link and a module type makes the tap jump
                                // to that target; otherwise the user center opens with no target.
                                if (sState != null && sState.redDot != null && !TextUtils.isEmpty(sState.redDot.getLink()) && !TextUtils.isEmpty(sState.redDot.getModuleType())) {
                                    showUserCenter(new FloatJumpBean(sState.redDot.getModuleType(), sState.redDot.getLink()));
                                } else {
                                    showUserCenter(null);
                                }
                            }
                        }
                        downTouchIsSmallIcon = false;
                        // Saving here lets the next activity's view start where this one ended.
                        if (sState != null) {
                            sState.showLeft = showLeft;
                            sState.showX = showX;
                            sState.showY = showY;
                            sState.hasToSmallIcon = isSmallState;
                        }

                        // Each up event that does not hide the view restarts the two-second
                        // countdown to the small icon at the saved position.
                        checkHandler();
                        handler.removeMessages(0);

                        message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = (int) showX;
                        message.arg2 = (int) showY;

                        handler.sendMessageDelayed(message, 2000L);

                        downTime = 0;
                        hasMove = false;

                        setFloatImageStateBg(showLeft ? FloatLayout.STATE_LEFT : FloatLayout.STATE_RIGHT);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Like ACTION_UP, a new shrink message is posted here, without tap or snap handling.
                        removeHideFloatView();
                        checkHandler();
                        handler.removeMessages(0);
                        message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = (int) showX;
                        message.arg2 = (int) showY;
                        handler.sendMessageDelayed(message, 2000L);
                        downTime = 0;
                        hasMove = false;
                        setFloatImageStateBg(showLeft ? FloatLayout.STATE_LEFT : FloatLayout.STATE_RIGHT);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void setFloatImageStateBg(int state) {
        floatlayout.setFloatState(state);
    }

    /**
     * Measured content size, which is zero until the popup has been laid out.
     */
    private int getViewHeight() {
        return getContentView().getHeight();
    }

    private int getViewWidth() {
        return getContentView().getWidth();

    }

    /**
     * Fades the icon over 500 ms, then shows the small image and moves it. On the left it goes to
     * the passed coordinates; on the right its x is set to the screen width. Either way, position
     * and small state are written back to sState.
     */
    private void toSmallIcon(final int curx, final int cury) {
        animation.setDuration(500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showSmallFloatView(true);
                if (showLeft) {
                    update(curx, cury);
                } else {
                    update(ViewUtil.getScreenWidth(getContentView().getContext()), cury);
                }
                if (sState != null) {
                    sState.showLeft = showLeft;
                    sState.showX = showX;
                    sState.showY = showY;
                    sState.hasToSmallIcon = isSmallState;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.startAnimation(animation);
    }


    /**
     * Stops pending shrinks and the animation, drops the handler, message and hide target, and
     * dismisses the popup, logging instead of throwing if dismissal fails.
     */
    private void release() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        hideFloatView = null;
        message = null;
        handler = null;
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
        try {
            dismiss();
        } catch (Throwable throwable) {
            Logger.warn(TAG, throwable.getMessage());
        }
    }

    /**
     * Recreates the shrink handler after release cleared it, so later touches and show retries
     * have a handler to post to.
     */
    private void checkHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    toSmallIcon(msg.arg1, msg.arg2);
                }
            };
        }
    }

    /**
     * Releases and removes only this activity's view; an unknown activity is ignored.
     */
    public static void release(Activity activity) {
        if (floatPopupMaps.containsKey(activity)) {
            floatPopupMaps.get(activity).release();
            floatPopupMaps.remove(activity);
        }
    }

    /**
     * The map is cleared once after the loop, so the key set is not changed while it is being
     * iterated.
     */
    public static void releaseAllFloatView() {
        for (Activity activity : floatPopupMaps.keySet()) {
            floatPopupMaps.get(activity).release();
        }
        floatPopupMaps.clear();
    }

    /**
     * Registered by each instance in its constructor; only onDestroy has behaviour.
     */
    private KwaiActivityLifecycleListener mLifecycleListener = new KwaiActivityLifecycleListener() {
        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void onStart(Activity activity) {
        }

        @Override
        public void onStop(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        // Releases the view of the activity being destroyed, which need not be this instance's
        // own. It unregisters this instance's listener only when its own activity is destroyed.
        @Override
        public void onDestroy(Activity activity) {
            if (activity == context) {
                AppLifecycleManager.getInstance().removeLifecycleListener(mLifecycleListener);
            }
            release(activity);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    };

    /**
     * Does nothing when no State exists. Otherwise clears the shared dot, clears dot and toasts on
     * views of live activities and releases views of finishing ones, looping over a copy because
     * release removes entries.
     */
    public static void resetFloatState() {
        if (sState != null) {
            sState.redDot = null;
            for (Map.Entry<Activity, FloatView> itemEntry : new HashMap<>(floatPopupMaps).entrySet()) {
                if (itemEntry.getKey() != null && !itemEntry.getKey().isFinishing()) {
                    itemEntry.getValue().setFloatDot(null);
                } else {
                    release(itemEntry.getKey());
                }
            }
        }
    }

    /**
     * 设置浮标位置，0为左中，2为左下，3为右中，4为右下
     */
    public static void setLocation(int location) {
        // Changing the preset discards State so the next view takes the new preset position;
        // repeating the current value keeps any position the user dragged to.
        if (sLocation != location) {
            sLocation = location;
            sState = null;
        }
    }

    /**
     * The constructor places the icon from sLocation using a fixed 50 dp icon size and a quarter
     * of the screen height.
     */
    public static class State {
        float showX, showY;
        boolean showLeft;
        boolean hasToSmallIcon;
        boolean hasHideByUser = false;

        RedDotBean redDot = null;

        public State(Activity activity) {
            switch (sLocation) {
                case 0:
                    showX = 0;
                    // Middle presets sit a quarter down, below the status bar unless full screen;
                    // a 2000 px screen with an 80 px bar gives y 580.
                    showY = ViewUtil.isFullScreen(activity) ? (float) (ViewUtil.getScreenHeight(activity) * 0.25d) : (float) (ViewUtil.getStatusBarHeight(activity) + ViewUtil.getScreenHeight(activity) * 0.25d);
                    showLeft = true;
                    break;
                case 2:
                    showX = 0;
                    // Bottom presets sit a quarter of the height plus 50 dp above the bottom; with
                    // 2000 px and 50 dp at 150 px, y is 1350.
                    showY = (float) (ViewUtil.getScreenHeight(activity) - ViewUtil.dp2px(50)) - (float) (ViewUtil.getScreenHeight(activity) * 0.25d);
                    showLeft = true;
                    break;
                case 3:
                    showX = ViewUtil.getScreenWidth(activity) - ViewUtil.dp2px(50);
                    showY = ViewUtil.isFullScreen(activity) ? (float) (ViewUtil.getScreenHeight(activity) * 0.25d) : (float) (ViewUtil.getStatusBarHeight(activity) + ViewUtil.getScreenHeight(activity) * 0.25d);
                    showLeft = false;
                    break;
                case 4:
                    showX = ViewUtil.getScreenWidth(activity) - ViewUtil.dp2px(50);
                    showY = (float) (ViewUtil.getScreenHeight(activity) - ViewUtil.dp2px(50)) - (float) (ViewUtil.getScreenHeight(activity) * 0.25d);
                    showLeft = false;
                    break;
                default:
                    break;
            }

            hasToSmallIcon = false;
            hasHideByUser = false;
        }

        public boolean isHasHideByUser() {
            return hasHideByUser;
        }
    }

    /**
     * The click is reported before resetFloatState clears the dot, so the report still sees the
     * current red-dot state.
     */
    private void showUserCenter(FloatJumpBean jumpBean) {
        AccountManager2.getInstance().openUserCenter(jumpBean);
        reportFloatClick();
        resetFloatState();
    }

    /**
     * Measures the layout with at most 320 dp width and the current height, adds 33 dp for the
     * small icon, and resizes the popup at its saved position, so toast text widens or narrows the
     * window.
     */
    private void adjustWidth() {
        int width = ViewUtil.dp2px(320);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST);

        floatlayout.measure(widthSpec, heightSpec);
        int finalWidth = floatlayout.getMeasuredWidth();
        if (isSmallState) {
            finalWidth = finalWidth + ViewUtil.dp2px(33f);
        }
        update((int) showX, (int) showY, finalWidth, getHeight());
    }

    /**
     * Ignored when the bean is null or no State exists yet; otherwise stores it, reports a show,
     * applies it to live views and releases views of finishing activities, looping over a copy
     * since release edits the map.
     */
    public static void setFloatDotBean(final RedDotBean redDot) {
        if (redDot == null) {
            return;
        }
        if (sState == null) {
            return;
        }
        sState.redDot = redDot;

        reportFloatShow();

        for (Map.Entry<Activity, FloatView> itemEntry : new HashMap<>(floatPopupMaps).entrySet()) {
            if (itemEntry.getKey() != null && !itemEntry.getKey().isFinishing()) {
                itemEntry.getValue().setFloatDot(redDot);
            } else {
                release(itemEntry.getKey());
            }
        }
    }

    /**
     * Returns early when already showing or the activity is gone. If showAtLocation throws, the
     * popup is dismissed and show() is retried 200 ms later on the handler; a show is reported
     * only when showing did not throw.
     */
    public void show() {
        if (isShowing() || context == null || context.isFinishing()) {
            return;
        }

        activityIsFullScreen = ViewUtil.isFullScreen(context);
        statusBarHeight = ViewUtil.getStatusBarHeight(context);
        // setLocation may have nulled State since construction, so it is rebuilt and this view
        // adopts the new position.
        if (sState == null) {
            sState = new State(context);
            this.showX = sState.showX;
            this.showY = sState.showY;
            this.showLeft = sState.showLeft;
        }
        // A right-side icon is placed with its x at the screen width.
        float showX = sState.showX;
        if (!sState.showLeft) {
            showX = ViewUtil.getScreenWidth(context);
        }

        try {
            View contentView = getContentView();
            // Showing is skipped with a warning when the content view is already attached.
            if (contentView != null && contentView.getParent() == null) {
                showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) sState.showY);
            } else {
                Logger.warn(TAG, "has parent");
            }
        } catch (Throwable throwable) {
            Logger.warn(TAG, throwable.getMessage());
            try {
                dismiss();
            } catch (Throwable ignored) {
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, 200);
            return;
        }
        reportFloatShow();
    }

    /**
     * Keeps the current size and clamps y below the status bar unless full screen; with an 80 px
     * bar, y 30 becomes 80.
     */
    public void update(int toX, int toY) {
        update(toX, (activityIsFullScreen || toY > statusBarHeight) ? toY : statusBarHeight, getViewWidth(), getViewHeight());
    }

    @Override
    public void update(int x, int y, final int width, final int height) {
        // The same clamp applies here so callers that pass a size, such as adjustWidth, obey it
        // too.
        super.update(x, (activityIsFullScreen || y > statusBarHeight) ? y : statusBarHeight, width, height);
    }

    /**
     * A null bean hides the dot and toast text. Otherwise the dot follows the bean, and when toast
     * texts exist each kept toast gets click and show listeners, while toasts with empty text are
     * removed from the bean's own list. The width is readjusted in every branch.
     */
    public void setFloatDot(RedDotBean redDot) {
        if (redDot == null) {
            floatlayout.showRedDot(false);
            floatlayout.clearToastText();
            adjustWidth();
            return;
        }
        floatlayout.showRedDot(redDot.isHasRedDot());

        if ((redDot.getToasts() != null) && (redDot.getToastTexts().size() > 0)) {
            List<ScrollTextView.OnScrollClickListener> scrollClickListeners = new ArrayList<>();
            // Rebuilt on every call; each listener lowers it once, on its toast's first show.
            toastCount = 0;

            Iterator<RedDotBean.RedDotToast> itor = redDot.getToasts().iterator();
            while (itor.hasNext()) {
                final RedDotBean.RedDotToast next = itor.next();
                if (TextUtils.isEmpty(next.getText())) {
                    Logger.verbose(TAG, redDot + ", text is null");
                    itor.remove();
                    continue;
                }
                scrollClickListeners.add(new ScrollTextView.OnScrollClickListener() {
                    @Override
                    public void onClick() {
                        Logger.verbose(TAG, " clicl toast : " + next);
                        // Only toasts with both a link and a module type navigate and report a
                        // click.
                        if (!TextUtils.isEmpty(next.getLink()) && !TextUtils.isEmpty(next.getModuleType())) {
                            showUserCenter(new FloatJumpBean(next.getModuleType(), next.getLink()));

                            Map<String, String> map = new HashMap<>();
                            map.put("toast_type", next.getToastType());
                            EventReporter.reportEventRaw("allin_sdk_floating_toast_click", map);
                        }
                    }

                    @Override
                    public void onShow() {
                        // isClicked is set on the first show, so each toast reports and lowers the
                        // count only once.
                        if (!next.isClicked()) {
                            Logger.verbose(TAG, " onShow  :" + next);
                            Map<String, String> map = new HashMap<>();
                            map.put("toast_type", next.getToastType());
                            EventReporter.reportEventRaw("allin_sdk_floating_toast_show", map);
                            next.setClicked(true);

                            toastCount--;
                            // After the last unshown toast appears, its bean's toast lists are
                            // emptied 400 ms later and reapplied to every view, removing the toast
                            // text.
                            if (toastCount == 0) {
                                // 清除掉指定的小红点任务
                                AppUtils.runOnMainThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        redDot.getToastTexts().clear();
                                        redDot.getToasts().clear();
                                        setFloatDotBean(redDot);
                                    }
                                }, 400);
                            }
                        }
                    }
                });
                // One increment for each toast not yet shown in this call.
                if (!next.isClicked()) {
                    toastCount++;
                }
            }

            floatlayout.setToastText(redDot.getToastTexts(), scrollClickListeners);
            adjustWidth();

        } else {
            floatlayout.clearToastText();
            adjustWidth();
        }
    }

}

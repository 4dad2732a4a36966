/*
 * Hosts SDK views over an activity, either by adding them straight to the activity's decor view
 * or, when the global popup flag is on, by placing them in a separate window wrapper.
 * attachActivity builds a ViewHolder for the view and a WindowHolder keyed by the activity's
 * hashCode: ordinary views share one holder per activity in windowMap, while each top-window
 * attach gets a fresh holder appended to a list in topWindowMap. WindowHolder.show creates the
 * window lazily on its first view. detachedActivity and update find the view again through
 * viewKeys, and detaching a window's last view dismisses it and drops its map entry. Screen width
 * and height are read once into static fields; they bound dragging and decide full-screen status.
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewManager {
    private static final String TAG = "ViewManager";
    /**
     * One shared WindowHolder per activity key, used only for views attached without topWindow.
     */
    private final Map<Integer, WindowHolder> windowMap = new HashMap<>();
    /**
     * Every popup-attached view, keyed by view.hashCode(); attaching the same view again replaces
     * its earlier entry.
     */
    private final Map<Integer, ViewHolder> viewKeys = new HashMap<>();
    /**
     * Top-window attaches never reuse a holder, so each activity key maps to a list; detached
     * removes the list once it becomes empty.
     */
    private final Map<Integer, List<WindowHolder>> topWindowMap = new HashMap<>();
    /**
     * Static, so init measures the screen only once per process, whichever activity attaches
     * first.
     */
    private static boolean mFirstAttach;
    private static int mWidth, mHeight;

    /**
     * The instance is created when HolderInstance is first loaded, and the JVM's class
     * initialisation makes that happen once even across threads.
     */
    public static ViewManager getInstance() {
        return HolderInstance.manager;
    }


    /**
     * Used at API 22 and below; a transparent full-screen dialog whose positioning, focus and
     * touch methods do nothing, so dragging and resizing have no effect with it.
     */
    public static class FullScreenDialog extends Dialog implements IWindow {

        public FullScreenDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate runs inside show(), before WindowHolder.show calls setContentView, which is
            // the order requestWindowFeature requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1;
            // No dimming and a transparent background keep the activity visible behind the dialog.
            layoutParams.dimAmount = 0;
            layoutParams.format = PixelFormat.TRANSPARENT;
            getWindow().setAttributes(layoutParams);
        }

        @Override
        public void showAtLocation(View parentView, WindowManager.LayoutParams layoutParams) {
            // Parent and params are ignored; on this path show passes null params anyway.
            super.show();
        }

        @Override
        public void setFocusable(boolean focusable) {

        }

        @Override
        public void setTouchInterceptor(View.OnTouchListener onTouchListener) {

        }

        @Override
        public void setOutsideTouchable(boolean touchable) {

        }

        @Override
        public View getContentView() {
            // The drag code reads the screen location of this view, so it reports the whole dialog
            // window.
            return getWindow().getDecorView().getRootView();
        }


        @Override
        public void update(int x, int y, int width, int height) {

        }
    }


    /**
     * Apart from showAtLocation, every IWindow method, dismiss and setContentView included, is
     * satisfied by PopupWindow's own methods.
     */
    public static class Popup extends PopupWindow implements IWindow {
        public Popup(ViewGroup root, int width, int height) {
            super(root, width, height);
        }

        @Override
        public void showAtLocation(View parentView, WindowManager.LayoutParams layoutParams) {
            // Without params, the popup is placed using the gravity and x, y offsets of a default
            // LayoutParams.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
            }
            super.showAtLocation(parentView, layoutParams.gravity, layoutParams.x, layoutParams.y);
        }

    }


    /**
     * Lets WindowHolder drive a PopupWindow and a Dialog through the same calls.
     */
    public interface IWindow {
        void dismiss();

        void showAtLocation(View parentView, WindowManager.LayoutParams layoutParams);

        void setFocusable(boolean focusable);

        void setTouchInterceptor(View.OnTouchListener onTouchListener);

        void setOutsideTouchable(boolean touchable);

        View getContentView();

        void update(int x, int y, int width, int height);

        void setContentView(View view);
    }


    private static class HolderInstance {
        private static final ViewManager manager = new ViewManager();
    }


    public static class ViewHolder {
        public boolean canMove;
        public int actKey;
        public View view;
        public WindowHolder window;
    }

    /**
     * Owns one FrameLayout root and one IWindow; all views attached to it are stacked in that
     * root, and holderList tracks them so the window is dismissed when the last one leaves.
     */
    public static class WindowHolder {
        public int actKey;

        /**
         * Weak, so a holder left in a map does not keep a finished activity alive; show refuses to
         * run once it is cleared.
         */
        public WeakReference<Activity> activityWeakReference;
        public final List<ViewHolder> holderList = new ArrayList<>();

        private boolean isTopWindow;
        private ViewGroup root;
        private IWindow window;
        /**
         * Starts true, so dragging stays off until resolveParams sees a narrower width or
         * update(view, false) clears it.
         */
        private boolean isFullScreen = true;

        private void dismissPopupWindow() {
            Logger.warn(TAG, "dismissPopupWindow ");
        }

        /**
         * Moves the view's FrameLayout gravity onto the window params, then zeroes the view's
         * margins and centres it in root, so placement is carried by the popup. Only a positive
         * width changes isFullScreen: with mWidth 1080, width 600 gives false and 1080 gives true,
         * while MATCH_PARENT or WRAP_CONTENT (negative) leave it unchanged.
         */
        private WindowManager.LayoutParams resolveParams(ViewGroup.LayoutParams lp) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) lp;
                params.gravity = lps.gravity;
                lps.setMargins(0, 0, 0, 0);
                lps.gravity = Gravity.CENTER;
            }
            if (lp != null && lp.width > 0) {
                isFullScreen = lp.width >= mWidth;
            }
            return params;
        }


        /**
         * Only the very first ACTION_DOWN on this holder is consumed; later downs fall through and
         * return false.
         */
        private boolean firstTouch = true;
        private float mLocationX;
        private float mLocationY;
        private float rawX;
        private float rawY;

        /**
         * Drags the window. ACTION_DOWN records the raw pointer and the window's screen origin;
         * each ACTION_MOVE adds the pointer delta to that origin. For example, origin (100,200)
         * with the pointer going from (300,400) to (320,380) moves the window to (120,180). The
         * origin is clamped to 0..mWidth and 0..mHeight, and -1 sizes keep the current size.
         */
        private boolean adapterLocation(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rawX = event.getRawX();
                rawY = event.getRawY();
                int[] location = new int[2];
                window.getContentView().getLocationOnScreen(location);
                mLocationX = location[0];
                mLocationY = location[1];

                if (firstTouch) {
                    firstTouch = false;
                    return true;
                }
            }

            if (MotionEvent.ACTION_MOVE == event.getAction()) {

                float dx = event.getRawX() - rawX;
                float dy = event.getRawY() - rawY;
                rawX = event.getRawX();
                rawY = event.getRawY();

                mLocationX += dx;
                mLocationY += dy;


                if (mLocationY <= 0) {
                    mLocationY = 0;
                }

                if (mLocationX <= 0) {
                    mLocationX = 0;
                }

                if (mLocationY >= mHeight) {
                    mLocationY = mHeight;
                }
                if (mLocationX >= mWidth) {
                    mLocationX = mWidth;
                }


                window.update((int) mLocationX, (int) mLocationY, -1, -1);
                return true;
            }
            return false;
        }

        /**
         * True when the event's getX/getY fall within the view's on-screen rectangle, edges
         * included.
         */
        private boolean inRangeOfView(View view, MotionEvent ev) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            return !(ev.getX() < x) && !(ev.getX() > (x + view.getWidth())) && !(ev.getY() < y) && !(ev.getY() > (y + view.getHeight()));
        }


        /**
         * Returns false if the activity is gone or finishing, or if anything throws. Only the
         * first view creates root and the window; later views join the same root and window.
         */
        public boolean show(ViewHolder holder) {
            if (activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
                return false;
            }
            try {
                if (root == null) {

                    root = new FrameLayout(activityWeakReference.get());


                    WindowManager.LayoutParams params = null;
                    // Above API 22 a Popup is sized from the first view's layout params, or to
                    // match parent when it has none. Otherwise the dialog is used and params stays
                    // null.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        ViewGroup.LayoutParams lp = holder.view.getLayoutParams();
                        params = resolveParams(lp);
                        ViewGroup.LayoutParams params1 = lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : lp;
                        window = new Popup(root, params1.width, params1.height);
                        // Movable top windows switch focus off further down, so the popup then
                        // stops taking key input from the activity.
                        window.setFocusable(true);
                        ((Popup) window).setTouchable(true);
                        ((Popup) window).setOutsideTouchable(false);
                        ((Popup) window).setClippingEnabled(false);
                        ((Popup) window).setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Removes each of this window's views from the current
                                // FrameViewContainer, iterating over a copy so the loop is
                                // unaffected if holderList changes meanwhile.
                                FrameViewContainer frameContainer = FrameViewContainer.getCurrent();
                                if (frameContainer != null) {
                                    List<ViewHolder> viewHolders = new ArrayList<>(holderList);
                                    for (int i = 0; i < viewHolders.size(); i++) {
                                        frameContainer.remove(viewHolders.get(i).view);
                                    }
                                }
                            }
                        });

                    } else {
                        window = new FullScreenDialog(activityWeakReference.get());
                    }

                    // The decor view serves as the anchor whose window token the popup attaches
                    // to.
                    window.showAtLocation(activityWeakReference.get().getWindow().getDecorView(), params);
                }
                holderList.add(holder);
                // Only movable top windows get the interceptor; while isFullScreen it returns
                // false so touches pass through, otherwise adapterLocation handles them.
                if (isTopWindow && holder.canMove) {
                    window.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (isFullScreen) {
                                return false;
                            }
                            return adapterLocation(v, event);
                        }
                    });
                    window.setFocusable(false);
                    window.setOutsideTouchable(false);
                    // update() applies the changed focus and touch flags to a popup that is
                    // already showing.
                    if (window instanceof Popup) {
                        ((Popup) window).update();
                    }
                }
                root.addView(holder.view);
                // Called on every show with the same root, so the window's content is the full
                // stack of views.
                window.setContentView(root);
                Logger.verbose(TAG, String.format("show view success:%s", holder.view));
                return true;
            } catch (Exception e) {
                Logger.verbose(TAG, String.format("show view fail:%s", holder.view));
                return false;
            }
        }

        /**
         * Removes the view only when root is its parent, then forgets the holder. When none
         * remain, it dismisses the window and unregisters this holder from topWindowMap or
         * windowMap, so the next attach builds a fresh one. Always returns true.
         */
        public boolean detached(ViewHolder holder) {
            ViewParent parent = holder.view.getParent();
            if (parent != null && parent.equals(root)) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(holder.view);
                }
            }
            holderList.remove(holder);
            boolean isEmpty = holderList.isEmpty();
            if (isEmpty) {
                if (window != null) {
                    window.dismiss();
                }
                if (isTopWindow) {
                    List<WindowHolder> windowHolders = getInstance().topWindowMap.get(actKey);
                    if (windowHolders != null) {
                        windowHolders.remove(this);
                        if (windowHolders.isEmpty()) {
                            getInstance().topWindowMap.remove(actKey);
                        }
                    }
                } else {
                    getInstance().windowMap.remove(actKey);
                }
            }
            return true;
        }

        /**
         * Moves the window to the top-left corner and resizes it: full screen uses the measured
         * screen size, otherwise the view's own layout width and height after its margins are
         * cleared.
         */
        public boolean update(ViewHolder holder) {
            if (holder.window.isFullScreen) {
                mLocationX = 0;
                mLocationY = 0;
                window.update((int) mLocationX, (int) mLocationY, mWidth, mHeight);
            } else {
                ViewGroup.LayoutParams lp = holder.view.getLayoutParams();
                if (lp instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) lp;
                    lps.setMargins(0, 0, 0, 0);
                }
                mLocationX = 0;
                mLocationY = 0;
                window.update((int) mLocationX, (int) mLocationY, lp.width, lp.height);
            }
            return true;
        }

    }

    /**
     * Runs its body once per process; later size changes, such as rotation, are not re-measured.
     */
    private void init(Context context) {
        if (!mFirstAttach) {
            mFirstAttach = true;
            mWidth = ViewUtil.getScreenWidth(context);
            mHeight = ViewUtil.getScreenHeight(context);
        }
    }
    public boolean usePopup() {
        return GlobalData2.isUserPopupEnabled();
    }
    public boolean attachActivity(Activity activity, View view) {
        return attachActivity(activity, view, false, false);
    }

    /**
     * With popups off, the view goes straight onto the decor view and false is returned even
     * though it was added. canMove forces topWindow, and only non-top attaches reuse an existing
     * holder.
     */
    public boolean attachActivity(Activity activity, View view, boolean canMove, boolean topWindow) {
        if (activity == null) {
            return false;
        }
        if (!usePopup()) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(view);
            Logger.verbose(TAG, "add view default:" + view.getClass().getName());
            return false;
        }
        Logger.verbose(TAG, "" + view + "  " + activity + " " + canMove + "  " + topWindow);

        init(activity);
        if (canMove) {
            topWindow = true;
        }
        // The activity's hashCode is the key into all three maps.
        int activityKey = activity.hashCode();
        WindowHolder windowHolder = null;
        if (!topWindow) {
            windowHolder = this.windowMap.get(activityKey);
        }
        if (windowHolder == null) {
            windowHolder = new WindowHolder();
            windowHolder.activityWeakReference = new WeakReference<>(activity);
            windowHolder.actKey = activityKey;
            if (topWindow) {
                List<WindowHolder> windowHolders = topWindowMap.get(activityKey);
                if (windowHolders == null) {
                    windowHolders = new ArrayList<>();
                    topWindowMap.put(activityKey, windowHolders);
                }
                windowHolders.add(windowHolder);
            } else {
                windowMap.put(activityKey, windowHolder);
            }
        }
        // A reused holder can only come from windowMap, so it gets false here, which matches how
        // it was registered.
        windowHolder.isTopWindow = topWindow;
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.view = view;
        viewHolder.canMove = canMove;
        viewHolder.actKey = activityKey;
        viewHolder.window = windowHolder;
        // Keyed by the view's hashCode, which is how detachedActivity and update find the holder
        // again.
        viewKeys.put(view.hashCode(), viewHolder);
        return windowHolder.show(viewHolder);
    }


    /**
     * With popups off, the view is removed from its parent; such views were never put in viewKeys,
     * so the lookup below then finds nothing and false is returned.
     */
    public boolean detachedActivity(Activity activity, View view) {
        Logger.verbose("view_", "detachedActivity view default");
        if (!usePopup()) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            Logger.verbose("view_", "remove view default");
        }

        ViewHolder viewHolder = viewKeys.remove(view.hashCode());
        if (viewHolder != null) {
            WindowHolder window = viewHolder.window;
            boolean detached = window.detached(viewHolder);
            // Repeats the windowMap removal that detached already performs for ordinary windows
            // once they are empty.
            if (window.holderList.isEmpty() && !window.isTopWindow) {
                windowMap.remove(viewHolder.actKey);
            }
            return detached;
        }
        return false;
    }

    /**
     * Setting isFullScreen also switches dragging off or on for that window. Returns false when
     * the view was never attached through a popup.
     */
    public boolean update(View view, boolean isFullScreen) {
        ViewHolder viewHolder = viewKeys.get(view.hashCode());
        if (viewHolder != null) {
            viewHolder.window.isFullScreen = isFullScreen;
            viewHolder.window.update(viewHolder);
            return true;
        }
        return false;
    }

}

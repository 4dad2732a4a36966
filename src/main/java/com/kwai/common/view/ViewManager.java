/*
 * Hosts overlay views for an activity in one of two modes chosen by a property: added directly to
 * the activity's decor view, or placed in separate windows. In window mode each attached view gets
 * a ViewHolder, indexed by the view's hash code. Each ViewHolder belongs to a WindowHolder that
 * owns one root layout and one IWindow, which is a PopupWindow or, on API 22 and below, a
 * full-screen Dialog. Plain views of one activity share a WindowHolder in windowMap, while each
 * movable or top view gets its own WindowHolder in topWindowMap. Removing the last view dismisses
 * the window and drops its holder.
 */
package com.kwai.common.view;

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

import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.view.FrameViewContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewManager {
    /**
     * Maps an activity's hash code to the shared window for its plain views, at most one per
     * activity.
     */
    private final Map<Integer, WindowHolder> windowMap = new HashMap<>();
    /**
     * Maps a view's hash code to its ViewHolder. It is filled only in window mode, so lookups fail
     * for views added to the decor view.
     */
    private final Map<Integer, ViewHolder> viewKeys = new HashMap<>();
    /**
     * Maps an activity's hash code to the separate top windows opened for it, in attach order.
     */
    private final Map<Integer, List<WindowHolder>> topWindowMap = new HashMap<>();
    /**
     * The screen size is read once, on the first window-mode attach, and is shared by all
     * WindowHolders for clamping and full-screen sizing.
     */
    private static boolean mFirstAttach;
    private static int mWidth;
    private static int mHeight;

    public static ViewManager getInstance() {
        return HolderInstance.manager;
    }

    private static class HolderInstance {
        private static final ViewManager manager = new ViewManager();
    }

    private void init(Context context) {
        if (!mFirstAttach) {
            mFirstAttach = true;
            mWidth = ViewUtil.getScreenWidth(context);
            mHeight = ViewUtil.getScreenHeight(context);
        }
    }

    /**
     * 是否支持window-view,默认 false, 使用activity-view方式处理
     */
    public boolean usePopup() {
        // parseBoolean is true only for the text true in any letter case, so a missing or
        // different value keeps decor-view mode.
        String usePopup = GlobalData.getPropertieByKey("allin_user_popup", "false");
        return Boolean.parseBoolean(usePopup);
    }

    /**
     * 添加activity-view
     */
    public boolean attachActivity(Activity activity, View view) {
        return attachActivity(activity, view, false, false);
    }

    /**
     * 添加view
     *
     * @param row           Activity
     * @param view          待添加的view
     * @param canMove       是否可移动
     * @param isTopAddFirst 是否作为顶层窗口添加
     * @return 是否以窗口方式添加成功
     */
    public boolean attachActivity(Activity row, View view, boolean canMove, boolean isTopAddFirst) {
        // With a null activity, nothing is added and false is returned.
        if (row == null) {
            return false;
        }
        // Decor-view mode adds the view and returns false, since false here means the view is not
        // shown as a window, not that the call failed.
        if (!usePopup()) {
            ViewGroup rootView = (ViewGroup) row.getWindow().getDecorView();
            rootView.addView(view);
            Flog.d("view_", "add view default:" + view);
            return false;
        }
        Flog.d("view_", view + "  " + row + " " + canMove + "  " + isTopAddFirst);
        init(row);
        if (canMove) {
            // A movable view always gets its own top window, because dragging moves the whole
            // window.
            isTopAddFirst = true;
        }
        int activityKey = row.hashCode();
        WindowHolder holder = null;
        // Only plain views reuse the activity's shared window; top views always start a new
        // WindowHolder. For example, two movable attaches on one activity leave two WindowHolders
        // in its topWindowMap list.
        if (!isTopAddFirst) {
            holder = windowMap.get(activityKey);
        }
        if (holder == null) {
            holder = new WindowHolder();
            holder.activityWeakReference = new WeakReference<>(row);
            holder.actKey = activityKey;
            if (isTopAddFirst) {
                List<WindowHolder> windowHolderList = topWindowMap.get(activityKey);
                if (windowHolderList == null) {
                    windowHolderList = new ArrayList<>();
                    topWindowMap.put(activityKey, windowHolderList);
                }
                windowHolderList.add(holder);
            } else {
                windowMap.put(activityKey, holder);
            }
        }

        holder.isTopWindow = isTopAddFirst;
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.view = view;
        viewHolder.canMove = canMove;
        viewHolder.actKey = activityKey;
        viewHolder.window = holder;

        // Attaching the same view again replaces its entry, so a later detach finds only the
        // newest holder.
        viewKeys.put(view.hashCode(), viewHolder);
        return holder.show(viewHolder);
    }

    /**
     * 移除view
     *
     * @param row  activity
     * @param view 待移除的view
     * @return 是否移除成功
     */
    public boolean detachedActivity(Activity row, View view) {
        // Decor-view mode removes the view from whatever parent holds it; the lookup below then
        // normally finds nothing and returns false.
        if (!usePopup()) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            Flog.d("view_", "add view default");
        }
        ViewHolder holder = viewKeys.remove(view.hashCode());
        if (holder == null) {
            return false;
        }
        WindowHolder windowHolder = holder.window;
        // detached already removes an emptied WindowHolder from its map; the check below repeats
        // that for shared windows.
        boolean detached = windowHolder.detached(holder);
        if (windowHolder.holderList.isEmpty() && !windowHolder.isTopWindow) {
            windowMap.remove(holder.actKey);
        }
        return detached;
    }

    /**
     * Records the full-screen choice on the view's window and resizes it. Returns false when the
     * view was not attached in window mode.
     */
    public boolean update(View view, boolean fullScreen) {
        ViewHolder holder = viewKeys.get(view.hashCode());
        if (holder == null) {
            return false;
        }

        WindowHolder windowHolder = holder.window;
        windowHolder.isFullScreen = fullScreen;
        return windowHolder.update(holder);
    }

    public static class ViewHolder {
        public View view;
        public boolean canMove;
        public WindowHolder window;
        public int actKey;
    }

    /**
     * One window for an activity: its root layout, its IWindow, the views it hosts and its drag
     * state in screen pixels.
     */
    public static class WindowHolder {
        public int actKey;
        public final List<ViewHolder> holderList = new ArrayList<>();
        /**
         * Weak, so a retained WindowHolder does not keep a destroyed activity alive; show fails
         * once the reference is cleared.
         */
        public WeakReference<Activity> activityWeakReference;
        private WindowRootFrameLayout root;
        private boolean isTopWindow;
        private IWindow window;
        /**
         * Stays true until resolveParams sees an explicit width narrower than the screen, or
         * update sets it.
         */
        private boolean isFullScreen = true;
        private float mLocationX;
        private float mLocationY;
        private float rawX;
        private float rawY;
        private boolean firstTouch = true;

        /**
         * Copies the view's FrameLayout gravity to the window, then zeroes the view's margins and
         * centres it, so placement comes from the window alone. Only a positive width changes
         * isFullScreen: on a screen 1080 wide, a width of 1080 keeps it true, 600 sets it false,
         * and MATCH_PARENT (-1) leaves it unchanged.
         */
        private WindowManager.LayoutParams resolveParams(ViewGroup.LayoutParams layoutParams) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                params.gravity = frameParams.gravity;
                frameParams.setMargins(0, 0, 0, 0);
                frameParams.gravity = Gravity.CENTER;
            }

            if (layoutParams != null && layoutParams.width > 0) {
                isFullScreen = layoutParams.width >= mWidth;
            }
            return params;
        }

        private boolean adapterLocation(View view, MotionEvent event) {
            // A down event records the pointer and the window's current screen position. The first
            // down on this window is consumed; later ones are not.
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
            // Each move shifts the window by the pointer delta: with rawX going from 200 to 230
            // and mLocationX at 50, the window moves to x 80. Only the top-left corner is clamped
            // to 0..mWidth and 0..mHeight.
            if (MotionEvent.ACTION_MOVE == event.getAction()) {
                float dx = (event.getRawX() - rawX);
                float dy = (event.getRawY() - rawY);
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
                // PopupWindow.update treats -1 for width and height as keeping the current size.
                window.update((int) mLocationX, (int) mLocationY, -1, -1);
                return true;
            }
            return false;
        }

        private boolean inRangeOfView(View view, MotionEvent ev) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            return !(ev.getX() < x)
                    && !(ev.getX() > (x + view.getWidth()))
                    && !(ev.getY() < y)
                    && !(ev.getY() > (y + view.getHeight()));
        }

        public boolean show(final ViewHolder holder) {
            // A cleared or finishing activity cannot host a window, so nothing is added and false
            // is returned.
            if (activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
                return false;
            }
            try {
                // The window is built once per WindowHolder and sized from the first view it
                // hosts; later views join the same root.
                if (root == null) {
                    WindowManager.LayoutParams params = null;
                    root = new WindowRootFrameLayout(activityWeakReference.get());
                    // API 22 and below get a full-screen Dialog shown without params. Newer
                    // versions get a PopupWindow sized from the view's layout params, or
                    // MATCH_PARENT in both directions when the view has none.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        window = new FullScreenDialog(activityWeakReference.get());
                    } else {
                        ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
                        params = resolveParams(layoutParams);

                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        window = new Popup(root, layoutParams.width, layoutParams.height);
                        window.setFocusable(true);
                        ((PopupWindow) window).setTouchable(true);
                        ((PopupWindow) window).setOutsideTouchable(false);
                        ((PopupWindow) window).setClippingEnabled(false);
                        ((PopupWindow) window).setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                FrameViewContainer container = FrameViewContainer.getCurrent();
                                if (container != null) {
                                    // Iterates over a copy, so changes to holderList while views
                                    // are removed from the container do not disturb the loop.
                                    List<ViewHolder> holders = new ArrayList<>(holderList);
                                    for (int i = 0; i < holders.size(); i++) {
                                        container.remove(holders.get(i).view);
                                    }
                                }
                            }
                        });
                    }
                    // Anchored to the activity's decor view; for a Popup, null params fall back to
                    // default placement.
                    window.showAtLocation(activityWeakReference.get().getWindow().getDecorView(), params);
                }

                holderList.add(holder);
                // Drag handling applies only to a movable view in its own top window; the
                // interceptor sees every touch on that window.
                if (isTopWindow && holder.canMove) {
                    window.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // skd 不接受move event ；
                            if (holder.view instanceof IWindowTouchView) {
                                // Views implementing IWindowTouchView handle their own touches,
                                // and the window is not dragged.
                                return v.onTouchEvent(event);
                            } else {
                                return adapterLocation(v, event);
                            }
                        }
                    });
                    // A movable window gives up focus so the activity keeps key input, and update
                    // applies the changed flags to the popup already on screen.
                    window.setFocusable(false);
                    window.setOutsideTouchable(false);
                    if (window instanceof Popup) {
                        ((Popup) window).update();
                    }
                }

                // The view is added once the window exists; setContentView runs on every show with
                // the same root.
                root.addView(holder.view);
                root.setWindow(window);
                window.setContentView(root);
                return true;
            } catch (Exception exception) {
                Flog.d("view_", String.format("show view fail:%s", holder.view));
                return false;
            }
        }

        public boolean detached(ViewHolder holder) {
            ViewParent vp = holder.view.getParent();
            if (vp != null && vp.equals(root) && (vp instanceof ViewGroup)) {
                ((ViewGroup) vp).removeView(holder.view);
            }
            holderList.remove(holder);
            // 联动
            if (holderList.isEmpty()) {
                if (window != null) {
                    window.dismiss();
                }
                if (isTopWindow) {
                    List<WindowHolder> windowHolderList = ViewManager.getInstance().topWindowMap.get(actKey);
                    if (windowHolderList != null) {
                        windowHolderList.remove(this);
                        if (windowHolderList.isEmpty()) {
                            ViewManager.getInstance().topWindowMap.remove(actKey);
                        }
                    }
                } else {
                    ViewManager.getInstance().windowMap.remove(actKey);
                }
            }
            return true;
        }

        public boolean update(ViewHolder holder) {
            // Full screen puts the window at 0, 0 with the cached screen size. Otherwise the
            // window takes the view's own width and height after its margins are cleared, and a
            // MATCH_PARENT width (-1) keeps the current width. Both paths reset the drag position.
            if (holder.window.isFullScreen) {
                mLocationX = 0;
                mLocationY = 0;
                window.update(0, 0, mWidth, mHeight);
            } else {
                ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                    frameParams.setMargins(0, 0, 0, 0);
                }
                mLocationX = 0;
                mLocationY = 0;
                window.update(0, 0, layoutParams.width, layoutParams.height);
            }
            return true;
        }
    }


    /**
     * Common surface over PopupWindow and Dialog, so WindowHolder can show, move and dismiss
     * either one.
     */
    public static interface IWindow {
        void showAtLocation(View parent, WindowManager.LayoutParams params);

        void update(int x, int y, int width, int height);

        void setFocusable(boolean focusable);

        void setOutsideTouchable(boolean outsideTouchable);

        void setTouchInterceptor(View.OnTouchListener listener);

        void dismiss();

        void setContentView(View contentView);

        View getContentView();
    }

    /**
     * Inherits the update, focus, touch, dismiss and content-view methods from PopupWindow; only
     * the params-based showAtLocation is added.
     */
    public static class Popup extends PopupWindow implements IWindow {
        public Popup(ViewGroup root, int width, int height) {
            super(root, width, height);
        }

        @Override
        public void showAtLocation(View parent, WindowManager.LayoutParams params) {
            if (params == null) {
                params = new WindowManager.LayoutParams();
            }
            showAtLocation(parent, params.gravity, params.x, params.y);
        }
    }

    /**
     * Full-screen, transparent, undimmed Dialog for older API levels. Its position, size, focus
     * and touch calls do nothing, so it cannot be dragged or resized.
     */
    public static class FullScreenDialog extends Dialog implements IWindow {

        public FullScreenDialog(Context context) {
            super(context, 16973829);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            params.dimAmount=0f;
            params.format= PixelFormat.TRANSLUCENT;
            getWindow().setAttributes(params);
        }

        @Override
        public void showAtLocation(View parent, WindowManager.LayoutParams params) {
            super.show();
        }

        @Override
        public void update(int x, int y, int width, int height) {

        }

        @Override
        public void setFocusable(boolean focusable) {

        }

        @Override
        public void setOutsideTouchable(boolean outsideTouchable) {

        }

        @Override
        public void setTouchInterceptor(View.OnTouchListener listener) {

        }

        @Override
        public View getContentView() {
            // Returns the window's root view, which holds the content set through setContentView.
            return getWindow().getDecorView().getRootView();
        }
    }

}

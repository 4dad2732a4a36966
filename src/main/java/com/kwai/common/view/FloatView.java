/*
 * Draggable floating icon shown as a popup window over an activity, with one popup per activity
 * kept in a static map. Every popup reads and writes one static State holding position, side,
 * small mode, a user-dismissed flag and a badge flag, so a popup built for another activity
 * reappears where the icon was left. A main-looper message fires five seconds after construction
 * or after the last touch release and fades the icon into a half-size icon at the edge. The touch
 * interceptor drags the icon after 100 ms and snaps it to the nearer side. It also closes every
 * popup when the icon is dropped on the removal bar, and it opens a user-center web page on a
 * short tap on the full-size icon.
 */
package com.kwai.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.web.KwaiWebViewActivity;
import com.kwai.common.utils.SystemUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.CommonConstant;
import com.kwai.opensdk.common.Constant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 悬浮窗图标
 */

public class FloatView extends PopupWindow {

	/**
	 * Read only by the State constructor, so it affects only a State built after it is set.
	 */
	public static FloatViewInitLocation sLocation = FloatViewInitLocation.LEFT_TOP;
	/**
	 * Built by the first popup and never cleared by release, so position and mode carry over
	 * between activities.
	 */
	public static State sState;

	/**
	 * Entries leave only through release(Activity) or releaseAllFloatView.
	 */
	private static Map<Activity, FloatView> floatPopupMaps = new HashMap<>(2);

	/**
	 * Building a new popup also queues its five-second shrink message at once.
	 */
	public static FloatView getInstance(Activity activity) {
		if (!floatPopupMaps.containsKey(activity)) {
			FloatView floatView = new FloatView(activity);
			floatPopupMaps.put(activity, floatView);
			return floatView;
		} else {
			return floatPopupMaps.get(activity);
		}
	}

	private Message message;
	private Handler handler;

	private int touchSlop;
	private HideFloatView hideFloatView;

	private void showHideFloatView() {
		// 拖拽显示消失的移除的栏
		// Added only when unattached, because adding a view that already has a parent throws.
		if (hideFloatView.getParent() == null) {
			((ViewGroup) context.getWindow().getDecorView().getRootView()).addView(hideFloatView);
		}
	}

	/**
	 * Runs on cancel and after every drag release; ViewGroup.removeView does nothing for a view
	 * that is not a child.
	 */
	private void removeHideFloatView() {
		ViewGroup root = (ViewGroup) context.getWindow().getDecorView().getRootView();
		if (root != null) {
			root.removeView(hideFloatView);
		}
	}

	/**
	 * Captured in show(); while false, update() keeps the window's top below the status bar.
	 */
	private boolean activityIsFullScreen;
	private int statusBarHeight;

	/**
	 * The context must be an Activity, because it is cast to one.
	 */
	public FloatView(Context context) {

		this.context = (Activity) context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Full icon size is 50 dp in pixels; small mode uses half of it in each dimension.
		size = ViewUtil.dip2px(context, 50);
		// Each message starts the fade-to-small sequence at the origin carried in arg1 and arg2.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				toSmallIcon(msg.arg1, msg.arg2);
			}
		};
		hideFloatView = new HideFloatView(context);
		screenWidth = getScreenWidth(context);
		screenHeight = getScreenHeight(context);

		//初始化状态机
		if (sState == null) {
			// Only the first popup builds the state, from its own activity and the current
			// sLocation.
			sState = new State((Activity) context);
		}
		showX = sState.showX;
		showY = sState.showY;
		showLeft = sState.showLeft;
		checkHandler();

		message = handler.obtainMessage();
		message.what = 0;
		//点击事件发生之前，假设悬浮窗就是在用户点击之前的位置
		message.arg1 = (int) sState.showX;
		message.arg2 = (int) sState.showY;
		// The icon shrinks five seconds after construction unless a touch release reschedules it,
		// even before show() is called.
		handler.sendMessageDelayed(message, 5 * 1000);

		iv = new FloatImageView(context);
		iv.setMinimumWidth(size);
		iv.setMinimumHeight(size);
		iv.setImageResource(ResourceManager.findDrawableByName(context, "kwai_sdk_person_icon"));

		//初始化是否显示红点
		if (sState.needShowRedIcon) {
			iv.showRedIcon();
		} else {
			iv.hideRedIcon();
		}

		setContentView(iv);
		//初始化是大图标还是小图标
		if (sState.hasToSmallIcon) {
			// Restores small mode with the same half size and 0.8 alpha that toSmallIcon applies.
			setWidth(size / 2);
			setHeight(size / 2);
			iv.setAlpha(0.8f);
		} else {
			setWidth(size);
			setHeight(size);
			iv.setAlpha(1f);
		}

		setFocusable(false);

		setBackgroundDrawable(new ColorDrawable(0));
		// 点击窗口外边时窗口不消失
		setOutsideTouchable(false);

		// The interceptor returns true for every event, so tap, drag and drop are all decided here
		// rather than by the image view.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				curX = event.getRawX();
				curY = event.getRawY();

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = event.getRawX();
						lastY = event.getRawY();

						screenWidth = getScreenWidth(context);
						screenHeight = getScreenHeight(context);

						// Small mode is detected by an alpha other than 1, and the icon turns
						// opaque as soon as it is pressed.
						downTouchIsSmallIcon = iv.getAlpha() != 1f;
						iv.setAlpha(1f);

						// The listener is cleared first so a cancelled fade cannot run the shrink
						// in onAnimationEnd.
						if (animation.hasStarted()) {
							animation.setAnimationListener(null);
							animation.cancel();
						}

						downTime = System.currentTimeMillis();

						// Pressing the small icon re-centres a full-size window under the finger,
						// clamped to the screen; with size 150 px, a press at y 40 (below 75) puts
						// the top at 0.
						if (downTouchIsSmallIcon) {
							if (curY < size / 2) {
								update((int) event.getRawX() - size / 2, 0);
							} else if (curY > screenHeight - size / 2) {
								update((int) event.getRawX() - size / 2, screenHeight - size);
							} else {
								update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
							}

						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Moves within the first 100 ms of a press are ignored, so a quick tap
						// does not turn into a drag.
						if (System.currentTimeMillis() - downTime > 100) {
							//滑动100ms以后处理
							hasMove = true;
							// The window centres on the finger except within half a size of the
							// top or bottom edge.
							if (curY < size / 2) {
								update((int) event.getRawX() - size / 2, 0);
							} else if (curY > screenHeight - size / 2) {
								update((int) event.getRawX() - size / 2, screenHeight - size);
							} else {
								update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
							}

							if (hideFloatView != null) {
								//显示移除的栏
								showHideFloatView();

								// The removal bar gets the finger's raw position;
								// isInFloatViewLocation is asked about the release position.
								hideFloatView.floatViewLocation(event.getRawX(), event.getRawY());
							}
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						// A cancelled gesture drops the removal bar and the drag flags but neither
						// snaps the icon nor restarts the timer.
						removeHideFloatView();
						downTime = 0;
						hasMove = false;
						break;
					case MotionEvent.ACTION_UP:

						// Release in the left half snaps to x 0, otherwise to screenWidth - size
						// (width 1080 and size 150 give 930); y centres on the finger.
						if (curX < screenWidth / 2) {
							showLeft = true;
							showX = 0f;
							showY = event.getRawY() - size / 2;
						} else {
							showLeft = false;
							showX = screenWidth - size;
							showY = event.getRawY() - size / 2;
						}
						// Only a drag moves the window here; after a tap it stays put, though the
						// snapped values are still saved below.
						if (hasMove) {
							update((int) showX, (int) showY);
							checkHandler();
							removeHideFloatView();

							// A drop on the removal bar closes every popup and marks the state as
							// user-hidden; the early return skips the timer restart.
							if (hideFloatView.isInFloatViewLocation(event.getRawX(), event.getRawY())) {
								//消失掉
								FloatView.releaseAllFloatView();

								//更新状态
								if (sState != null) {
									sState.hasHideByUser = true;
								}
								return true;
							}
						}

						// A tap needs both axes under the touch slop and no drag; tapping the
						// small icon only enlarges it.
						float dx = lastX - curX;
						float dy = lastY - curY;
						//排除移动后执行点击的方法
						if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop && !hasMove) {
							//执行点击跳转操作
							if (!downTouchIsSmallIcon) {
								//大图标的时候点击
								showUserCenter((Activity) context);
							}
						}

						downTouchIsSmallIcon = false;

						//更新状态机
						if (sState != null) {
							sState.showLeft = showLeft;
							sState.showX = showX;
							sState.showY = showY;
							// The press made the icon opaque, so this normally records small mode
							// as off.
							sState.hasToSmallIcon = iv.getAlpha() != 1f;
						}

						checkHandler();
						//移除之前的消息
						handler.removeMessages(0);

						//重新计算计时5s
						message = handler.obtainMessage();
						message.what = 0;
						// The restarted timer carries the snapped origin, which toSmallIcon uses
						// for the window position.
						message.arg1 = (int) showX;
						message.arg2 = (int) showY;
						handler.sendMessageDelayed(message, 5 * 1000);

						//重置数值
						downTime = 0;
						hasMove = false;
						break;
					default:
						break;
				}
				return true;
			}
		});

	}

	/**
	 * 5s后转换成小图标
	 */
	private void toSmallIcon(final int curx, final int cury) {
		// Fades the icon over 500 ms, then sets the window to half size at 0.8 alpha; on the right
		// side x moves by half a size so the icon stays at the edge (x 930 and size 150 give
		// 1005).
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				iv.setAlpha(0.8f);
				if (showLeft) {
					update(curx, cury, size / 2, size / 2);
				} else {
					update(curx + size / 2, cury, size / 2, size / 2);
				}

				//更新状态机
				if (sState != null) {
					sState.showLeft = showLeft;
					// showX and showY keep the full-size origin; show() adds the half-size offset
					// back for a right-side icon.
					sState.showX = showX;
					sState.showY = showY;
					sState.hasToSmallIcon = iv.getAlpha() != 1f;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		iv.startAnimation(animation);
	}


	/**
	 * 获取屏幕真实宽度
	 */
	public static int getScreenWidth(Context context) {
		int widthPixels;
		// From API 17 the display's real metrics are used, which take in areas such as the
		// navigation bar; older versions use the system resources' metrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getRealMetrics(dm);
			widthPixels = dm.widthPixels;
		} else {
			DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
			widthPixels = displayMetrics.widthPixels;
		}
		return widthPixels;
	}

	/**
	 * 获取屏幕真实高度
	 */
	public static int getScreenHeight(Context context) {
		int heightPixels;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getRealMetrics(dm);
			heightPixels = dm.heightPixels;
		} else {
			DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
			heightPixels = displayMetrics.heightPixels;
		}
		return heightPixels;
	}

	/**
	 * 当前触摸位置及按下时的位置
	 */
	private float curX;
	private float curY;
	private float lastX;
	private float lastY;

	/**
	 * 悬浮窗位置
	 */
	private float showX;
	private float showY;
	/**
	 * 记录屏幕宽高
	 */
	private int screenWidth;
	private int screenHeight;

	private int size;
	/**
	 * 悬浮窗显示的位置在屏幕的左半边还是右半边
	 */
	private boolean showLeft = true;

	private Activity context;

	private FloatImageView iv;

	/**
	 * 变成小图标时的淡出动画
	 */
	private Animation animation = new AlphaAnimation(1, 0.1f);

	/**
	 * Decides on release whether a tap opens the page.
	 */
	private boolean downTouchIsSmallIcon = false;

	/**
	 * Wall-clock time of the press, reset to 0 when a gesture ends.
	 */
	private long downTime;
	private boolean hasMove;

	/**
	 * An activity without an entry is ignored.
	 */
	public static void release(Activity activity) {
		if (floatPopupMaps.containsKey(activity)) {
			FloatView floatView = floatPopupMaps.get(activity);
			floatView.release();
			floatPopupMaps.remove(activity);
		}
	}

	public static void releaseAllFloatView() {
		// Every popup is released before the map is cleared, so a later getInstance builds a new
		// popup.
		Iterator<Activity> iterator = floatPopupMaps.keySet().iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			floatPopupMaps.get(activity).release();
		}
		floatPopupMaps.clear();
	}

	/**
	 * Stops the pending shrink and drops the handler, message and removal bar. It then stops the
	 * fade and dismisses the window, logging a failure rather than throwing it.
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
		} catch (Throwable e) {
			Log.e("testDataAAA", e.getMessage());
		}
	}

	/**
	 * Has no effect on position once the shared state exists.
	 */
	public static void setLocation(FloatViewInitLocation location) {
		sLocation = location;
	}

	public void show() {

		// Does nothing while already showing or while the activity is absent or finishing.
		if (isShowing() || context == null || context.isFinishing()) {
			return;
		}
		// Cached here for the status-bar clamp in update().
		activityIsFullScreen = SystemUtil.isFullScreen(context);
		statusBarHeight = SystemUtil.getStatusBarHeight(context);

		float showX = sState.showX;
		// The stored x is the full-size origin, so a small icon on the right is placed half a size
		// further right to reach the edge.
		if (!sState.showLeft && sState.hasToSmallIcon) {
			showX += size / 2;
		}
		try {
			View contentView = getContentView();
			//已经存在父窗口时不再显示
			if (contentView == null || contentView.getParent() != null) {
				Log.e("FloatView", "has parent");
				return;
			}
			showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) sState.showY);
		} catch (Throwable e) {
			Log.e("Error,", e.getMessage());
			// After a failure the popup is dismissed and show() runs again after 200 ms, until it
			// succeeds or the activity finishes.
			try {
				dismiss();
			} catch (Throwable throwable) {
				// nothing to do
			}

			//重试
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					show();
				}
			}, 200);
		}
	}

	/**
	 * Always uses the full size; in a non-full-screen activity with a 72 px status bar, y 10
	 * becomes 72.
	 */
	public void update(int x, int y) {
		if (!activityIsFullScreen && y < statusBarHeight) {
			y = statusBarHeight;
		}
		update(x, y, size, size);
	}

	@Override
	public void update(int x, int y, int width, int height) {
		// Every move and resize goes through here, including the shrink, so the same status-bar
		// clamp applies to all of them.
		if (!activityIsFullScreen && y < statusBarHeight) {
			y = statusBarHeight;
		}
		super.update(x, y, width, height);
	}

	private static void showUserCenter(Activity activity) {
		// No page opens without a game token.
		if (KwaiAPIFactory.getGameToken() == null) {
			return;
		}

		Intent intent = new Intent(activity, KwaiWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_need_show_title", true);
		bundle.putString("extra_title", ResourceManager.getString(activity, "kwai_livesdk_user_center"));
		bundle.putString("extra_url", Constant.getGameRedirectUrl(CommonConfigManager.getAppId(), KwaiAPIFactory.getGameToken().getGameId(), KwaiAPIFactory.getGameToken().getGameToken(), Constant.getUserCenterUrl(CommonConfig.getInstance().getHasChange())));
		// The request code travels only as an extra, because the page is opened with
		// startActivity.
		bundle.putInt("extra_request_code", 1003);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Package-private fields are read and written directly by FloatView.
	 */
	public static class State {

		/**
		 * 悬浮窗位置
		 */
		float showX;
		float showY;
		boolean showLeft;
		boolean hasToSmallIcon;

		/**
		 * 此次悬浮窗是否被用户取消
		 */
		boolean hasHideByUser = false;

		/**
		 * Applied when a popup is built; setFloatViewRedIconStatus keeps it current.
		 */
		boolean needShowRedIcon = false;

		public boolean isHasHideByUser() {
			return hasHideByUser;
		}

		public State(Activity context) {
			// Starting origin from sLocation: top corners start below the status bar unless full
			// screen, bottom corners at screen height minus 50 dp.
			switch (sLocation) {
				case LEFT_TOP:
					showX = 0;
					showY = SystemUtil.isFullScreen(context) ? 0 : SystemUtil.getStatusBarHeight(context);
					break;
				case RIGHT_TOP:
					showX = getScreenWidth(context) - ViewUtil.dip2px(context, 50);
					showY = SystemUtil.isFullScreen(context) ? 0 : SystemUtil.getStatusBarHeight(context);
					break;
				case LEFT_BOTTOM:
					showX = 0;
					showY = getScreenHeight(context) - ViewUtil.dip2px(context, 50);
					break;
				case RIGHT_BOTTOM:
					showX = getScreenWidth(context) - ViewUtil.dip2px(context, 50);
					showY = getScreenHeight(context) - ViewUtil.dip2px(context, 50);
					break;
				default:
					break;
			}
			// True for left-side start locations, false for right-side ones.
			showLeft = sLocation != FloatViewInitLocation.RIGHT_TOP && sLocation != FloatViewInitLocation.RIGHT_BOTTOM;
			hasToSmallIcon = false;
			hasHideByUser = false;
		}
	}

	/**
	 * Rebuilds the main-looper handler after release has set it to null.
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
	 * Saves the flag for popups built later and applies it to every popup now in the map.
	 */
	public static void setFloatViewRedIconStatus(boolean isShow) {
		//保存更改
		if (sState != null) {
			sState.needShowRedIcon = isShow;
		}
		if (floatPopupMaps != null) {
			Iterator<Activity> iterator = floatPopupMaps.keySet().iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				floatPopupMaps.get(activity).showRedIconOrNot(isShow);
			}
		}
	}

	public void showRedIconOrNot(boolean isShow) {
		if (isShow) {
			iv.showRedIcon();
		} else {
			iv.hideRedIcon();
		}
	}

	/**
	 * A hasChange of 1 ends the address with ?hasChange=1.
	 */
	public static String getUserCenterUrl(int hasChange) {
		return CommonConstant.getLoginHost() + "/web/app/user/center?hasChange=" + hasChange;
	}
}

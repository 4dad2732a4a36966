/*
 * Connects a host-supplied AllInWebViewClient to the web views it opens and forwards their events
 * back to it. Each instance takes a unique id from a static counter starting at 100 and registers
 * itself in a static map. That id travels in intents and is used to find the live BaseWebView, so
 * openUrl, callJS, close and the URL getters all act on whatever view is registered under it.
 * myListener relays web view events to the client's listener. destroy must be called to drop the
 * registration; after that the client is gone and the relays do nothing.
 */
package com.kwai.common.internal.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;
import com.kwai.common.internal.web.model.AllInWebViewWindowStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class WebViewToGameManager {
	public interface WebViewToGameListener{
		void didClickWebViewShareOption(AllInWebViewShareOption shareOption);

		boolean shouldDenyRequest(String mUrl);

		void didStartLoad();

		void didFinishLoad();
		/**
		 * 可以在此方法中设置更多的webview配置项，包括webview浏览器的useragent
		 */
		void onInitWebSetting(WebSettings settings);
	}

	/**
	 * Registers the new instance under the next id, so getGameManager can find it from the id
	 * carried in an intent.
	 */
	public WebViewToGameManager(AllInWebViewClient client){
		this.gameClientId=sGameClientId.getAndIncrement();
		this.client=client;
		sGameManager.put(gameClientId,this);
	}

	public static WebViewToGameManager getGameManager(int gameClientId){
		return WebViewToGameManager.sGameManager.get(gameClientId);
	}

	/**
	 * Every live manager by id; entries are added in the constructor and removed only by destroy.
	 */
	private static  Map<Integer, WebViewToGameManager> sGameManager =new HashMap<>();
	private static AtomicInteger sGameClientId=new AtomicInteger(100);
	private  int gameClientId=0;

	public int getGameClientId() {
		return gameClientId;
	}

	/**
	 * 打开一个网页
	 */
	public void openUrl(String url) {
		// Nothing happens for an empty URL or when the client or its activity is absent, which
		// includes any call after destroy.
		if(TextUtils.isEmpty(url)||client==null||client.activity==null){
			return;
		}
		// A web view already open under this id is reused: the URL is loaded into it and no new
		// window or activity is created.
		BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
		if(baseWebView != null){
			baseWebView.loadUrl(url);
			return;
		}
		AllInWebViewConfig config = client.config;
		// A non-full-screen style places a floating web view over the activity's content frame. A
		// missing config, or the FullScreen style, launches an activity instead.
		if(config!=null&&!AllInWebViewWindowStyle.FullScreen.equals(config.windowStyle)){
			Intent intent = new Intent();
			intent.putExtra("game_webview_id",gameClientId);
			intent.putExtra("webview_url",url);
			if (config != null) {
				intent.putExtra("hide_progress", config.hideProgressBar);
			}
			GameStyleFloatWebView floatWebView = new GameStyleFloatWebView(client.activity, intent);
			int total_width = client.activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			int total_heigth = client.activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			// The default size is a square of half the shorter side: on a 1920x1080 display that
			// is 540x540, centred at left 690 and top 270.
			int defaultSize = total_width / 2 > total_heigth / 2 ? total_heigth / 2 : total_width / 2;

			int width, height;

			if (config != null && config.getFloatingWindowSize() != null) {
				width = config.getFloatingWindowSize().width;
				height = config.getFloatingWindowSize().height;
			} else {
				width = defaultSize;
				height = defaultSize;
			}

			//默认居中
			int left = (total_width - width) / 2;
			int top = (total_heigth - height) / 2;

			// The corner point is given as a percentage of the display and is multiplied before
			// dividing to keep integer precision: xAxisComparison 10 on a 1920-wide display gives
			// left 192.
			if (config != null && config.getFloatWindowTopLeftCornerPoint() != null) {
				left = total_width * config.getFloatWindowTopLeftCornerPoint().xAxisComparison / 100;
				top = total_heigth * config.getFloatWindowTopLeftCornerPoint().yAxisComparision / 100;
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.leftMargin = left;
			params.topMargin = top;
			FrameLayout vg = (FrameLayout) client.activity.getWindow().getDecorView().findViewById(android.R.id.content);
			vg.addView(floatWebView, params);
			return;
		}

		// The full-screen path uses AllInWebViewActivity unless the config names another activity
		// class.
		Class activity = AllInWebViewActivity.class;
		if (config != null && config.getTargetActivityClass() != null) {
			activity = config.getTargetActivityClass();
		}
		Intent intent = new Intent(client.activity, activity);
		intent.putExtra("webview_url",url);
		intent.putExtra("game_webview_id", gameClientId);

		// Display options are passed as extras only when a config exists; otherwise the activity
		// receives none of them.
		if (config != null) {
			intent.putExtra("hide_toolbar", config.hideToolBar);
			intent.putExtra("share_options", config.shareValue);
			intent.putExtra("game_webview_CLEAR_CACHE", config.isClearCache());
			if(config.orientation!=null){
				intent.putExtra("orientation", config.orientation.getValue());
			}
			intent.putExtra("hide_progress", config.hideProgressBar);
			intent.putExtra("hide_title", config.hideTitle);
		}
		client.activity.startActivity(intent);
	}


	public void callJS(String bridge, JSONObject param,final AllInWebViewJSBridgeCallListener listener) {
		// With no open web view, the listener gets "FAIL" at once; otherwise it gets whatever
		// string the web view's callback returns.
		BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
		if(baseWebView == null){
			if(listener!=null) {
				listener.onResult("FAIL");
			}
			return;
		}
		baseWebView.evaluateJavascript(bridge, param, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String s) {
				if(listener!=null) {
					listener.onResult(s);
				}
			}
		});

	}

	public WebViewToGameListener getMyListener() {
		return myListener;
	}

	/**
	 * Each relay forwards to the client's listener with the client added and does nothing once
	 * destroy has cleared the client. In that case shouldDenyRequest answers false, which allows
	 * the request.
	 */
	public WebViewToGameListener myListener=new WebViewToGameListener() {
		@Override
		public void didClickWebViewShareOption(AllInWebViewShareOption shareOption) {
			if(client!=null&&client.webViewListener!=null){
				client.webViewListener.didClickWebViewShareOption(client,shareOption);
			}
		}

		@Override
		public boolean shouldDenyRequest(String mUrl) {
			if(client!=null&&client.webViewListener!=null){
				return client.webViewListener.shouldDenyRequest(client,mUrl);
			}
			return false;
		}

		@Override
		public void didStartLoad() {
			if(client!=null&&client.webViewListener!=null){
				client.webViewListener.didStartLoad(client);
			}
		}

		@Override
		public void didFinishLoad() {
			if(client!=null&&client.webViewListener!=null){
				client.webViewListener.didFinishLoad(client);
			}
		}

		@Override
		public void onInitWebSetting(WebSettings settings) {
			if(client!=null&&client.webViewListener!=null){
				client.webViewListener.initWebSetting(client,settings);
			}
		}
	};

	/**
	 * 手动调用此方法回收资源
	 */
	public void destroy() {
		// The client's listener is told first, before the reference is cleared, since no event can
		// reach it afterwards.
		if(client!=null&&client.webViewListener!=null){
			client.webViewListener.onDestroy();
		}
		client=null;
		sGameManager.remove(gameClientId);
	}

	/**
	 * 外部传入的client对象
	 */
	private AllInWebViewClient client;

	/**
	 * Returns an empty string, not null, when no web view is open.
	 */
	public String getCurrentWebViewUrl() {
		BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
		if(baseWebView!=null&&baseWebView.getWebView()!=null){
			return baseWebView.getWebView().getUrl();
		}
		return "";
	}


	/**
	 * May return null when no web view is registered under this id.
	 */
	public View getCurrentWebView(){
		return BaseWebView.getBaseWebView(gameClientId);
	}

	public void close() {
		BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
		if(baseWebView!=null){
			baseWebView.removeSelfOrFinish();
		}
	}

	/**
	 * Without a client or map, a fresh empty map is returned on each call, so entries put into it
	 * are not kept.
	 */
	public Map<String, AllInWebViewListener> getBridgeMap() {
		if(client!=null&&client.bridgeMap!=null){
			return client.bridgeMap;
		}else{
			return new HashMap<>();
		}

	}
}

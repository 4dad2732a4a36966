/*
 * Builds and shows a share sheet anchored to the bottom of the screen, with one button per option
 * set in a bit mask. The constructor stores the activity, the mask and the listener. onCreate
 * inflates the dialog layout and turns the mask into an ordered option list through getShareView.
 * addItem then lays out one button per option, each built by getItem, inside the share_content
 * container. Tapping a button reports its option to the listener and dismisses the dialog. When
 * the window width stops matching the display width, the window attributes are applied again and
 * the buttons are rebuilt for the new width.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class WebViewShareDialog extends Dialog {
	WebViewShareItemClickListener mListener;
	Activity mActivity;
	/**
	 * Bit mask of share options to show; it is read in onCreate and again on each rebuild after a
	 * width change.
	 */
	int shareValue=0;
	public WebViewShareDialog(Activity activity, int shareValue,WebViewShareItemClickListener listener) {
		// Theme id 0 makes Dialog use the default dialog theme of the activity's theme.
		super(activity,  0);
		this.mActivity=activity;
		mListener=listener;
		this.shareValue=shareValue;
	}

	private void initIconByShareValue(int shareValue,RelativeLayout shareContent,WebViewShareItemClickListener listener){
		addItem(getShareView(shareValue),shareContent,listener);
	}

	/**
	 * 将对应的view添加进去
	 */
	private void addItem(List<AllInWebViewShareOption> views, RelativeLayout shareContent,WebViewShareItemClickListener listener) {
		// The display width, not the container's own width, sets the row width. The container is
		// stretched to it before the empty check, so an empty row still spans the screen.
		Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		shareContent.getLayoutParams().width=width;
		if(views==null||views.size()<=0){
			return;
		}
		// A single option is centred in the container instead of being placed at the left edge.
		if (views.size() == 1) {
			View item =getItem(views.get(0),listener);
			if(item!=null) {

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				shareContent.addView(item, layoutParams);
			}
			return;
		}
		List<View> itemList = new ArrayList<>();
		for (AllInWebViewShareOption option : views) {
			View item =getItem(option,listener);
			if(item!=null) {
				itemList.add(item);
			}
		}
		// Items are placed by left margin rather than by a weighted layout, so each slot width is
		// computed here.
		int itemWidth;
		// Landscape, or two to four options, splits the width evenly: a 1080-pixel row with three
		// options gives 360 each. In portrait with five or more options, each slot is about a
		// 4.5th of the row, so four items and half of the fifth fit and later items fall past the
		// right edge. If dip2px(48) returns 144, (1080 - 28.8) / 4.5 = 233.6, which truncates to
		// 233.
		if(mActivity.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE
		||(views.size()>1&&views.size()<=4)){
			itemWidth = width / views.size();
		}else {
			//默认固定宽度，超出一部分
			itemWidth = (int)((width-DataUtil.dip2px(mActivity,48)*0.2)/4.5);
		}


		for (int i = 0; i < itemList.size(); i++) {
			// Slot i starts itemWidth * i from the left edge and is vertically centred; with
			// 360-pixel slots, the third item starts at 720.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置每个元素的位置
			layoutParams.leftMargin = itemWidth * i;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			shareContent.addView(itemList.get(i), layoutParams);
		}

	}

	/** linearLayout
	 * <pre>
	 *                  |----ima
	 * relativeLayout--------textView
	 * </pre>
	 */
	private View getItem(final AllInWebViewShareOption option,final WebViewShareItemClickListener listener) {
		// Each button is a RelativeLayout holding a centred vertical WebViewLinearLayout: a 48dp
		// icon above a 12sp grey label, with 8dp between them.
		RelativeLayout result = new RelativeLayout(mActivity);
		LinearLayout linearLayout = new WebViewLinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		ImageView icon = new ImageView(mActivity);
		// The click handler sits on the inner layout. It reports the option first and then
		// dismisses; with a null listener it only dismisses.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(option);
				}
				dismiss();
			}
		});
		TextView name = new TextView(mActivity);
		name.setTextSize(12);
		name.setTextColor(Color.parseColor("#B4B4B5"));
		name.setGravity(Gravity.CENTER);

		// Icon and label are looked up by resource name at run time; an option with no case here
		// keeps an empty icon and label.
		switch (option){
			case KWAI:
				icon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_shareks_narmal"));
				name.setText(ResUtil.getString(mActivity, "allin_webview_kwai_share"));
				break;
			case QQ:
				icon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_shareqq_narmal"));
				name.setText(ResUtil.getString(mActivity, "allin_webview_kwai_qq"));
				break;
			case QZONE:
				icon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_shareqzone_narmal"));
				name.setText(ResUtil.getString(mActivity, "allin_webview_kwai_qzone"));
				break;
			case WECHAT:
				icon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_sharewx_narmal"));
				name.setText(ResUtil.getString(mActivity, "allin_webview_kwai_wechat"));
				break;
			case FRIEND:
				icon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_sharepyq_narmal"));
				name.setText(ResUtil.getString(mActivity, "allin_webview_kwai_friend"));
				break;
			case WEIBO:
				icon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_sharewb_narmal"));
				name.setText(ResUtil.getString(mActivity, "allin_webview_kwai_weibo"));
		}

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DataUtil.dip2px(mActivity,48), DataUtil.dip2px(mActivity,48));
		linearLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		linearLayout.addView(icon, linearLayoutParams);
		linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.topMargin=DataUtil.dip2px(mActivity,8);
		linearLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		linearLayout.addView(name, linearLayoutParams);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		result.addView(linearLayout, layoutParams);
		return result;
	}

	/**
	 * Tests each option's value against the mask with a bitwise AND and keeps every option whose
	 * bits are present. The result is always in the fixed order KWAI, FRIEND, WECHAT, QQ, QZONE,
	 * WEIBO, whatever order the bits were set in. A mask with none of these bits gives an empty
	 * list, and the dialog then shows no buttons.
	 */
	public static List<AllInWebViewShareOption> getShareView(int shareValue){
		List<AllInWebViewShareOption> list=new ArrayList<>();

		if ((shareValue&AllInWebViewShareOption.KWAI.getValue())>0){
			list.add(AllInWebViewShareOption.KWAI);
		}

		if((shareValue&AllInWebViewShareOption.FRIEND.getValue())>0){
			list.add(AllInWebViewShareOption.FRIEND);
		}

		if((shareValue&AllInWebViewShareOption.WECHAT.getValue())>0){
			list.add(AllInWebViewShareOption.WECHAT);
		}

		if((shareValue&AllInWebViewShareOption.QQ.getValue())>0){
			list.add(AllInWebViewShareOption.QQ);
		}

		if((shareValue&AllInWebViewShareOption.QZONE.getValue())>0){
			list.add(AllInWebViewShareOption.QZONE);
		}

		if((shareValue&AllInWebViewShareOption.WEIBO.getValue())>0){
			list.add(AllInWebViewShareOption.WEIBO);
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the layout parameters passed to setContentView below decide
		// the root's size.
		final View view = mActivity.getLayoutInflater().inflate(ResUtil.getLayout(mActivity, "allin_webview_share_dialog"), null);
		// Buttons are added before setContentView, so they exist when the dialog first lays out.
		initIconByShareValue(shareValue,(RelativeLayout) view.findViewById(ResUtil.getId(mActivity,"share_content")),mListener);
		view.findViewById(ResUtil.getId(mActivity, "cancel_tv")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// After a layout pass, a decor width that differs from the display width, as after
		// rotation, causes the window attributes to be applied again and every button to be
		// rebuilt. Slot widths depend on the display width and the orientation, so the old buttons
		// cannot be kept. removeAllViews must come first, or the old buttons would stay beneath
		// the new ones.
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if(getWindow().getDecorView().getWidth()!=getWindow().getWindowManager().getDefaultDisplay().getWidth()
				){
					onContentChanged();
					((RelativeLayout) view.findViewById(ResUtil.getId(mActivity,"share_content"))).removeAllViews();
					initIconByShareValue(shareValue,(RelativeLayout) view.findViewById(ResUtil.getId(mActivity,"share_content")),mListener);
				}
			}
		});
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The window gets a transparent background, takes the full display width, sits at the
		// bottom and dims the activity behind it by half; onContentChanged repeats the width,
		// gravity and dim settings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setWindowAnimations(ResUtil.getAnim(mActivity, "share_webview_anim"));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		lp.width = display.getWidth(); //设置宽度
		lp.gravity = Gravity.BOTTOM;
		getWindow().setDimAmount(0.5f);
		getWindow().setAttributes(lp);
	}


	@Override
		public void onContentChanged() {
		super.onContentChanged();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		lp.width = display.getWidth(); //设置宽度
		lp.gravity = Gravity.BOTTOM;
		getWindow().setDimAmount(0.5f);
		getWindow().setAttributes(lp);
	}

}

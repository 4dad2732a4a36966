/*
 * Builds a bottom sheet in which a white panel, anchored to the bottom of a RelativeLayout, holds
 * a one-pixel light-gray line and a ListView fed by the given OptionListAdapter. An empty area
 * fills the space above the panel. Clicks on that area pass through ViewClickDispatcher to
 * clickListeners, and list item clicks pass through ItemClickDispatcher to itemClickListeners.
 * Both lists are read at click time, so listeners can be added after construction. The list height
 * is fixed once in the constructor, from the rows the adapter yields at that moment.
 */
package com.unionpay.mobile.android.upwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.utils.DensityUtils;
import com.unionpay.support.common.DeviceUtils;

import java.util.ArrayList;

public final class OptionPopupView extends LinearLayout {

	private OptionListAdapter adapter;
	private Context context;

	ArrayList<OnItemClickListener> itemClickListeners = new ArrayList<OnItemClickListener>();
	ArrayList<OnClickListener> clickListeners = new ArrayList<OnClickListener>();

	private OnItemClickListener itemClickForwarder = new ItemClickDispatcher(
			this);
	private OnClickListener clickForwarder = new ViewClickDispatcher(this);

	public OptionPopupView(Context context, OptionListAdapter adapter) {
		super(context);
		this.context = context;
		this.adapter = adapter;

		RelativeLayout opRView = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams fullLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fullLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		LinearLayout optionsPopupView = new LinearLayout(this.context);
		optionsPopupView.setOrientation(LinearLayout.VERTICAL);
		optionsPopupView.setBackgroundColor(Color.WHITE);
		// The hash-code id lets the empty area above be placed with an ABOVE rule against the
		// panel.
		optionsPopupView.setId(optionsPopupView.hashCode());
		opRView.addView(optionsPopupView, fullLP);

		RelativeLayout.LayoutParams opUpViewLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout opUpView = new LinearLayout(this.context);
		opUpViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		opUpViewLP.addRule(RelativeLayout.ABOVE, optionsPopupView.getId());
		opRView.addView(opUpView, opUpViewLP);

		opUpView.setOnClickListener(clickForwarder);

		int lineHeightPX = DensityUtils.dp(this.context, 1);

		LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineLP.bottomMargin = DeviceUtils.Dimens.verticalMargin;
		lineLP.topMargin = DeviceUtils.Dimens.verticalMargin;

		LinearLayout.LayoutParams dViewLLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, lineHeightPX);
		LinearLayout dView = new LinearLayout(this.context);
		dView.setBackgroundColor(Color.LTGRAY);
		optionsPopupView.addView(dView, dViewLLP);

		LinearLayout.LayoutParams fullLLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		ListView listView = new ListView(this.context);
		listView.setDivider(null);
		// Must come before adjustListHeight, which returns early when the list has no layout
		// params.
		listView.setLayoutParams(fullLLP);
		adjustListHeight(listView, adapter);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.WHITE);
		listView.setOnItemClickListener(itemClickForwarder);
		optionsPopupView.addView(listView);

		super.addView(opRView);
	}

	/**
	 * Adds up the measured heights of freshly built rows and caps the total at the height of the
	 * window's visible frame; context must be an Activity for the cast. measure(0, 0) leaves both
	 * sizes unspecified, so each row reports its natural height. Example: with a 1000-pixel frame
	 * and 300-pixel rows, the loop stops after the fourth row at 1200 and the height becomes 1000.
	 */
	private void adjustListHeight(ListView listView, ListAdapter adapter) {
		if (adapter == null) {
			return;
		}

		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		if (lp == null) {
			return;
		}

		Rect r = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(r);

		int maxHeight = r.height();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			if (totalHeight > maxHeight) {
				break;
			}
		}

		lp.height = Math.min(totalHeight, maxHeight);
		listView.setLayoutParams(lp);
	}

	public final void addItemClickListener(OnItemClickListener listener) {
		itemClickListeners.add(listener);
	}

	public final void addClickListener(OnClickListener listener) {
		clickListeners.add(listener);
	}

}

/*
 * Turns a list of maps into ListView rows, each showing a state icon, the map's "style" string,
 * and a two-column block that pairs the "keys" and "values" lists by index. When title is
 * non-empty, a header row takes position 0, so getItem, isAvailable and getView subtract
 * getHeaderCount before indexing items. A row whose "available" entry is Boolean.FALSE is disabled
 * through isEnabled and keeps its icon hidden. The icon choice depends on selectedIndex, so a
 * setSelectedIndex call shows only once the list redraws its rows.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.utils.DensityUtils;
import com.unionpay.support.common.DeviceUtils;
import com.unionpay.drawable.cache.DrawableCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DetailListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> items;

	// text labels
	private String title = null;
	private String subtitle = null;

	/**
	 * Compared with raw adapter positions, header included; the constructor resets it to 0, so
	 * with a title it first matches the header slot rather than the first item.
	 */
	private int selectedIndex = 1;

	private ArrayList<OnClickListener> clickListeners = new ArrayList<OnClickListener>();

	public DetailListAdapter(Context context,
			List<Map<String, Object>> optionItems, String title) {
		super();
		this.context = context;
		this.items = optionItems;
		this.title = title;

		selectedIndex = 0;

		DrawableCache.getInstance(context).getDrawable(1015, -1, -1);
	}

	private boolean hasTitle() {
		if (title == null || TextUtils.isEmpty(title)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Takes an adapter position. A null list, or the slot one past the last item, counts as
	 * available. Otherwise only an "available" value that is the Boolean.FALSE instance makes the
	 * row unavailable; == compares references, which autoboxed false satisfies, and a non-Boolean
	 * value makes the cast throw.
	 */
	private boolean isAvailable(int position) {
		position -= getHeaderCount();
		if (items == null) {
			return true;
		}
		if (position == items.size()) {
			return true;
		}
		Map<String, Object> data = items.get(position);
		Object avail = data.get("available");
		if (avail != null && Boolean.FALSE == (Boolean) avail) {
			return false;
		}

		return true;
	}

	public final void setSelectedIndex(int selected) {
		selectedIndex = selected;
	}

	public final int getHeaderCount() {
		if (hasTitle())
			return 1;
		else
			return 0;
	}

	@Override
	public final int getCount() {
		// Header, one row per map, and one row for a non-empty subtitle; a null list yields no
		// rows at all, header included.
		if (items == null) {
			return 0;
		} else {
			return items.size() + getHeaderCount()
					+ ((subtitle != null && !TextUtils.isEmpty(subtitle)) ? 1
							: 0);
		}

	}

	@Override
	public final Object getItem(int position) {
		position -= getHeaderCount();
		if (items == null || position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, here or below, so each call builds new views.
		if (hasTitle() && position == 0) {
			TextView header = new TextView(context);
			header.setPadding(DeviceUtils.Dimens.padding,
					DeviceUtils.Dimens.padding, DeviceUtils.Dimens.padding,
					DeviceUtils.Dimens.padding);
			header.setText(this.title);
			header.setTextSize(DeviceUtils.Dimens.textSizeSmall);
			header.setTextColor(-10066330);
			return header;
		}
		getItem(position);
		// Shifted by the header; the position must fall on an item row because the list is indexed
		// directly.
		Map<String, Object> item = items.get(position - getHeaderCount());
		String title = (String) item.get("style");
		@SuppressWarnings("unchecked")
		List<String> keys = (List<String>) item.get("keys");
		@SuppressWarnings("unchecked")
		List<String> values = (List<String>) item.get("values");

		LinearLayout optVwGrp = new LinearLayout(context);
		optVwGrp.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout mainVwGrp = new RelativeLayout(context);
		mainVwGrp.setPadding(DeviceUtils.Dimens.padding,
				DeviceUtils.Dimens.padding, DeviceUtils.Dimens.padding,
				DeviceUtils.Dimens.padding);
		optVwGrp.addView(mainVwGrp);

		LinearLayout dvdr = new LinearLayout(context);
		dvdr.setBackgroundColor(-3419943);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);

		ImageView cico = new ImageView(context);
		cico.setVisibility(View.INVISIBLE);
		// The hash code doubles as the view id so the RIGHT_OF rule below, given the same hash
		// code, can place the style text next to the icon.
		cico.setId(cico.hashCode());

		TextView style = new TextView(context);
		style.setSingleLine(true);
		style.setEllipsize(TruncateAt.END);
		style.setText(title);
		style.setTextSize(DeviceUtils.Dimens.textSizeSmall);
		style.setTextColor(-10066330);

		int cs = DensityUtils.dp(context, 20);
		int key;

		if (selectedIndex == position) {
			key = 1008;
		} else {
			key = 1007;
		}

		cs = DensityUtils.dp(context, 20);
		Drawable suf = DrawableCache.getInstance(context).getDrawable(key, cs,
				cs);

		// INVISIBLE still reserves the icon's space, so the style text stays aligned on
		// unavailable rows.
		if (isAvailable(position)) {
			cico.setVisibility(View.VISIBLE);
		}
		cico.setBackgroundDrawable(suf);
		RelativeLayout.LayoutParams sfp = new RelativeLayout.LayoutParams(cs,
				cs);
		sfp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		sfp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mainVwGrp.addView(cico, sfp);

		RelativeLayout.LayoutParams bdp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bdp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		bdp.addRule(RelativeLayout.RIGHT_OF, cico.hashCode());
		bdp.leftMargin = DeviceUtils.Dimens.padding;
		mainVwGrp.addView(style, bdp);

		// key and value columns
		LinearLayout layoutLeft = new LinearLayout(context);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		layoutLeft.setGravity(Gravity.RIGHT);
		layoutLeft.setId(layoutLeft.hashCode());

		LinearLayout layoutRight = new LinearLayout(context);
		layoutRight.setOrientation(LinearLayout.VERTICAL);
		layoutRight.setGravity(Gravity.RIGHT);
		layoutRight.setId(layoutRight.hashCode());

		// Each pass adds a key to the left column and its value to the right one; both TextViews
		// share keyParam and so get the same right gravity and wrap size.
		for (int i = 0; i < keys.size(); i++) {

			TextView keyTxt = new TextView(context);
			keyTxt.setSingleLine(true);
			keyTxt.setEllipsize(TruncateAt.END);
			keyTxt.setText(keys.get(i));
			keyTxt.setTextSize(DeviceUtils.Dimens.textSizeLarge);
			keyTxt.setTextColor(-6710887);
			LinearLayout.LayoutParams keyParam = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			keyParam.gravity = Gravity.RIGHT;

			layoutLeft.addView(keyTxt, keyParam);

			TextView valueTxt = new TextView(context);
			valueTxt.setSingleLine(true);
			valueTxt.setEllipsize(TruncateAt.END);
			valueTxt.setText(values.get(i));
			valueTxt.setTextSize(DeviceUtils.Dimens.textSizeLarge);
			valueTxt.setTextColor(-6710887);

			layoutRight.addView(valueTxt, keyParam);
		}

		// The values column is pinned to the right edge and the keys column sits LEFT_OF it
		// through the id taken from layoutRight's hash code.
		int wPX = DensityUtils.dp(context, 120);

		RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
				wPX, LayoutParams.WRAP_CONTENT);
		layParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mainVwGrp.addView(layoutRight, layParam);

		int wPX1 = DensityUtils.dp(context, 100);
		RelativeLayout.LayoutParams layParam1 = new RelativeLayout.LayoutParams(
				wPX1, LayoutParams.WRAP_CONTENT);
		layParam1.addRule(RelativeLayout.LEFT_OF, layoutRight.getId());
		mainVwGrp.addView(layoutLeft, layParam1);

		lp.leftMargin = DeviceUtils.Dimens.padding;
		lp.rightMargin = DeviceUtils.Dimens.padding;

		optVwGrp.addView(dvdr, lp);

		return optVwGrp;
	}

	@Override
	public final boolean isEnabled(int position) {
		// The header and unavailable rows report disabled, so the ListView neither highlights them
		// nor dispatches clicks for them.
		if ((hasTitle() && position == 0) || !isAvailable(position)) {
			return false;
		}
		return super.isEnabled(position);
	}
}

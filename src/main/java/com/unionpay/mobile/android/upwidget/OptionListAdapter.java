/*
 * Turns a list of maps into option rows for a ListView, with an optional title row at position 0
 * and an optional subtitle row after the last item. The title row may carry an action text whose
 * clicks OptionClickDispatcher fans out to listeners added through addActionClickListener. Item
 * rows show "text1" and "text2" as HTML next to a state icon, chosen from displayMode,
 * selectedIndex, checked and each map's "available" and "editable" flags. Changes made through the
 * setters and toggleChecked show only once the list redraws.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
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

public final class OptionListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held without copying; getView, isAvailable, isEditable and getItemText index it without a
	 * null check, so it must be non-null once rows are drawn.
	 */
	private List<Map<String, Object>> items;

	private Drawable normalIcon;
	private Drawable checkedIcon;
	private Drawable arrowIcon;

	// text labels
	private String title = null;
	private String subtitle = null;
	private String actionText = null;

	/**
	 * Flipped by toggleChecked; while true, displayMode 0 marks every editable row with
	 * checkedIcon instead of marking only the selected row.
	 */
	private boolean checked = false;
	/**
	 * An adapter position, header included; with a title, selecting the first item means 1.
	 */
	private int selectedIndex = 1;
	private int displayMode = 0;// 0: check icon on the left, 1: state icon on the right

	/**
	 * Package-visible so OptionClickDispatcher can iterate it when the action text is clicked.
	 */
	ArrayList<OnClickListener> clickListeners = new ArrayList<OnClickListener>();
	private OnClickListener clickDispatcher = new OptionClickDispatcher(this);

	public OptionListAdapter(Context context,
			List<Map<String, Object>> optionItems, String title, String text,
			String actionText, int selectedIndex, int displayMode) {
		super();
		this.context = context;
		this.items = optionItems;
		this.title = title;
		this.subtitle = text;
		this.actionText = actionText;
		this.selectedIndex = selectedIndex;
		this.displayMode = displayMode;

		normalIcon = DrawableCache.getInstance(context).getDrawable(
				1015, -1, -1);
		checkedIcon = DrawableCache.getInstance(this.context).getDrawable(
				1016, -1, -1);
		arrowIcon = DrawableCache.getInstance(this.context).getDrawable(
				1002, -1, -1);
	}

	private boolean hasTitle() {
		if (title == null || TextUtils.isEmpty(title)) {
			return false;
		} else {
			return true;
		}
	}

	private boolean hasSubtitle() {
		if (subtitle == null || TextUtils.isEmpty(subtitle)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The subtitle slot, one past the last item, is always available; otherwise only an
	 * "available" value that is the Boolean.FALSE instance, as autoboxed false is, makes a row
	 * unavailable.
	 */
	private boolean isAvailable(int position) {
		position -= getHeaderCount();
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

	public final void toggleChecked() {
		checked = !checked;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final int getHeaderCount() {
		if (hasTitle())
			return 1;
		else
			return 0;
	}

	public final void setTitle(String txt) {
		title = txt;
	}

	public final void setActionText(String txt) {
		actionText = txt;
	}

	/**
	 * Joins "text1" and "text2" with a space and parses the result with Html.fromHtml, so markup
	 * in either renders styled; the subtitle slot yields null.
	 */
	public final Spanned getItemText(int position) {
		position -= getHeaderCount();
		if (position == items.size()) {
			return null;
		}

		Map<String, Object> data = items.get(position);
		String t1 = (String) data.get("text1");
		String t2 = (String) data.get("text2");
		String txt = t1 + " " + t2;

		return Html.fromHtml(txt);
	}

	@Override
	public final boolean isEnabled(int position) {
		// Title and unavailable rows report disabled, so the ListView ignores clicks on them; the
		// subtitle row counts as available and stays enabled.
		if ((hasTitle() && position == 0) || !isAvailable(position)) {
			return false;
		}
		return super.isEnabled(position);
	}

	/**
	 * Rows default to editable; only an "editable" value that is the Boolean.FALSE instance turns
	 * it off, and the subtitle slot always counts as editable.
	 */
	public final boolean isEditable(int position) {
		position -= getHeaderCount();
		if (position == items.size()) {
			return true;
		}

		Map<String, Object> data = items.get(position);
		Object editable = data.get("editable");
		if (editable != null && Boolean.FALSE == (Boolean) editable) {
			return false;
		}

		return true;
	}

	public final void addActionClickListener(OnClickListener listener) {
		clickListeners.add(listener);
	}

	@Override
	public final int getCount() {
		if (items == null) {
			return 0;
		} else {
			// Example: a title, three items and a subtitle give 3 + 1 + 1 = 5 rows; position 0 is
			// the title, 1 to 3 map to items 0 to 2, and 4 is the subtitle row.
			return items.size() + getHeaderCount()
					+ (hasSubtitle() ? 1 : 0);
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
		// Each call builds a new row and ignores convertView: a padded RelativeLayout for content,
		// then a one-pixel divider on every row except the subtitle row.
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

		// This local shadows the title field, so the header text is read through this.title.
		boolean title = false;
		if (hasTitle() && position == 0)
			title = true;

		boolean last = false;
		// True only for the slot one past the last item, which getCount provides only when a
		// subtitle is set.
		if (position - getHeaderCount() == items.size())
			last = true;

		if (title) {
			TextView titleText = new TextView(context);
			titleText.setText(this.title);
			titleText.setTextSize(DeviceUtils.Dimens.textSizeLarge);
			titleText.setTextColor(-13421773);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			rlp.leftMargin = DeviceUtils.Dimens.margin;
			mainVwGrp.addView(titleText, rlp);

			// optional action text on the right of the title
			boolean hasActionText = actionText != null
					&& !TextUtils.isEmpty(actionText);
			if (hasActionText) {
				TextView actionBtn = new TextView(context);
				actionBtn.setText(actionText);
				actionBtn.setTextSize(DeviceUtils.Dimens.textSizeLarge);
				actionBtn.setTextColor(-13421773);
				actionBtn.setOnClickListener(clickDispatcher);

				RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				ap.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				ap.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				ap.rightMargin = DeviceUtils.Dimens.margin;
				mainVwGrp.addView(actionBtn, ap);
			}
		} else {
			boolean divider = true;
			// Taken for every row except the subtitle row.
			if (!hasSubtitle() || !last) {
				ImageView cico = new ImageView(context);
				cico.setVisibility(View.INVISIBLE);
				cico.setId(cico.hashCode());

				TextView body = new TextView(context);
				body.setSingleLine(true);
				body.setEllipsize(TruncateAt.END);
				body.setText(getItemText(position));
				body.setTextSize(DeviceUtils.Dimens.textSizeLarge);
				body.setTextColor(-10066330);

				int cs = DensityUtils.dp(context, 20);
				if (displayMode == 0) {
					Drawable cicoIcon = normalIcon;
					if (checked) {
						cicoIcon = checkedIcon;
					}
					// Unchecked, only the row at selectedIndex shows normalIcon; checked, every
					// editable row shows checkedIcon. Other rows keep the icon invisible, and it
					// still reserves space so the text stays aligned.
					if ((!checked && selectedIndex == position
							&& cicoIcon != null)
							|| (isEditable(position) && checked && cicoIcon != null)) {
						cico.setVisibility(View.VISIBLE);
						cico.setBackgroundDrawable(cicoIcon);
					}
					RelativeLayout.LayoutParams cip = new RelativeLayout.LayoutParams(
							cs, cs);
					cip.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					cip.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					mainVwGrp.addView(cico, cip);

					RelativeLayout.LayoutParams bdp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					bdp.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					bdp.addRule(RelativeLayout.RIGHT_OF, cico.hashCode());
					bdp.leftMargin = DeviceUtils.Dimens.padding;
					mainVwGrp.addView(body, bdp);
				} else if (displayMode == 1) {
					int key;
					// Key 1008 for the row at selectedIndex and 1007 otherwise; the icon sits at
					// the right edge and shows only on available rows, with the body text placed
					// LEFT_OF it.
					if (selectedIndex == position) {
						key = 1008;
					} else {
						key = 1007;
					}
					cs = DensityUtils.dp(context, 20);
					Drawable suf = DrawableCache.getInstance(context)
							.getDrawable(key, cs, cs);

					if (isAvailable(position)) {
						cico.setVisibility(View.VISIBLE);
					}
					cico.setBackgroundDrawable(suf);
					RelativeLayout.LayoutParams sfp = new RelativeLayout.LayoutParams(
							cs, cs);
					sfp.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					sfp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					mainVwGrp.addView(cico, sfp);

					RelativeLayout.LayoutParams bdp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					bdp.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					bdp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					bdp.addRule(RelativeLayout.LEFT_OF, cico.hashCode());
					bdp.rightMargin = DeviceUtils.Dimens.padding;
					mainVwGrp.addView(body, bdp);

					lp.leftMargin = DeviceUtils.Dimens.padding;
				}
			}
			// The subtitle row puts the subtitle at the left and arrowIcon at the right, then
			// returns before the divider is added.
			if (hasSubtitle() && last) {
				TextView desc = new TextView(context);
				desc.setText(subtitle);
				desc.setTextSize(DeviceUtils.Dimens.textSizeLarge);
				desc.setTextColor(-10066330);

				RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				dp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				dp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				mainVwGrp.addView(desc, dp);

				ImageView aimg = new ImageView(context);
				aimg.setBackgroundDrawable(arrowIcon);
				int as = DensityUtils.dp(context, 20);
				RelativeLayout.LayoutParams aip = new RelativeLayout.LayoutParams(
						as, as);
				aip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				aip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				mainVwGrp.addView(aimg, aip);

				divider = false;
			}
			if (!divider) {
				return optVwGrp;
			}
		}
		optVwGrp.addView(dvdr, lp);

		return optVwGrp;
	}
}

/*
 * A form field for choosing an ID type from a fixed list of eight labels, each paired by position
 * with a two-digit code. The constructor builds option maps from the labels, wires a popup list to
 * item and button listeners, and lays out a tappable row with a title, the current label and an
 * arrow icon. In read-only mode the row shows the label for the initial value and cannot be
 * tapped; otherwise a selection index drives both the shown label and the code returned by
 * getCode. The popup window is created on the first showPopup call.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.unionpay.mobile.android.upwidget.OptionListAdapter;
import com.unionpay.mobile.android.upwidget.OptionPopupView;
import com.unionpay.mobile.android.utils.DensityUtils;
import com.unionpay.sdk.base.dimens.DimenConstants;
import com.unionpay.sdk.base.dimens.TextSizes;
import com.unionpay.drawable.cache.DrawableCache;
import com.unionpay.sdk.base.strings.LanguageStrings;

// 元类型control(复合): 证件类型
public final class IdTypeWidget extends BaseWidget {

    /**
     * Parallel lists: the label at position i names the code at position i, so both must keep the
     * same order and length. They are filled once at class load from whatever LanguageStrings
     * holds at that point.
     */
    private static List<String> typeLabels;
    private static List<String> typeCodes;
    static {
        // 初始化typeLabels
        typeLabels = new ArrayList<String>(8);
        typeLabels.add(LanguageStrings.instance.idTypeName01);
        typeLabels.add(LanguageStrings.instance.idTypeName02);
        typeLabels.add(LanguageStrings.instance.idTypeName03);
        typeLabels.add(LanguageStrings.instance.idTypeName04);
        typeLabels.add(LanguageStrings.instance.idTypeName05);
        typeLabels.add(LanguageStrings.instance.idTypeName06);
        typeLabels.add(LanguageStrings.instance.idTypeName07);
        typeLabels.add(LanguageStrings.instance.idTypeName99);
        // 初始化typeCodes
        typeCodes = new ArrayList<String>(8);
        typeCodes.add("01");
        typeCodes.add("02");
        typeCodes.add("03");
        typeCodes.add("04");
        typeCodes.add("05");
        typeCodes.add("06");
        typeCodes.add("07");
        typeCodes.add("99");
    }

    private RelativeLayout container;
    private TextView titleLabel;// 标题Label
    private TextView labelView;// Label
    /**
     * One map per label for the option adapter, with the label under text1, an empty text2 and
     * editable set to false.
     */
    private List<Map<String, Object>> items;
    /**
     * Adapter-side index; the type index is this value minus the adapter's header count.
     */
    private int selectedIndex = 1;
    private OptionListAdapter adapter;
    OptionPopupView popupList;
    PopupWindow popup;

    /**
     * Holds the ID type list title string, which is handed to the adapter.
     */
    private String selectedCode = LanguageStrings.instance.idTypeListTitle;

    public IdTypeWidget(Context context, JSONObject json, String tag) {
        super(context, json, tag);

        items = null;
        if (typeLabels != null && typeLabels.size() > 0) {
            items = new ArrayList<Map<String, Object>>(typeLabels.size());
            for (int i = 0; i < typeLabels.size(); i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("text1", typeLabels.get(i));
                item.put("text2", "");
                item.put("editable", false);
                items.add(item);
            }
        }

        adapter = new OptionListAdapter(context, items, selectedCode, "", "",
                selectedIndex, 0);

        popupList = new OptionPopupView(this.context, adapter);
        popupList.addItemClickListener(itemClickListener);
        popupList.addClickListener(viewClickListener);
        RelativeLayout root = rootLayout;

        Drawable bg = DrawableCache.getInstance(this.context).getDrawable(
                2014, -1, -1);

        container = new RelativeLayout(this.context);
        container.setBackgroundDrawable(bg);
        container.setOnClickListener(new ContainerClickListener(this));
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DimenConstants.itemHeight);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        root.addView(container, containerParams);

        ImageView righticon = new ImageView(this.context);
        // Ids taken from hashCode give the icon and title views ids that the value label's
        // RIGHT_OF and LEFT_OF rules can refer to.
        righticon.setId(righticon.hashCode());
        righticon.setBackgroundDrawable(DrawableCache.getInstance(this.context)
                .getDrawable(1002, -1, -1));
        int iconSize = DensityUtils.dpToPx(this.context, 15);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(
                iconSize, iconSize);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconLp.rightMargin = DensityUtils.dpToPx(this.context, 10);
        container.addView(righticon, iconLp);

        titleLabel = new TextView(this.context);
        titleLabel.setId(titleLabel.hashCode());
        titleLabel.setTextSize(TextSizes.content);
        titleLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleLabel.setSingleLine(true);
        // Title width is fixed at four ems, so where the value label starts does not depend on the
        // title text.
        titleLabel.setEms(4);
        titleLabel.setText(LanguageStrings.instance.idTypeLabel);
        titleLabel.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        labelParams.leftMargin = DensityUtils.dpToPx(this.context, 10);
        container.addView(titleLabel, labelParams);

        // Value label fills the space between title and arrow and truncates long labels in the
        // middle.
        labelView = new TextView(this.context);
        labelView.setTextSize(TextSizes.content);
        labelView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        labelView.setSingleLine(true);
        labelView.setTextColor(0xff666666);
        RelativeLayout.LayoutParams valueLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        valueLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        valueLP.addRule(RelativeLayout.RIGHT_OF, titleLabel.getId());
        valueLP.addRule(RelativeLayout.LEFT_OF, righticon.getId());
        container.addView(labelView, valueLP);

        // setClickable(false) must come after setOnClickListener, which makes the view clickable
        // again; this way read-only rows ignore taps.
        if (readOnly) {
            labelView.setText(labelForCode(getInitialValue()));
            righticon.setVisibility(View.GONE);
            container.setClickable(false);
        } else {
            // Editable rows start at index 1, passed through setSelectedIndex so the matching
            // label is shown.
            setSelectedIndex(1);
        }
    }

    /**
     * Stores the adapter index, passes it to the adapter, and shows the label at that index minus
     * the header count; for example with one header, index 1 shows the first label.
     */
    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        int index = selectedIndex - adapter.getHeaderCount();
        adapter.setSelectedIndex(this.selectedIndex);
        if (labelView != null && typeLabels != null) {
            labelView.setText(typeLabels.get(index));
        }
    }

    /**
     * Instance initializers run before the constructor body, so these listeners already exist when
     * the constructor hands them to the popup list.
     */
    private final View.OnClickListener viewClickListener = new ListButtonClickListener(
            this);

    private final AdapterView.OnItemClickListener itemClickListener = new ItemSelectListener(
            this);

    /**
     * Scans every code and returns the label of the last match, or an empty string when the code
     * is unknown or null.
     */
    private static String labelForCode(String code) {
        String label = "";
        for (int i = 0; i < typeCodes.size(); ++i) {
            if (typeCodes.get(i).equals(code)) {
                label = typeLabels.get(i);
            }
        }
        return label;
    }

    /**
     * Static entry points that let the separate listener classes act on the widget.
     */
    static void selectItem(IdTypeWidget widget, int index) {
        widget.setSelectedIndex(index);
    }

    // 首次点击时创建弹出列表, 之后从底部显示
    static void showPopup(IdTypeWidget widget, View view) {
        // Built once on the first call as a full-screen, focusable popup with a translucent black
        // background, then reused.
        if (widget.popup == null) {
            widget.popup = new PopupWindow(widget.popupList,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            ColorDrawable drawable = new ColorDrawable(0xB0000000);
            widget.popup.setBackgroundDrawable(drawable);
            widget.popup.update();
        }
        // Anchored to the tapped view's window and pinned to the bottom with no offset.
        widget.popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public final String getCode() {
        // Read-only widgets return the initial value unchanged. Otherwise the adapter index minus
        // the header count picks the code, so type index 0 gives "01"; an index below zero or
        // above the list size gives an empty string.
        int index = selectedIndex - adapter.getHeaderCount();
        if (readOnly) {
            return getInitialValue();
        } else if (index >= 0 && index <= typeLabels.size()) {
            return typeCodes.get(index);
        } else {
            return "";
        }
    }

    /**
     * Both this flag and isClickable report true even when the widget is read-only.
     */
    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final boolean isClickable() {
        return true;
    }
}

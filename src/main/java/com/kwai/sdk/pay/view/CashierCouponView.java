/*
 * Coupon row for the cashier page, inflated from a layout looked up by name. Its owner passes in
 * the current coupon and price through applyCoupon and gets back the amount to charge. A single
 * listener, set through setSelectCouponListener, receives taps on both the price text and the
 * right-hand icon.
 */
package com.kwai.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.subbus.pay.model.CouponBean;

public class CashierCouponView extends FrameLayout {

    private TextView hintView;
    private TextView priceView;

    public CashierCouponView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflating with this as the root attaches the layout directly under the frame, so the
     * findViewById calls that follow find its views at once.
     */
    private void initViews(@NonNull Context context){
        LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "kwai_game_cashier_coupon_view"), this);
        TextView nameView = findViewById(ResourceUtil.getViewId(context, "tv_coupon_name"));
        hintView = findViewById(ResourceUtil.getViewId(context, "tv_coupon_hint"));
        priceView = findViewById(ResourceUtil.getViewId(context, "tv_coupon_price"));
    }

    /**
     * 更新coupon状态，并返回展示完毕后的余额。
     */
    public int applyCoupon(CouponBean coupon, int price) {
        // There are three display states: no coupon, a coupon marked for use, and a coupon the
        // user declined. Only the second changes the price and shows the hint.
        if (coupon == null) {
            priceView.setTextColor(Color.parseColor("#FF9C9C9C"));
            priceView.setText("无可用");
            priceView.setTypeface(Typeface.DEFAULT);
            hintView.setVisibility(View.GONE);
        } else if (coupon.useCoupon) {
            priceView.setTypeface(Typeface.DEFAULT_BOLD);
            priceView.setTextColor(Color.parseColor("#FFFE3666"));
            priceView.setText("-￥" + AppUtils.formatCentsAsYuan(coupon.value));
            // The result is clamped at zero so a coupon worth more than the price never yields a
            // negative amount. For example, a price of 500 with a coupon of 800 returns 0, while
            // 500 with 200 returns 300.
            price = Math.max(price - coupon.value, 0);
            hintView.setVisibility(View.VISIBLE);
        } else {
            priceView.setTextColor(Color.parseColor("#FF9C9C9C"));
            priceView.setText("不使用");
            priceView.setTypeface(Typeface.DEFAULT);
            hintView.setVisibility(View.GONE);
        }
        return price;
    }

    public void setSelectCouponListener(OnClickListener listener) {
        priceView.setOnClickListener(listener);
        // The icon is looked up on every call rather than kept in a field. Calling this again
        // replaces the listener on both views.
        View rightIcon = findViewById(ResourceUtil.getViewId(getContext(), "icon_action_right"));
        rightIcon.setOnClickListener(listener);
    }


}

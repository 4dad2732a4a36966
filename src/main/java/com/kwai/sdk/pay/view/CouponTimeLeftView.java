package com.kwai.sdk.pay.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.pay.model.CouponBean;

/**
 * Shown when the user leaves a cashier with a coupon that ends within a day (route
 * "view_coupon_tiem_left", param "coupon_info": the coupon's JSON): how long the coupon has left.
 * "狠心离开" answers "close" (the cashier cancels the pay); "继续支付" or back
 * answer "continue" and the cashier stays.
 */
public class CouponTimeLeftView extends FrameView {
    private View root;
    private String answer = "continue";
    private boolean answered;

    public CouponTimeLeftView(Activity activity, Bundle params) {
        super(activity, params);
    }

    @Override
    public View getView() {
        if (root != null) {
            return root;
        }
        root = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutResId(mActivity, "kwai_coupon_time_left_layout"), null);
        CouponBean coupon = new Gson().fromJson(mParams.getString("coupon_info"), CouponBean.class);
        long minutes = Math.max(coupon.noneffectiveTime - System.currentTimeMillis(), 0) / 60000;
        ((TextView) root.findViewById(ResourceUtil.getResourceId(mActivity, "tv_time_left"))).setText(
                "已选的优惠券可抵扣" + AppUtils.formatCentsAsYuan(coupon.value) + "元，还有" + minutes / 60 + "小时"
                        + minutes % 60 + "分钟过期，真的要放弃支付吗？");
        root.findViewById(ResourceUtil.getResourceId(mActivity, "tv_continue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.findViewById(ResourceUtil.getResourceId(mActivity, "tv_leave")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer = "close";
                finish();
            }
        });
        return root;
    }

    @Override
    public void finish() {
        super.finish();
        if (!answered) {
            answered = true;
            KwaiRouter.getInstance().get("view_coupon_tiem_left").callback(answer);
        }
    }
}

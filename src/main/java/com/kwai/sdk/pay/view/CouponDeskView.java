/*
 * Builds the view once and caches it, turns the picked row into the price on the pay button, and
 * reports one answer to the router when the view finishes. Rows are the coupons in order, then the
 * trailing no-coupon row, so a position equal to the coupon count means no coupon; picked holds
 * that position and the pay click reads it.
 */
package com.kwai.sdk.pay.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The V1 pay's coupon desk (route "view_coupon_desk"): the product and its price, the usable
 * coupons ("product_coupon", JSON) and a last "no coupon" row, the first coupon picked. Paying
 * answers SUCCESS with the picked CouponBean as data, useCoupon set (a bare one for "no coupon");
 * closing the desk answers CANCEL.
 */
public class CouponDeskView extends FrameView {
    private final List<CouponBean> coupons = new ArrayList<>();
    /**
     * Taken from "product_price", in the same unit as a coupon's value; a missing key gives 0.
     */
    private final int price;
    private View root;
    private TextView payView;
    /**
     * Row position of the current pick; 0 after getView, which is the no-coupon row when the
     * coupon list is empty.
     */
    private int picked;
    /**
     * The answer finish reports; only the pay click replaces it.
     */
    private KwaiRouterResult answer = new KwaiRouterResult(KwaiRouterResult.CANCEL, "用户取消");
    /**
     * Guards the callback so that a second finish does not answer twice.
     */
    private boolean answered;

    public CouponDeskView(Activity activity, Bundle params) {
        super(activity, params);
        price = params.getInt("product_price");
        List<CouponBean> offered = new Gson().fromJson(params.getString("product_coupon"),
                new TypeToken<List<CouponBean>>() {
                }.getType());
        // Gson gives null for a missing "product_coupon", which leaves the list empty and shows
        // only the no-coupon row.
        if (offered != null) {
            coupons.addAll(offered);
        }
    }

    @Override
    public View getView() {
        if (root != null) {
            return root;
        }
        root = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutResId(mActivity, "kwai_coupon_desk_layout"), null);
        ((TextView) root.findViewById(ResourceUtil.getResourceId(mActivity, "tv_product_name")))
                .setText(mParams.getString("product_name"));
        payView = root.findViewById(ResourceUtil.getResourceId(mActivity, "tv_pay"));
        List<String> rows = new ArrayList<>();
        for (CouponBean coupon : coupons) {
            rows.add(coupon.title + "  -￥" + AppUtils.formatCentsAsYuan(coupon.value));
        }
        rows.add("不使用优惠券");
        ListView list = root.findViewById(ResourceUtil.getResourceId(mActivity, "lv_listview"));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, rows));
        list.setItemChecked(0, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        // Must run after payView is found, because pick writes to it; it also sets the button's
        // first price.
        pick(0);
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position past the coupons means no coupon, so a new bare CouponBean is sent
                // with useCoupon false; otherwise the listed coupon itself is changed to carry
                // useCoupon true.
                CouponBean coupon = picked < coupons.size() ? coupons.get(picked) : new CouponBean();
                coupon.useCoupon = picked < coupons.size();
                answer = new KwaiRouterResult(KwaiRouterResult.SUCCESS, "ok").setData(new Gson().toJson(coupon));
                finish();
            }
        });
        root.findViewById(ResourceUtil.getResourceId(mActivity, "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return root;
    }

    private void pick(int position) {
        picked = position;
        // The coupon's value is taken off the price and clamped at zero: price 1000 with a coupon
        // of 300 shows 700, and with a coupon of 1200 shows 0. The no-coupon row shows the full
        // price.
        int pay = position < coupons.size() ? Math.max(price - coupons.get(position).value, 0) : price;
        payView.setText("确认支付  ￥" + AppUtils.formatCentsAsYuan(pay));
    }

    /** Leaving the desk without paying (close button, back) answers CANCEL. */
    @Override
    public void finish() {
        super.finish();
        if (!answered) {
            answered = true;
            KwaiRouter.getInstance().get("view_coupon_desk").callback(answer.toString());
        }
    }
}

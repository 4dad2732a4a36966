package com.kwai.sdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.List;

/**
 * What the cashier desk offers (the usable coupons and the pay providers, each null when there is
 * none) and what the user picked there. The picks are kept as positions in the lists, so the
 * picked provider is the listed instance itself, also after the desk answered it as JSON. The
 * first coupon and the first provider are picked when the desk opens.
 */
public class CashierDeskInfo implements Parcelable {
    @SerializedName("coupons")
    private List<CouponBean> coupons;
    @SerializedName("payProviders")
    private List<PayProvider> payProviders;
    @SerializedName("selectedCoupon")
    private int selectedCoupon = -1;
    @SerializedName("selectedProvider")
    private int selectedProvider = -1;

    public CashierDeskInfo(List<CouponBean> coupons, List<PayProvider> payProviders) {
        this.coupons = coupons;
        this.payProviders = payProviders;
        if (coupons != null && !coupons.isEmpty()) {
            selectedCoupon = 0;
        }
        if (payProviders != null && !payProviders.isEmpty()) {
            selectedProvider = 0;
        }
    }

    /** No provider to pay with: the desk cannot be shown. */
    public boolean isError() {
        return payProviders == null || payProviders.isEmpty();
    }

    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public List<PayProvider> getPayProviders() {
        return payProviders;
    }

    public CouponBean getSelectedCoupon() {
        return coupons == null || selectedCoupon < 0 || selectedCoupon >= coupons.size() ? null : coupons.get(selectedCoupon);
    }

    public CouponBean getCoupon() {
        return getSelectedCoupon();
    }

    /** Picks the listed coupon of this id; an unknown id leaves no coupon picked. */
    public void selectCoupon(String id) {
        selectedCoupon = -1;
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            if (id != null && id.equals(coupons.get(i).id)) {
                selectedCoupon = i;
            }
        }
    }

    public void clearCoupon() {
        selectedCoupon = -1;
    }

    public PayProvider getSelectedProvider() {
        return payProviders == null || selectedProvider < 0 || selectedProvider >= payProviders.size()
                ? PayProvider.NONE : payProviders.get(selectedProvider);
    }

    public PayProvider getProvider() {
        return getSelectedProvider();
    }

    public void setSelectedProvider(PayProvider provider) {
        selectedProvider = payProviders == null ? -1 : payProviders.indexOf(provider);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(coupons);
        dest.writeTypedList(payProviders);
        dest.writeInt(coupons == null ? 0 : 1);
        dest.writeInt(payProviders == null ? 0 : 1);
        dest.writeInt(selectedCoupon);
        dest.writeInt(selectedProvider);
    }

    public static final Creator<CashierDeskInfo> CREATOR = new Creator<CashierDeskInfo>() {
        @Override
        public CashierDeskInfo createFromParcel(Parcel in) {
            List<CouponBean> coupons = in.createTypedArrayList(CouponBean.CREATOR);
            List<PayProvider> providers = in.createTypedArrayList(PayProvider.CREATOR);
            CashierDeskInfo info = new CashierDeskInfo(in.readInt() == 0 ? null : coupons,
                    in.readInt() == 0 ? null : providers);
            info.selectedCoupon = in.readInt();
            info.selectedProvider = in.readInt();
            return info;
        }

        @Override
        public CashierDeskInfo[] newArray(int size) {
            return new CashierDeskInfo[size];
        }
    };
}

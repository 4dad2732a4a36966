/*
 * Cashier page that reads the product name, the price and a CashierDeskInfo from its launch
 * bundle. It builds a layout that varies by orientation and by whether a coupon was preselected,
 * and it lists the payment providers in a ListView. It reports the outcome to the
 * view_game_cashier route as one of three results: SUCCESS carrying the desk info as JSON, FAIL,
 * or CANCEL. CashierDeskInfo is the shared state: the provider adapter, the coupon picker
 * callback, the pay button and ExitClickListener all read or change the selected provider and
 * coupon on it. attachActivity runs initView before setData, because setData writes to views that
 * initView creates.
 */
package com.kwai.sdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.popup.TouchPopup;
import com.kwai.sdk.pay.model.CashierDeskInfo;
import com.kwai.sdk.pay.model.PayProvider;
import com.kwai.sdk.subbus.account.usercenter.UserImageLoadTask;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashierDeskView extends FrameView {

    /**
     * Portrait and landscape copies of the product name and price. setData fills only one pair,
     * chosen by the same landscape-and-coupon test that initView uses.
     */
    private TextView productNameView, productNameLandView;
    private TextView productPriceView, productPriceLandView;

    /**
     * landExternalLayout is shown only in landscape with a preselected coupon. externalLayout is
     * shown in every other case.
     */
    private RelativeLayout landExternalLayout;
    private RelativeLayout externalLayout;

    /**
     * productPrice is treated as cents, since every display of it goes through formatCentsAsYuan.
     */
    private String productName = "";
    private int productPrice;
    private boolean landscape;
    /**
     * Set once in the constructor from whether the desk info arrived with a coupon selected. It
     * decides whether a coupon row exists at all, so clearing the coupon later keeps the row on
     * screen.
     */
    private boolean hasSelectedCoupon;
    private TextView payButton;
    private ListView payListView;
    private View rootView;
    /**
     * Null when no coupon was preselected. Both setData and the coupon picker callback check it
     * before touching coupon state.
     */
    private CashierCouponView couponView;
    /**
     * Package-private so that ExitClickListener can read the selected coupon and the statistics
     * type.
     */
    CashierDeskInfo deskInfo;
    int statisticsType;

    /**
     * Holds only the type key, which is added at the end of the constructor. The same map is sent
     * with the page-show event and the coupon-pick event.
     */
    private final Map<String, String> statParams = new HashMap<>();

    public CashierDeskView(Activity activity, Bundle parameters) {
        super(activity, parameters);
        if (parameters != null) {
            productName = parameters.getString("product_name");
            productPrice = parameters.getInt("product_price");
            deskInfo = parameters.getParcelable("desk_info");
            statisticsType = parameters.getInt("key_statics_type");
            Logger.verbose("CashierDeskView", "mCashierDeskInfo : " + deskInfo);
            if (deskInfo.getSelectedCoupon() != null) {
                hasSelectedCoupon = true;
            }
            // With no providers the page cannot take a payment, so it reports FAIL to the caller
            // and finishes. It returns before the orientation and the stats type are recorded.
            if (deskInfo.getPayProviders() == null || deskInfo.getPayProviders().size() == 0) {
                KwaiRouter.getInstance().get("view_game_cashier")
                        .callback(new KwaiRouterResult(KwaiRouterResult.FAIL, "无支付方式").toString());
                finish();
                return;
            }
        }
        // Orientation is read only once. Together with hasSelectedCoupon, it picks the layout
        // variant in initView and the name and price views in setData.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        statParams.put("type", String.valueOf(statisticsType));
    }

    /**
     * Builds the view tree and wires every listener. attachActivity calls it before setData, which
     * relies on the fields set here.
     */
    private void initView() {
        rootView = LayoutInflater.from(mActivity)
                .inflate(ResourceUtil.getLayoutId(mActivity, "kwai_game_cashier_view"), null);

        landExternalLayout = rootView.findViewById(ResourceUtil.getViewId(mActivity, "rl_land_external"));
        externalLayout = rootView.findViewById(ResourceUtil.getViewId(mActivity, "rl_external"));

        View container = rootView.findViewById(ResourceUtil.getViewId(mActivity, "ll_container"));
        View middleLayout = rootView.findViewById(ResourceUtil.getViewId(mActivity, "middle_ll"));
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        }
        // In landscape the middle section takes its height from the leftover space through its
        // weight, instead of from its own height.
        if (landscape) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            middleLayout.setLayoutParams(params);
        }
        if (hasSelectedCoupon && landscape) {
            // Worked example: with a screen height of 1080 px, the padding is (int)(1080 * 0.106)
            // = 114 px at top and bottom. The other two branches use 0.048, which gives 51 px.
            int padding = (int)(ViewUtil.getScreenHeight(mActivity) * 0.106);
            container.setPadding(0, padding, 0, padding);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            middleLayout.setLayoutParams(params);
            couponView = new CashierCouponView(mActivity);
            RelativeLayout.LayoutParams couponParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            couponParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The row is pinned to the bottom of landExternalLayout. That layout is then shown,
            // while the portrait externalLayout is hidden.
            landExternalLayout.addView(couponView, couponParam);

            landExternalLayout.setVisibility(View.VISIBLE);
            externalLayout.setVisibility(View.GONE);

            // Only this variant removes the background of the pay_des view; the other variants
            // keep whatever the layout gives it.
            View payDes = rootView.findViewById(ResourceUtil.getViewId(mActivity, "pay_des"));
            payDes.setBackgroundResource(0);

        } else if (hasSelectedCoupon) {
            int padding = (int)(ViewUtil.getScreenHeight(mActivity) * 0.048);
            container.setPadding(0, padding, 0, padding);
            landExternalLayout.setVisibility(View.GONE);
            externalLayout.setVisibility(View.VISIBLE);
            LinearLayout inner = rootView.findViewById(ResourceUtil.getViewId(mActivity, "rl_casier"));
            couponView = new CashierCouponView(mActivity);
            // Index 1 places the coupon row directly after the first child of that container.
            inner.addView(couponView, 1);
        } else {
            int padding = (int)(ViewUtil.getScreenHeight(mActivity) * 0.048);
            container.setPadding(0, padding, 0, padding);
            landExternalLayout.setVisibility(View.GONE);
            externalLayout.setVisibility(View.VISIBLE);
        }

        // A coupon row exists only when a coupon was preselected, so a page without one has no way
        // to open the coupon picker.
        if (couponView != null) {
            couponView.setSelectCouponListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Logger.verbose("CashierDeskView", " selectCoupon");
                        selectCoupon();
                        EventReporter.reportPayEvent("allin_sdk_coupon_pick_button_click", statParams);
                }
            });
        }

        ImageView iconExit = (ImageView) rootView.findViewById(ResourceUtil.getViewId(mActivity, "iv_close"));
        iconExit.setOnClickListener(new ExitClickListener(this));

        productNameView = (TextView) rootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_product_name"));
        productNameLandView = (TextView) rootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_product_name_land"));
        productPriceView = (TextView) rootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_product_price"));
        productPriceLandView = (TextView) rootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_product_price_land"));
        payButton = (TextView) rootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_pay"));
        // Pay tap: reports the click, then hands the whole desk info, including the provider and
        // coupon the user chose, back as JSON in a SUCCESS result, and closes the page.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                // A provider type outside these three adds no pay_mode, so the mode passed to
                // reportClickPay below is null.
                if ("ALIPAY".equals(deskInfo.getSelectedProvider().getType())) {
                    params.put("pay_mode", "2");
                } else if ("UNION_PAY".equals(deskInfo.getSelectedProvider().getType())) {
                    params.put("pay_mode", "4");
                } else if ("WECHAT".equals(deskInfo.getSelectedProvider().getType())) {
                    params.put("pay_mode", "1");
                }
                EventReporter.reportPayEvent("allin_sdk_pay_button_click", params);
                String mode = params.get("pay_mode");
                // An empty id stands for "no coupon" in the click report.
                String couponId = (deskInfo.getSelectedCoupon() == null? "": deskInfo.getSelectedCoupon().id);
                PayEvents.reportClickPay(mode, couponId);
                String jsonString = deskInfo.toJsonString();
                Logger.verbose("CashierDeskView", " jsonString : " +jsonString);
                KwaiRouter.getInstance().get("view_game_cashier")
                        .callback(new KwaiRouterResult(KwaiRouterResult.SUCCESS, null)
                                .setData(jsonString)
                                .toString());
                finish();
            }
        });
        payListView = (ListView) rootView.findViewById(ResourceUtil.getViewId(mActivity, "pay_listview"));
        // The adapter gets this same CashierDeskInfo object, so a provider selected in the list is
        // the one the pay button later reads.
        PayListAdapter adapter = new PayListAdapter(mActivity);
        adapter.setDeskInfo(deskInfo);
        payListView.setAdapter(adapter);
    }

    /**
     * Opens the coupon list route with every coupon serialized as a JSON array, plus the id of the
     * current choice (empty if none). When the list replies, it updates deskInfo and redraws. It
     * does nothing when there are no coupons.
     */
    private void selectCoupon(){
        if (deskInfo.getCoupons() == null || deskInfo.getCoupons().isEmpty()) {
            return;
        }
        String couponId = "";
        if (deskInfo.getSelectedCoupon() != null) {
            couponId = deskInfo.getSelectedCoupon().id;
        }
        KwaiRouter.getInstance().get("view_coupon_list")
                .with("product_coupon",
                        new Gson().toJson(deskInfo.getCoupons(), new TypeToken<List<CouponBean>>(){}.getType()))
                .with("select_coupon", couponId)
                .with("key_statics_type", statisticsType)
                .request(new KwaiRouter.RouterResponse() {
                    @Override
                    public void handleResponse(String value) {
                        // A null or empty reply changes nothing, and the current coupon choice
                        // stays.
                        if (!TextUtils.isEmpty(value)) {
                            CouponBean returnResult = new Gson().fromJson(value, CouponBean.class);
                            if (returnResult != null) {
                                if (couponView != null) {
                                    // The reply's useCoupon flag decides between selecting the
                                    // returned id and clearing the coupon. Only after that does
                                    // setData recompute the price on the pay button.
                                    if (returnResult.useCoupon) {
                                        deskInfo.selectCoupon(returnResult.id);
                                    } else {
                                        deskInfo.clearCoupon();
                                    }
                                    setData();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * realPrice starts at the full price and can only be lowered through the coupon row. Without a
     * coupon row, the button shows the full price.
     */
    private void setData() {
        int realPrice = productPrice;
        if (couponView != null) {
            realPrice = couponView.applyCoupon(deskInfo.getSelectedCoupon(), productPrice);
        }
        // In the landscape coupon layout the currency sign is 16sp and the whole price is bold.
        // Every other layout uses 12sp for the sign and no bold.
        if (landscape && hasSelectedCoupon) {
            productNameLandView.setText(productName);
            String productPriceString = "￥" + AppUtils.formatCentsAsYuan(productPrice);
            SpannableString ssProductPrice = new SpannableString(productPriceString);
            // The span covers only the one-character currency sign, from its index to index + 1.
            ssProductPrice.setSpan(new AbsoluteSizeSpan(16, true),
                    productPriceString.indexOf("￥"), productPriceString.indexOf("￥") + 1,
                    0);
            ssProductPrice.setSpan(new StyleSpan(Typeface.BOLD),
                    productPriceString.indexOf("￥"), productPriceString.length(), 0);
            productPriceLandView.setText(ssProductPrice);
        } else {
            productNameView.setText(productName);
            String productPriceString = "￥" + AppUtils.formatCentsAsYuan(productPrice);
            SpannableString ssProductPrice = new SpannableString(productPriceString);
            ssProductPrice.setSpan(new AbsoluteSizeSpan(12, true),
                    productPriceString.indexOf("￥"), productPriceString.indexOf("￥") + 1,
                    0);
            productPriceView.setText(ssProductPrice);
        }

        // Three spans are applied to the button text: the sign alone is 12sp, the sign and the
        // amount are bold, and the amount is 18sp. The 18sp span starts one character past the
        // sign, so it does not override the sign's size.
        String stringButton = "确认支付  ￥" + AppUtils.formatCentsAsYuan(realPrice);
        SpannableString spannableString = new SpannableString(stringButton);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                stringButton.indexOf("￥"), stringButton.indexOf("￥") + 1,
                0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                stringButton.indexOf("￥"), stringButton.length(), 0);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                stringButton.indexOf("￥")+1, stringButton.length(), 0);
        payButton.setText(spannableString);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // mActivity is reassigned from the argument before initView, so the layout is inflated
        // with the activity passed in here. setData must follow initView because it writes to the
        // views created there.
        mActivity = activity;
        initView();
        setData();
        EventReporter.reportPayEvent("allin_pay_page_show", statParams);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        KwaiRouter.getInstance().get("view_game_cashier")
                .callback(new KwaiRouterResult(KwaiRouterResult.CANCEL, null).toString());
        PayEvents.reportCancelPay(2);
        return true;
    }

    /**
     * Lists the providers and checks the one that is the same object as the desk info's selected
     * provider. Tapping a check icon moves that selection on the shared desk info and redraws the
     * list.
     */
    public class PayListAdapter extends BaseAdapter {
        /**
         * A separate copy of the provider list. Later changes to the desk info's own list only
         * show up after setDeskInfo is called again.
         */
        private List<PayProvider> items = new ArrayList<>();
        private Context context;
        private CashierDeskInfo deskInfo;

        private PayListAdapter(Context context) {
            this.context = context;
        }

        public void setDeskInfo(CashierDeskInfo deskInfo) {
            this.deskInfo = deskInfo;
            // A null desk info or provider list keeps whatever the adapter held before.
            if (deskInfo != null && deskInfo.getPayProviders() != null) {
                items.clear();
                items.addAll(deskInfo.getPayProviders());
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across changes to the list.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        ResourceUtil.getLayoutId(context, "kwai_game_cashier_item"),
                        viewGroup, false);
            }

            // Recycled rows already carry a holder in their tag, so the view lookups run once per
            // inflated row.
            ProviderHolder holder = (ProviderHolder) view.getTag();
            if (holder == null) {
                holder = new ProviderHolder(view);
                view.setTag(holder);
            }

            final PayProvider provider = items.get(i);
            boolean selected = false;
            // The comparison is by identity: a row is checked only if it holds the very
            // PayProvider object stored on deskInfo, not an equal copy.
            if (deskInfo.getSelectedProvider() == provider) {
                selected = true;
            }
            holder.bind(provider, selected);

            // A fresh listener is attached on every bind, so the captured provider always matches
            // the row's current position.
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the provider that is already selected returns early, so no repeat
                    // select event is reported.
                    if (provider == deskInfo.getSelectedProvider()) {
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    if ("ALIPAY".equals(provider.getType())) {
                        params.put("pay_mode", "2");
                    } else if ("UNION_PAY".equals(provider.getType())) {
                        params.put("pay_mode", "4");
                    } else if ("WECHAT".equals(provider.getType())) {
                        params.put("pay_mode", "1");
                    }
                    EventReporter.reportPayEvent("allin_pay_mode_select", params);
                    // Changes the shared selection, then notifyDataSetChanged rebinds every row so
                    // that only the new choice shows as checked.
                    deskInfo.setSelectedProvider(provider);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

    }

    /**
     * Caches the icon, name and check views of one provider row, and draws a provider into them.
     */
    public static class ProviderHolder {

        private final View itemView;
        private ImageView providerIcon;
        private TextView providerName;
        private ImageView checkIcon;

        ProviderHolder(View itemView) {
            this.itemView = itemView;
            bindViews();
        }

        private void bindViews() {
            providerIcon = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "provider_icon"));
            providerName = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "provider_name"));
            checkIcon = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "check_btn"));
        }

        public void bind(PayProvider provider, boolean checked) {
            // Each known type loads its icon from the URL when one is given, using
            // UserImageLoadTask with the disk cache from TouchPopup and storing the task as the
            // icon view's tag. When no URL is given, it uses that type's bundled drawable.
            if ("ALIPAY".equals(provider.getType())) {
                if (!TextUtils.isEmpty(provider.getIconUrl())) {
                    UserImageLoadTask userImageLoadTask =
                            new UserImageLoadTask(provider.getIconUrl(), false, providerIcon, TouchPopup.diskCache);
                    providerIcon.setTag(userImageLoadTask);
                    userImageLoadTask.load();
                } else {
                    providerIcon.setImageResource(ResourceUtil.getDrawableId(itemView.getContext(), "kwai_icon_pay_alipay"));
                }
            } else if ("WECHAT".equals(provider.getType())) {
                if (!TextUtils.isEmpty(provider.getIconUrl())) {
                    UserImageLoadTask userImageLoadTask =
                            new UserImageLoadTask(provider.getIconUrl(), false, providerIcon, TouchPopup.diskCache);
                    providerIcon.setTag(userImageLoadTask);
                    userImageLoadTask.load();
                } else {
                    providerIcon.setImageResource(ResourceUtil.getDrawableId(itemView.getContext(), "kwai_icon_pay_wechat"));
                }
            } else if ("UNION_PAY".equals(provider.getType())) {
                if (!TextUtils.isEmpty(provider.getIconUrl())) {
                    UserImageLoadTask userImageLoadTask =
                            new UserImageLoadTask(provider.getIconUrl(), false, providerIcon, TouchPopup.diskCache);
                    providerIcon.setTag(userImageLoadTask);
                    userImageLoadTask.load();
                } else {
                    providerIcon.setImageResource(ResourceUtil.getDrawableId(itemView.getContext(), "kwai_icon_pay_union"));
                }
            }
            providerName.setText(provider.getName());
            if (checked) {
                checkIcon.setSelected(true);
            } else {
                checkIcon.setSelected(false);
            }
        }
    }

}

/*
 * Shows a closable list of coupons built from a Bundle. The constructor parses the coupon JSON and
 * text fields and registers an orientation listener and a resume listener. attachActivity then
 * inflates and wires the views and reports a show event, and finish unregisters both listeners and
 * signals the router. CouponListAdapter binds each row through a CouponViewHolder, which shapes
 * the card with two CornerLayouts and loads tag icons through the shared image loader. Clicks
 * either open a page, show the user centre, or report a click event, and all but the page link
 * close the view.
 */
package com.kwai.sdk.subbus.coupon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.TextLinkUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.image.ImageLoader2;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.usercenter.UserImageLoadTask;
import com.kwai.sdk.popup.TouchEventManager;
import com.kwai.sdk.touch.bean.CouponListTouchBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponTipListView extends FrameView {



    /**
     * Bundle keys read by the constructor. KEY_LIST_COUPON holds a JSON array of coupons; missing
     * text keys fall back to empty strings, except the title.
     */
    public static final String KEY_LIST_COUPON = "key_couponList";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TIP = "key_tip";

    public static final String KEY_H5_MESSAGE = "key_h5_message";//文案
    public static final String KEY_H5 = "key_h5";//跳h5网页
    public static final String KEY_MESSAGE = "key_message";//文案
    public static final String KEY_JUMP_TYPE = "key_jump_type";//跳转类型




    private View mRootView;
    private ListView listView;
    private TextView titleTV;
    private TextView txFooter;
    private TextView h5TV;

    private RelativeLayout containerFL;
    private ImageView close_btn;//关闭按钮


    /**
     * Never null after construction: a missing or empty JSON string, or JSON that parses to null,
     * leaves an empty list.
     */
    private ArrayList<CouponListTouchBean.Coupon> couponList;
    private String title;
    private String tips;

    private String h5Url;//在h5打开
    private String h5Message;//在h5打开文案
    private String message;//其他文案
    /**
     * Passed to TouchEventManager.openPage along with the title and URL; it defaults to 1 when the
     * bundle has no value.
     */
    private int jumpType;//跳转类型
    public CouponTipListView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        String listStr = bundle.getString(KEY_LIST_COUPON);
        if (!TextUtils.isEmpty(listStr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CouponListTouchBean.Coupon>>() {

            }.getType();
            couponList = gson.fromJson(listStr, type);
        }
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        // The default title counts the parsed coupons, so three coupons give 你有3张优惠卷待使用; it is
        // used only when KEY_TITLE is absent.
        title = bundle.getString(KEY_TITLE, "你有" + couponList.size() + "张优惠卷待使用");
        tips = bundle.getString(KEY_TIP, "");
        h5Url = bundle.getString(KEY_H5, "");
        h5Message = bundle.getString(KEY_H5_MESSAGE, "");
        message = bundle.getString(KEY_MESSAGE, "");
        jumpType = bundle.getInt(KEY_JUMP_TYPE,1);
        // Each orientation change re-applies the container's vertical padding.
        mConfigurationChangeListener = new GameListenerManager.ConfigurationChangeListener() {
            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfi) {
                setContainerPadding(newConfi.orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        };

        lifeCycleListener = new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {
            @Override
            public void onResume(Activity activity) {
                // This listener can fire before attachActivity inflates the list, hence the null
                // check; on resume, notifying the adapter re-binds the visible rows.
                if (listView != null) {
                    ((CouponListAdapter)listView.getAdapter()).notifyDataSetChanged();
                }
            }
        };
        // A single loader is shared by the icon task of every row.
        mImageLoader = new ImageLoader2(GlobalData2.getContext(), 10 * 1024 * 1024);
        // Both listeners stay registered on these singletons until finish removes them.
        GameListenerManager.getInstance().addConfigurationChangeListener(mConfigurationChangeListener);
        AppLifecycleManager.getInstance().addLifecycleListener(lifeCycleListener);

    }

    /**
     * Last padding applied to the container, in pixels: 22dp in landscape, 0 otherwise.
     */
    private int padding;

    private void setContainerPadding(boolean isLand) {
        padding = 0;
        if (isLand) {
            padding = ViewUtil.dp2px(22);
        }
        // The configuration listener can run before initView, so padding is applied only once the
        // container exists; initView applies it again itself.
        if (containerFL != null) {
            containerFL.setPadding(0, padding, 0, padding);
        }
    }

    private final GameListenerManager.ConfigurationChangeListener mConfigurationChangeListener;
    private final KwaiActivityLifecycleListener.ActivityLifecycleAdapter lifeCycleListener;
    private void initView() {
        // Relies on mActivity, which attachActivity sets just before calling this; every view is
        // looked up by resource name through ResourceUtil.
        mRootView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "kwai_coupon_tip_list_layout"), null);
        containerFL = mRootView.findViewById(ResourceUtil.getId(mActivity, "fl_container"));
        titleTV = mRootView.findViewById(ResourceUtil.getId(mActivity, "tv_title"));
        txFooter = mRootView.findViewById(ResourceUtil.getId(mActivity, "tx_footer"));
        listView = mRootView.findViewById(ResourceUtil.getId(mActivity, "lv_listview"));
        h5TV = mRootView.findViewById(ResourceUtil.getId(mActivity, "tv_h5_message"));
        close_btn = mRootView.findViewById(ResourceUtil.getId(mActivity, "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The link needs both the H5 text and the URL. With message "A" and h5Message "B", the
        // text given to buildLinkText is A&&B&&, and its click opens the page with jumpType, title
        // and h5Url. Otherwise the plain message is shown, and with neither the line is hidden.
        if(!h5Message.isEmpty()&&!h5Url.isEmpty()) {
            String messageStr = message + "&&" + h5Message + "&&";
            SpannableStringBuilder spanStr = TextLinkUtil.buildLinkText(messageStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TouchEventManager.getInstance().openPage(jumpType,title,h5Url);
                }
            });
            // LinkMovementMethod lets clickable spans in the text receive taps; the transparent
            // highlight hides the colour shown on a tap.
            h5TV.setMovementMethod(LinkMovementMethod.getInstance());
            h5TV.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
            h5TV.setText(spanStr);
        }else if(!message.isEmpty()){
            h5TV.setText(message);
        }else{
            h5TV.setVisibility(View.GONE);
        }
        // The title and list data are set before the adapter is attached, so the first layout pass
        // already has every row.
        CouponListAdapter couponListAdapter = new CouponListAdapter(mActivity);
        setTitleInfo();
        couponListAdapter.setDatas(couponList);
        listView.setAdapter(couponListAdapter);
        DisplayMetrics metrics = mRootView.getResources().getDisplayMetrics();
        // The starting orientation is taken from the display size, because no configuration event
        // arrives for the initial state.
        setContainerPadding(metrics.widthPixels > metrics.heightPixels);

        setFooterInfo();
        TextView txConfirm = mRootView.findViewById(ResourceUtil.getId(mActivity, "tv_confirm"));
        txConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click report carries an empty traceId and type 1, the same values as the
                // show report in attachActivity; the view then closes.
                HashMap map = new HashMap();
                map.put("traceId", "");
                map.put("type", "1");
                EventReporter.reportEventRaw("allin_sdk_coupon_reminder_click", map);
                finish();
            }
        });
    }

    private void setTitleInfo() {
        // The title goes through the same formatter as the other texts, but with no click
        // listener.
        SpannableStringBuilder builder = TextLinkUtil.buildLinkText(title, null);
        titleTV.setText(builder);
    }
    private void setFooterInfo() {
        // Null or empty tips hide the footer; otherwise its link opens the user centre and then
        // closes this view.
        if (!TextUtils.isEmpty(tips))  {

            txFooter.setMovementMethod(LinkMovementMethod.getInstance());
            txFooter.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
            txFooter.setText(TextLinkUtil.buildLinkText(tips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KwaiSdk.showUserCenter();
                    finish();
                }
            }));

        }else{
            txFooter.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isFinishInLogout() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the two listeners registered in the constructor, then signals the router entry
        // for this view with an empty string.
        if(lifeCycleListener!=null) {
            AppLifecycleManager.getInstance().removeLifecycleListener(lifeCycleListener);
        }
        if(mConfigurationChangeListener!=null) {
            GameListenerManager.getInstance().removeConfigurationChangeListener(mConfigurationChangeListener);
        }
        KwaiRouter.getInstance().get("view_coupon_tip_list")
                .callbackUnRemove("");

    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // mActivity must be set before initView inflates with it, and the show event is reported
        // only after the views exist.
        mActivity = activity;
        initView();
        HashMap map = new HashMap();
        map.put("traceId", "");
        map.put("type", "1");
        EventReporter.reportEventRaw("allin_sdk_coupon_reminder_show", map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public class CouponViewHolder {

        /**
         * Runs once per inflated row view; getView keeps the holder in that view's tag.
         */
        CouponViewHolder(View rootView) {
            this.rootView = rootView;
            intiView();
        }

        private View rootView;

        private TextView couponPriceTV;
        private TextView couponNameTV;
        private TextView couponDateTV;
        private TextView couponLimitTV;
        private CornerLayout leftCornerLayout;
        private CornerLayout rightCornerLayout;
        private TextView couponTagTV;


        //优惠券角标
        private LinearLayout leftTopTagLayout;
        private ImageView tagImg;
        private TextView tagDescTV;

        private void intiView() {
            couponNameTV = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_name"));
            couponDateTV = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_date"));
            couponPriceTV = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_price"));
            couponLimitTV = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_limit"));
            leftCornerLayout = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "left_cornerlayout"));
            rightCornerLayout = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "right_cornerlayout"));
            couponTagTV = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tx_des"));

            // With r = 10dp and p = 5dp, the left layout gets rounded top corners and 5dp notches
            // at its bottom corners, while the right layout gets 5dp notches at its top corners
            // and rounded bottom corners. Notch paddings stay 0, so each notch is centred on its
            // corner.
            int topLeftRadius = ViewUtil.dp2px(10);
            int topLeftPadding = ViewUtil.dp2px(5);
            leftCornerLayout.setRadius(topLeftRadius, -topLeftPadding, topLeftRadius, -topLeftPadding);
            rightCornerLayout.setRadius(-topLeftPadding, topLeftRadius, -topLeftPadding, topLeftRadius);
            //角标
            leftTopTagLayout = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tag_layout"));
            tagImg = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tag_icon"));
            tagDescTV = rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_tag_desc"));

        }

        public void setData(final CouponListTouchBean.Coupon couponBean) {
            // A null bean returns early, so a recycled row keeps showing whatever it held before.
            if (couponBean == null) {
                return;
            }
            //角标
            if(!TextUtils.isEmpty(couponBean.getIcon())||!TextUtils.isEmpty(couponBean.getTagText())) {
                leftTopTagLayout.setVisibility(View.VISIBLE);
                tagDescTV.setText(couponBean.getTagText());
                UserImageLoadTask iconLoadTask = new UserImageLoadTask(couponBean.getIcon(), false, tagImg, mImageLoader);
                tagImg.setTag(iconLoadTask);
                iconLoadTask.load();
            }else{
                leftTopTagLayout.setVisibility(View.GONE);
            }



            couponNameTV.setText(couponBean.getTitle());
            couponDateTV.setText(couponBean.getEffectiveTime());
            couponLimitTV.setText(couponBean.getUseCondition());
            // The price text starts as the value's string form, and a suffix takes priority over a
            // prefix, with only the added text set to 12dp. For a value text of 5, suffix 元 gives
            // 5元 with the span over index 1 to 2, and prefix ¥ gives ¥5 with the span over 0 to 1.
            String prefixAndSuffix = String.valueOf(couponBean.getValue());
            SpannableString span;

            if (!TextUtils.isEmpty(couponBean.getPostValuesText())) {
                prefixAndSuffix = prefixAndSuffix + couponBean.getPostValuesText();
                span = new SpannableString(prefixAndSuffix);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                // The span runs from the first occurrence of the suffix text to the end of the
                // string.
                span.setSpan(sizeSpan, prefixAndSuffix.indexOf(couponBean.getPostValuesText()), prefixAndSuffix.length(), 0);
            } else if (!TextUtils.isEmpty(couponBean.getPreValueText())) {
                prefixAndSuffix = couponBean.getPreValueText() + prefixAndSuffix;
                span = new SpannableString(prefixAndSuffix);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                span.setSpan(sizeSpan, prefixAndSuffix.indexOf(couponBean.getPreValueText()), prefixAndSuffix.indexOf(couponBean.getPreValueText())
                        + couponBean.getPreValueText().length(), 0);
            } else {
                span = new SpannableString(prefixAndSuffix);
            }
            couponPriceTV.setText(span);

            //标签
            if (!TextUtils.isEmpty(couponBean.getTag())) {
                // A tag equal to new after trimming and lower-casing gets kwai_coupon_item_des_bg,
                // and any other tag gets kwai_coupon_item_tag_bg; the untrimmed tag is what is
                // shown.
                couponTagTV.setBackgroundResource(ResourceUtil.getDrawableId(couponTagTV.getContext(), couponBean.getTag().trim().toLowerCase().equals("new")
                        ? "kwai_coupon_item_des_bg" : "kwai_coupon_item_tag_bg"));
                couponTagTV.setText(couponBean.getTag());
                couponTagTV.setVisibility(View.VISIBLE);
            } else {
                couponTagTV.setVisibility(View.GONE);
            }
        }


    }
    /**
     * Row holders reach this loader through the outer instance, since CouponViewHolder is an inner
     * class.
     */
    private final ImageLoader2 mImageLoader;


    public class CouponListAdapter extends BaseAdapter {

        private Context mContext;
        private List<CouponListTouchBean.Coupon> datas;

        private CouponListAdapter(Context context) {
            datas = new ArrayList<>();
            mContext = context;

        }


        /**
         * Copies the given list into the adapter's own list; null is ignored and keeps the current
         * rows.
         */
        public void setDatas(List<CouponListTouchBean.Coupon> data) {
            if (data != null) {
                datas.clear();
                datas.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their inflated view and the holder kept in its tag, so view
            // lookups and corner setup run once per view rather than once per bind.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,
                        "kwai_coupon_tip_list_item_layout"), parent, false);
            }
            CouponViewHolder couponViewHolder = (CouponViewHolder) view.getTag();

            if (couponViewHolder == null) {
                couponViewHolder = new CouponViewHolder(view);
                view.setTag(couponViewHolder);
            }
            couponViewHolder.setData(datas.get(position));
            return view;
        }


    }

    @Override
    public View getView() {
        return mRootView;
    }
}

/*
 * Shows a dialog that lists coupons decoded from a JSON string in the start Bundle. The user picks
 * one coupon or the "no coupon" entry appended after them, and the confirm button sends the choice
 * as JSON to the router entry "view_coupon_list". The constructor parses the data and registers
 * the configuration and lifecycle listeners. attachActivity builds the views, chooses the list or
 * empty layout and applies padding for the current orientation; finish unregisters the listeners.
 * The selection is held both in each bean's isSelect flag and in lastSelectPosition and
 * selectCouponBean, which the item click handler keeps in step, and the inner adapter binds each
 * row through a view holder.
 */
package com.kwai.sdk.subbus.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.image.ImageLoader2;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.usercenter.UserImageLoadTask;
import com.kwai.sdk.subbus.coupon.view.CornerLayout;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListView extends FrameView {

    private static final String TAG = "CouponListView";

    private View mRootView;
    private View mDialogView;
    /**
     * Index in dataList of the row whose bean has isSelect set. It starts at 0, matching the
     * default choice of the first coupon, and moves only when the preselected id is found or a
     * different row is tapped.
     */
    private int lastSelectPosition;
    private ListView listView;
    private FrameLayout containerFL;
    private TextView titleTV;
    private TextView tvConfirmBtn;
    private ViewGroup emptyLayout;
    private ImageView closeBtn;
    private List<CouponBean> dataList = new ArrayList<>();
    private String mProduceCoupon;
    private CouponBean selectCouponBean;
    private String mSelectCouponId = "";
    /**
     * Static, so every instance shares it, and a true value set by a tap in one dialog is still
     * seen by a later one. setTitleInfo reads it to choose between the "selected" and
     * "automatically selected" title wording.
     */
    private static boolean isUserSelect = false;
    private int staticsType;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private final KwaiActivityLifecycleListener.ActivityLifecycleAdapter lifeCycleListener;
    /**
     * Parameter map sent with every reported event (show, select, confirm, close). It holds only
     * "type", set from staticsType in the constructor.
     */
    private final Map<String, String> couponListkShow = new HashMap<>();

    /**
     * One loader serves every row's tag icon. detachedActivity releases it.
     */
    private final ImageLoader2 mImageLoader = new ImageLoader2(GlobalData2.getContext(), 10 * 1024 * 1024);

    public CouponListView(Activity activity, Bundle initParams) {
        super(activity, initParams);
        if (initParams != null) {
            Logger.verbose(TAG, " CouponListView");
            mProduceCoupon = initParams.getString("product_coupon");
            Logger.verbose(TAG, " mProduceCoupon : " + mProduceCoupon);
            // Bundle.getInt returns 0 when the key is absent, so the reported "type" is then "0".
            this.staticsType = initParams.getInt("key_statics_type");
            mSelectCouponId = initParams.getString("select_coupon");
            if (!TextUtils.isEmpty(mProduceCoupon)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CouponBean>>() {
                }.getType();
                // dataList is replaced only here. It stays an empty list when initParams is null
                // or "product_coupon" is empty, and initView and attachActivity dereference it.
                dataList = gson.fromJson(mProduceCoupon, type);
                // Gson returns null for the JSON literal "null". The fallback keeps dataList
                // non-null for the isEmpty checks later on.
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
            }
        }
        // Runs when any activity resumes and redraws every row, so rows show the current isSelect
        // flags again. The cast relies on initView having set a CouponListAdapter, and the null
        // check skips the refresh before attachActivity.
        lifeCycleListener = new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {
            @Override
            public void onResume(Activity activity) {
                if (listView != null) {
                    CouponListAdapter adapter = (CouponListAdapter) listView.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Must come after staticsType is assigned, so the map records the value read from the
        // Bundle.
        couponListkShow.put("type", String.valueOf(staticsType));
        // Both listeners registered here are removed only in finish.
        GameListenerManager.getInstance().addConfigurationChangeListener(mConfigurationChangeListener);
        AppLifecycleManager.getInstance().addLifecycleListener(lifeCycleListener);
    }

    /**
     * Shows either the empty placeholder, or the title with the list, never both. It requires
     * initView to have found all three views.
     */
    private void showCouponOrEmptyLayout(boolean empty) {
        if (empty) {
            emptyLayout.setVisibility(View.VISIBLE);
            titleTV.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            titleTV.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 横屏竖屏切换 重新设置padding
     */
    private void setContainerPadding(boolean isLand) {
        //横屏适配
        if (isLand) {
            // Landscape: the dialog becomes 327dp wide and full height, with 20dp above and below
            // and no side inset. emptyLayout is used without a null check, so initView must run
            // first.
            paddingTop = ViewUtil.dp2px(20);
            paddingBottom = ViewUtil.dp2px(20);
            paddingLeft = 0;
            paddingRight = 0;
            if (mDialogView != null) {
                ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
                params.width = ViewUtil.dp2px(327);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mDialogView.setLayoutParams(params);
                mDialogView.setBackgroundResource(ResourceUtil.getDrawableResId(GlobalData2.getContext(), "kwai_tip_bg"));
            }
            emptyLayout.setPadding(0, 0, 0, 0);
        } else {
            // Portrait: the dialog spans the width and wraps its height, inset 107dp vertically
            // and 24dp on each side. The empty placeholder is pushed down 12dp.
            paddingTop = ViewUtil.dp2px(107);
            paddingBottom = ViewUtil.dp2px(107);
            paddingLeft = ViewUtil.dp2px(24);
            paddingRight = ViewUtil.dp2px(24);
            if (mDialogView != null) {
                ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDialogView.setLayoutParams(params);
                mDialogView.setBackgroundResource(ResourceUtil.getDrawableResId(GlobalData2.getContext(), "kwai_tip_bg"));
            }
            emptyLayout.setPadding(0, ViewUtil.dp2px(12), 0, 0);
        }
        if (containerFL != null) {
            containerFL.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    private final GameListenerManager.ConfigurationChangeListener mConfigurationChangeListener = new GameListenerManager.ConfigurationChangeListener() {
        @Override
        public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
            // Recomputes the layout from the new orientation each time the configuration changes.
            setContainerPadding(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    };

    private void initView() {
        // Inflated with no parent. Every other view is looked up by resource name inside this
        // root.
        mRootView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutResId(mActivity, "kwai_coupon_list_layout"), null);
        containerFL = mRootView.findViewById(ResourceUtil.getResourceId(mActivity, "fl_container"));
        titleTV = mRootView.findViewById(ResourceUtil.getResourceId(mActivity, "tv_title"));
        mDialogView = mRootView.findViewById(ResourceUtil.getResourceId(mActivity, "dialog_view"));
        tvConfirmBtn = mRootView.findViewById(ResourceUtil.getResourceId(mActivity, "tv_confirm"));
        emptyLayout = mRootView.findViewById(ResourceUtil.getResourceId(mActivity, "fl_empty"));
        listView = mRootView.findViewById(ResourceUtil.getResourceId(mActivity, "lv_listview"));
        CouponListAdapter adapter = new CouponListAdapter(mActivity);
        // With at least one coupon, the first is chosen by default and a bean with useCoupon false
        // is appended as the last row. The search over select_coupon then covers every row, the
        // appended one included. Example: 3 coupons with select_coupon equal to the second one's
        // id gives 4 rows, with selectCouponBean at index 1 and lastSelectPosition 1. With no
        // match, the choice stays at index 0.
        if (!dataList.isEmpty()) {
            selectCouponBean = dataList.get(0); // 默认选第一个
            // 添加 不使用优惠券
            CouponBean bean = new CouponBean();
            bean.useCoupon = false;
            dataList.add(bean);
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(mSelectCouponId, dataList.get(i).id)) {
                    selectCouponBean = dataList.get(i);
                    lastSelectPosition = i;
                    break;
                }
            }
            // The title depends only on selectCouponBean and isUserSelect, so setting the flag
            // afterwards does not change it.
            setTitleInfo();
            selectCouponBean.isSelect = true;
        }
        // setDatas copies the list, but the bean objects are shared. The isSelect changes made on
        // dataList therefore appear in the adapter after notifyDataSetChanged.
        adapter.setDatas(dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.verbose(TAG, " position : " + position);
                // Tapping the row that is already selected changes nothing and reports no select
                // event.
                if (position == lastSelectPosition) {
                    return;
                }
                selectCouponBean = dataList.get(position);
                selectCouponBean.isSelect = true;
                // Clears the old row's flag through lastSelectPosition before that index is
                // overwritten. Swapping these steps would leave two rows marked.
                dataList.get(lastSelectPosition).isSelect = false;
                lastSelectPosition = position;
                // 刷新整个列表
                adapter.notifyDataSetChanged();
                isUserSelect = true;
                setTitleInfo();
                EventReporter.reportPayEvent("allin_sdk_coupon_verification_select", couponListkShow);
            }
        });
        tvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the chosen bean as JSON before the dialog closes. With no coupons,
                // selectCouponBean stays null and Gson writes the text "null".
                KwaiRouter.getInstance().get("view_coupon_list")
                        .callback(new Gson().toJson(selectCouponBean));
                EventReporter.reportPayEvent("allin_sdk_coupon_verification_click", couponListkShow);
                CouponListView.this.finish();
            }
        });

        closeBtn = mRootView.findViewById(ResourceUtil.getResourceId(mActivity, "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponListView.this.finish();
                EventReporter.reportPayEvent("allin_sdk_coupon_verification_close", couponListkShow);
            }
        });

    }

    private void setTitleInfo() {
        // Nothing is chosen when the list was empty, and the title is then left as the layout
        // defines it.
        if (selectCouponBean == null) {
            return;
        }
        if (selectCouponBean.useCoupon) {
            // Shows the deduction by passing value through AppUtils.formatCentsAsYuan. The
            // appended row has useCoupon false and shows the fixed "no coupon" text instead.
            String yuan = AppUtils.formatCentsAsYuan(selectCouponBean.value);
            if (isUserSelect) {
                titleTV.setText("已选择1张优惠券，将抵扣" + yuan + "元");
            } else {
                titleTV.setText("已自动选择1张优惠券，将抵扣" + yuan + "元");
            }
        } else {
            titleTV.setText("不使用优惠券");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both the configuration and the lifecycle listeners are removed here.
        GameListenerManager.getInstance().removeConfigurationChangeListener(mConfigurationChangeListener);
        if (lifeCycleListener != null) {
            AppLifecycleManager.getInstance().removeLifecycleListener(lifeCycleListener);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        // mActivity must be set before initView, because the inflater, adapter and resource
        // lookups all use it.
        super.attachActivity(activity);
        mActivity = activity;
        initView();

        int orientation = mActivity.getResources().getConfiguration().orientation;
        Logger.verbose(TAG, "is land :" + (orientation == Configuration.ORIENTATION_LANDSCAPE));
        // initView appends the "no coupon" row only when there were coupons, so this check is true
        // only when the Bundle provided none.
        showCouponOrEmptyLayout(dataList.isEmpty());
        // Applies padding for the orientation at attach time. Later changes arrive through
        // mConfigurationChangeListener.
        setContainerPadding(orientation == Configuration.ORIENTATION_LANDSCAPE);

        EventReporter.reportPayEvent("allin_sdk_coupon_verification_show", couponListkShow);
    }

    @Override
    public void detachedActivity() {
        super.detachedActivity();
        // Only the image loader is released here. The listeners stay registered until finish.
        mImageLoader.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View getView() {
        // Null until attachActivity has run initView.
        return mRootView;
    }

    // 优惠底片的adapter
    public class CouponListAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * The adapter's own list. setDatas replaces its contents in place and never keeps the
         * caller's list.
         */
        private List<CouponBean> datas = new ArrayList<>();

        private CouponListAdapter(Context context) {
            this.mContext = context;
        }

        public void setDatas(List<CouponBean> data) {
            // A null argument is ignored, and the rows already shown stay as they were.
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
            // The id is the row position, with no id taken from the coupon.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and a new row is inflated into the parent without
            // being attached to it, as ListView expects.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        ResourceUtil.getLayoutResId(mContext, "kwai_coupon_list_item_layout"), parent, false);
            }
            // The holder is cached in the row's tag, so the view lookups in intiView run once per
            // inflated row.
            CouponViewHolder holder = (CouponViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new CouponViewHolder(convertView);
                convertView.setTag(holder);
            }
            CouponBean item = datas.get(position);
            holder.setData(item);
            return convertView;
        }
    }

    // 优惠券的数据holder
    public class CouponViewHolder {
        private TextView couponNameTV;
        private TextView couponDateTV;
        private TextView couponPriceTV;
        private TextView couponLimitTV;
        private TextView couponTagTV;
        private ImageView selectIV, noUseSelectIV;
        private TextView noCouponTV;
        private View rootView;
        private View divideLine;
        private CornerLayout leftCornerLayout, rightCornerLayout;
        private LinearLayout leftTopTagLayout;
        private ImageView tagImg;
        private TextView tagDescTV;

        CouponViewHolder(View rootView) {
            this.rootView = rootView;
            intiView();
        }

        private void intiView() {
            noCouponTV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tv_no_coupon"));
            couponNameTV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tv_coupon_name"));
            couponDateTV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tv_coupon_date"));
            couponPriceTV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tv_coupon_price"));
            couponLimitTV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tv_coupon_limit"));
            selectIV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "iv_select"));
            noUseSelectIV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "iv_no_coupon_select"));
            couponTagTV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tv_coupon_tag"));
            divideLine = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "divide_line"));
            leftCornerLayout = (CornerLayout) rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "left_cornerlayout"));
            rightCornerLayout = (CornerLayout) rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "right_cornerlayout"));
            int leftBottom = ViewUtil.dp2px(10);
            int rightTopLeft = ViewUtil.dp2px(5);
            // Both layouts get a 10dp value and a negated 5dp value. The right one takes them in
            // swapped positions.
            leftCornerLayout.setRadius(leftBottom, -rightTopLeft, leftBottom, -rightTopLeft);
            rightCornerLayout.setRadius(-rightTopLeft, leftBottom, -rightTopLeft, leftBottom);

            leftTopTagLayout = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tag_layout"));
            tagImg = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tag_icon"));
            tagDescTV = rootView.findViewById(ResourceUtil.getResourceId(rootView.getContext(), "tv_tag_desc"));

        }

        private String getDateFormat(long dataTemp) {
            // Formats epoch milliseconds as year.month.day in the default time zone. For example,
            // 0 gives 1970.01.01 under UTC. Any exception yields an empty string, so the date line
            // degrades to " - ".
            String montime;
            try {
                Date date = new Date(dataTemp);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                montime = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                montime = "";
            }
            return montime;
        }

        public void setData(CouponBean data) {
            // Rows are recycled, so each branch below sets visibility both ways. Otherwise a state
            // left from an earlier coupon would show through.
            if (data == null) {
                return;
            }
            couponNameTV.setText(data.title);
            couponDateTV.setText(getDateFormat(data.effectiveTime) + " - " + getDateFormat(data.noneffectiveTime));
            couponLimitTV.setText(data.useCondition);
            // The tag strip is hidden only when both the icon and the text are empty. Otherwise a
            // load task for the icon is started and stored in the image view's tag.
            if (TextUtils.isEmpty(data.icon) && TextUtils.isEmpty(data.couponText)) {
                leftTopTagLayout.setVisibility(View.GONE);
            } else {
                leftTopTagLayout.setVisibility(View.VISIBLE);
                tagDescTV.setText(data.couponText);
                UserImageLoadTask task = new UserImageLoadTask(data.icon, false, tagImg, mImageLoader);
                tagImg.setTag(task);
                task.load();
            }
            String priceS = AppUtils.formatCentsAsYuan(data.value) + "元";
            // A positive discountRatio replaces the amount with a "折" value formatted the same
            // way. A positive maxDiscountRatio adds a cap to the limit line using integer
            // division: 550 gives "可抵扣5元".
            if (data.discountRatio > 0) {
                // 折扣
                priceS = AppUtils.formatCentsAsYuan(data.discountRatio) + "折";
                if (data.maxDiscountRatio > 0) {
                    couponLimitTV.setText("可抵扣" + data.maxDiscountRatio / 100 + "元"
                            + "   " + data.useCondition);
                }
            }
            SpannableString sp = new SpannableString(priceS);
            // Draws only the final unit character ("元" or "折") at 12dp, so the number keeps the
            // size set by the layout.
            sp.setSpan(new AbsoluteSizeSpan(12, true), priceS.length() - 1, priceS.length(), 0);
            couponPriceTV.setText(sp);
            // Both indicators get the same state, because only one of them is visible for a given
            // row type.
            selectIV.setSelected(data.isSelect);
            noUseSelectIV.setSelected(data.isSelect);
            if (!TextUtils.isEmpty(data.tag)) {
                // After trimming, the tag is compared case-insensitively with "new". " New " gets
                // the des background, and any other tag gets the tag background.
                couponTagTV.setBackgroundResource(
                        ResourceUtil.getDrawableResId(couponTagTV.getContext(), data.tag.trim().toLowerCase().equals("new") ? "kwai_coupon_item_des_bg" : "kwai_coupon_item_tag_bg"));
                couponTagTV.setText(data.tag);
                couponTagTV.setVisibility(View.VISIBLE);
            } else {
                couponTagTV.setVisibility(View.GONE);
            }
            if (data.useCoupon) {
                leftCornerLayout.setVisibility(View.VISIBLE);
                rightCornerLayout.setVisibility(View.VISIBLE);
                divideLine.setVisibility(View.VISIBLE);
                selectIV.setVisibility(View.VISIBLE);
                noCouponTV.setVisibility(View.GONE);
                noUseSelectIV.setVisibility(View.GONE);
            } else { // 不使用优惠券
                leftCornerLayout.setVisibility(View.GONE);
                rightCornerLayout.setVisibility(View.GONE);
                divideLine.setVisibility(View.GONE);
                selectIV.setVisibility(View.GONE);
                // The "no coupon" row hides the tag strip even if the icon branch above just
                // showed it. That is why this block has to come after the tag handling.
                leftTopTagLayout.setVisibility(View.GONE);
                noCouponTV.setVisibility(View.VISIBLE);
                noUseSelectIV.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Builds a reminder dialog from the kwai_remind_dialog_layout resource and exposes chainable
 * setters for its title, description, buttons and cancel behaviour. The views are looked up once
 * in the constructor, and every setter returns the dialog so calls can be chained before show().
 * Button listeners are wrapped so each click runs the caller's code and then dismisses the dialog.
 * Description text gets the nested UrlLink handler, which opens tapped URL links in the in-app web
 * screen when an Activity is available and through a system view intent otherwise.
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;

import java.lang.ref.WeakReference;

/**
 * 可点击富文本弹窗：
 * [可设置标题]
 * [文案中的链接点击后打开网页]
 * [可展示两个按钮，也可展示一个按钮，单按钮会自动调整宽度]
 */
public class RemindDialog extends Dialog {
    private ImageView mCloseBtn;
    private TextView mTitleTV;
    private ScrollView mScrollView;
    private TextView mDescTV;
    private TextView mNegativeTV;
    private TextView mPositiveTV;

    public RemindDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context,"kwai_dialog"));
        // The owner activity is recorded only for Activity contexts; setDescText hands it to
        // UrlLink, which falls back to the TextView's context when it is null.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.setContentView(ResourceUtil.getLayoutId(context, "kwai_remind_dialog_layout"));
        // initView has to follow setContentView, since findViewById searches the content that call
        // inflates.
        initView();
    }

    /**
     * Ids are resolved by name through ResourceUtil; a view missing from the layout leaves its
     * field null, and most setters check for that and return unchanged.
     */
    private void initView() {
        mCloseBtn = findViewById(ResourceUtil.getId(getContext(),"close_btn"));
        mTitleTV = findViewById(ResourceUtil.getId(getContext(),"tv_title"));
        mScrollView = findViewById(ResourceUtil.getId(getContext(),"sv_scroll"));
        mDescTV = findViewById(ResourceUtil.getId(getContext(),"tv_desc"));
        mNegativeTV = findViewById(ResourceUtil.getId(getContext(),"tv_negative"));
        mPositiveTV= findViewById(ResourceUtil.getId(getContext(),"tv_positive"));
    }

    /**
     * Wraps the caller's listener so the dialog dismisses after it runs; a null listener still
     * gets a dismiss-only handler, and each call replaces the view's previous listener.
     */
    private void setViewClickLis(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * 设置主要文本是否可滚动
     *
     * @param isScroll true可滚动, false不可滚动
     */
    public RemindDialog setTextScrollable(boolean isScroll) {
        // Without the scroll view or its layout params there is nothing to resize, so the call
        // does nothing.
        if (mScrollView == null || mScrollView.getLayoutParams() == null) {
            return this;
        }
        if (isScroll) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int minScreenWh = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // The shorter screen side decides the cap: a 1080x2340 screen at density 3 has 1080px
            // against 327dp = 981px, so the height becomes 200dp = 600px; narrower screens get
            // 100dp.
            int dmValue = minScreenWh > ViewUtil.dp2px(327) ? 200 : 100;
            mScrollView.getLayoutParams().height = ViewUtil.dp2px(dmValue);
        } else {
            // WRAP_CONTENT lets the text area grow with its text instead of scrolling.
            mScrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    /**
     * 设置主要描述文案，此方法同时支持设置富文本
     * @param desc 描述文案，非空时会替换默认描述
     */
    public RemindDialog setDescText(CharSequence desc) {
        // Null or empty text keeps the layout's default; non-empty text also gets UrlLink so
        // URLSpans in Spanned input open on tap.
        if (mDescTV != null && !TextUtils.isEmpty(desc)) {
            mDescTV.setText(desc);
            mDescTV.setMovementMethod(new UrlLink(getOwnerActivity()));
        }
        return this;
    }

    /**
     * 设置描述文案对齐方式
     * @param gravity Gravity相关
     */
    public RemindDialog setDescGravity(int gravity) {
        mDescTV.setGravity(gravity);
        return this;
    }

    /**
     * 设置Positive按钮文案
     * @param positiveText 文案，非空时会替换默认Positive按钮文案
     */
    public RemindDialog setPositiveText(String positiveText) {
        if (mPositiveTV != null && !TextUtils.isEmpty(positiveText)) {
            mPositiveTV.setText(positiveText);
        }
        return this;
    }

    /**
     * 设置Negative按钮文案
     * @param negativeText 文案，非空时会替换默认Negative按钮文案
     */
    public RemindDialog setNegativeText(String negativeText) {
        if (mNegativeTV != null && !TextUtils.isEmpty(negativeText)) {
            mNegativeTV.setText(negativeText);
        }
        return this;
    }

    /**
     * 设置标题文案
     * @param titleText  文案，非空时会替换默认标题
     */
    public RemindDialog setTitleText(String titleText) {
        if (mTitleTV != null && !TextUtils.isEmpty(titleText)) {
            mTitleTV.setText(titleText);
        }
        return this;
    }

    /**
     * 关闭按钮点击回调，需要配合xml中&quot;close_btn&quot;组件使用，点击后弹窗关闭
     * @param listener 点击事件
     */
    public RemindDialog setCloseBtnListener(View.OnClickListener listener) {
        setViewClickLis(mCloseBtn, listener);
        return this;
    }

    /**
     * Positive按钮点击回调，需要配合xml中&quot;tv_positive&quot;组件使用，点击后弹窗关闭
     * @param listener 点击事件
     */
    public RemindDialog setPositiveListener(View.OnClickListener listener) {
        setViewClickLis(mPositiveTV, listener);
        return this;
    }

    /**
     * Negative按钮点击回调，需要配合xml中&quot;tv_negative&quot;组件使用，点击后弹窗关闭
     * @param listener 点击事件
     */
    public RemindDialog setNegativeListener(View.OnClickListener listener) {
        setViewClickLis(mNegativeTV, listener);
        return this;
    }

    /**
     * 设置弹窗为单按钮模式，此时Positive按钮展示，Negative按钮隐藏
     */
    public RemindDialog setSingleButton() {
        // Hides Negative and widens Positive to 279dp by writing into its existing layout params.
        if (mNegativeTV != null) {
            mNegativeTV.setVisibility(View.GONE);
        }
        if (mPositiveTV != null) {
            ViewGroup.LayoutParams layoutParams = mPositiveTV.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewUtil.dp2px(279);
            }
        }
        return this;
    }

    /**
     * Dialog弹窗不可取消，按返回键或点击外部均无法关闭
     */
    public RemindDialog dialogNotCancelable() {
        // Blocks both the back key and outside touches; the wrapped button listeners still dismiss
        // the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Link handler that opens URLSpan links itself on ACTION_UP and leaves other touches to
     * LinkMovementMethod.
     */
    public static class UrlLink extends LinkMovementMethod {

        /**
         * Held weakly so the handler attached to the TextView does not keep the activity from
         * being garbage collected.
         */
        private final WeakReference<Context> mContext;

        public UrlLink(Context context) {
            mContext = new WeakReference<>(context);
        }

        private void openWebView(Context context,String url){
            // An Activity context opens the in-app web screen; the title is the privacy-policy one
            // only when url equals UrlConfig's privacy URL, otherwise the user-agreement one.
            if (context instanceof Activity){
                Intent intent = new Intent(context, KwaiWebViewActivity.class);

                Bundle bundle = new Bundle();
                String title = "用户协议";
                if (url.equals(UrlConfig.getPrivacyPolicyUrl())){
                    title = "隐私权保护政策";
                }
                bundle.putString("extra_title",title);
                bundle.putString("extra_url", url);
                bundle.putBoolean("extra_need_show_title", true);
                intent.putExtras(bundle);

                context.startActivity(intent);
            }else {
                // Other contexts hand the URL to whatever app handles ACTION_VIEW;
                // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();
            // Both DOWN and UP are mapped to a character offset, but only UP opens a link.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point into text coordinates: a tap at (50, 30) with total
                // padding 16 left and 8 top and no scroll becomes (34, 22).
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                // The line under y, then the character offset nearest x on that line, locate the
                // touched character.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);
                if (link.length != 0) {
                    // Only the first span found at that offset is considered.
                    ClickableSpan span = link[0];
                    if (span instanceof URLSpan) {
                        if (action == MotionEvent.ACTION_UP) {
                            String url = ((URLSpan) span).getURL();
                            Context context;
                            // Prefers the owner activity given at construction, falling back to
                            // the widget's context once it has been collected or if none was
                            // given.
                            if (mContext.get() != null) {
                                context = mContext.get();
                            } else {
                                context = widget.getContext();
                            }
                            if (context != null) {
                                openWebView(context, url);
                                // Returning true keeps LinkMovementMethod from also handling this
                                // UP, which would run the span's own onClick as well.
                                return true;
                            }
                        }
                    }
                }
            }
            // DOWN events, non-URL clickable spans, touches off any span and the no-context case
            // fall through to the default link and selection handling.
            return super.onTouchEvent(widget, buffer, event);
        }
    }

}

/*
 * One view class serves three pop-up kinds, and the nested subclasses differ only in the route key
 * they answer when finishing. attachActivity inflates one shared layout and fills it from the
 * Bundle. Each title, message, image, button and the checkbox is hidden when its parameter is
 * absent. Every exit goes through finish: the close button, a close-only confirm button and every
 * jump. finish first records the checkbox choice, then answers the router.
 */
package com.kwai.sdk.touch.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.TextLinkUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.popup.TouchEventManager;

/**
 * 登录后弹窗的页面：优惠券提醒（view_coupon_tip）、图文（view_image_message_touch）、图片（view_image_touch）。
 * 显示参数里有的标题、文案、图片和按钮；点链接、图片或按钮按 key_jump_type 打开跳转页。
 * 关闭时若勾了“今日不再提醒”记下 key_id，并回复路由，弹窗队列接着弹下一个。
 */
public class TouchPopupView extends FrameView {
    /**
     * Router entry that opened this view; finish calls it back with an empty result.
     */
    private final String routeKey;
    private View view;
    /**
     * Null until attachActivity runs; its checked state is read in finish.
     */
    private CheckBox noMoreCb;

    TouchPopupView(Activity activity, Bundle params, String routeKey) {
        super(activity, params);
        this.routeKey = routeKey;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "kwai_touch_popup"), null);
        final String title = mParams.getString("key_title");
        // Target for every jump: key_h5 when it is present and non-null, otherwise
        // key_image_jump_url. It can be null when neither is given.
        final String jumpUrl = mParams.getString("key_h5", mParams.getString("key_image_jump_url"));
        View.OnClickListener jump = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump type falls back to 1 when absent. finish follows each jump, so the router
                // is answered and the next pop-up can come.
                TouchEventManager.getInstance().openPage(mParams.getInt("key_jump_type", 1), title, jumpUrl);
                finish();
            }
        };
        show("tv_title", title);
        String message = mParams.getString("key_message", "");
        String link = mParams.getString("key_h5_message");
        // The message gets a clickable link only when both a link text and a jump target exist.
        // Otherwise the plain message is shown, and it is hidden when empty.
        TextView messageTv = show("tv_message", TextUtils.isEmpty(link) || TextUtils.isEmpty(jumpUrl) ? message
                : TextLinkUtil.buildLinkText(message + "&&" + link + "&&", jump));
        // Without this movement method, the link spans in the message would not receive clicks.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        Bitmap image = mParams.getParcelable("key_image_bitmap");
        ImageView imageIv = view.findViewById(ResourceUtil.getId(activity, "iv_image"));
        imageIv.setVisibility(image == null ? View.GONE : View.VISIBLE);
        imageIv.setImageBitmap(image);
        noMoreCb = view.findViewById(ResourceUtil.getId(activity, "cb_no_more"));
        // Only pop-ups that carry key_id offer the checkbox, since finish needs that id to record
        // the choice.
        noMoreCb.setVisibility(mParams.containsKey("key_id") ? View.VISIBLE : View.GONE);
        // 图片弹窗点图片跳转；图文弹窗的按钮跳转；优惠券提醒的按钮只是关闭
        String ok = mParams.containsKey("key_image_jump_url") ? null : ResourceUtil.getString(activity, "kwai_sdk_touch_ok");
        // Example: an image pop-up with no key_button_text gets null here, so show hides the
        // button. A coupon tip without it shows the default OK text, which only closes.
        show("tv_confirm", mParams.getString("key_button_text", ok))
                .setOnClickListener(mParams.containsKey("key_button_text") ? jump : close());
        if (mParams.containsKey("key_image_jump_url")) {
            imageIv.setOnClickListener(jump);
        }
        // The close button always just finishes, which still answers the router.
        view.findViewById(ResourceUtil.getId(activity, "close_btn")).setOnClickListener(close());
    }

    private View.OnClickListener close() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /** 显示文字，没有文字时隐藏 */
    private TextView show(String id, CharSequence text) {
        TextView textView = view.findViewById(ResourceUtil.getId(view.getContext(), id));
        textView.setText(text);
        // Empty or null text hides the view, so a missing parameter leaves no blank gap.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return textView;
    }

    @Override
    public boolean isFinishInLogout() {
        return true;
    }

    @Override
    public void finish() {
        // A finish before attachActivity finds noMoreCb null and records nothing. key_id is read
        // only when the box is checked, which can only happen when key_id was present.
        if (noMoreCb != null && noMoreCb.isChecked()) {
            TouchEventManager.getInstance().markNoMoreTouch(mParams.getInt("key_id"));
        }
        super.finish();
        // Answers the router after the view has closed, on every finish.
        KwaiRouter.getInstance().get(routeKey).callback("");
    }

    /** 优惠券提醒：key_title、key_message，链接文案 key_h5_message 打开 key_h5 */
    public static class CouponTip extends TouchPopupView {
        public CouponTip(Activity activity, Bundle params) {
            super(activity, params, "view_coupon_tip");
        }
    }

    /** 图文：key_image_bitmap、key_title、key_message，按钮 key_button_text 打开 key_image_jump_url */
    public static class ImageMessage extends TouchPopupView {
        public ImageMessage(Activity activity, Bundle params) {
            super(activity, params, "view_image_message_touch");
        }
    }

    /** 图片：点图片打开 key_image_jump_url */
    public static class Image extends TouchPopupView {
        public Image(Activity activity, Bundle params) {
            super(activity, params, "view_image_touch");
        }
    }
}

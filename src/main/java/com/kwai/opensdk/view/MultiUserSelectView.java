/*
 * Builds its layout lazily on the first attachActivity and reuses it on later attaches. Each user
 * gets an inflated item showing the name, an icon loaded off the UI thread, and a click handler.
 * Item clicks and the close button both go through select, which finishes the view before telling
 * the listener.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.utils.BitmapUtil;
import com.kwai.common.utils.ThreadUtil;

import java.net.URL;
import java.util.List;

/**
 * The accounts bound to one phone number, one icon and name each; a tap picks one, the close
 * button picks none (null). Either way the view closes.
 */
public class MultiUserSelectView extends FrameView {

    /**
     * One account row; the fields are final and hold the values exactly as passed in.
     */
    public static class MultiUserInfo {
        public final String userName;
        public final String headUrl;
        public final String userId;

        public MultiUserInfo(String userName, String headUrl, String userId) {
            this.userName = userName;
            this.headUrl = headUrl;
            this.userId = userId;
        }
    }

    public interface UserSelectListener {
        void onSelected(MultiUserInfo userInfo);
    }

    private final UserSelectListener mListener;
    private final List<MultiUserInfo> mUsers;
    /**
     * Null until the first attachActivity, so getView returns null before then.
     */
    private View mView;

    public MultiUserSelectView(Activity activity, UserSelectListener listener, List<MultiUserInfo> users) {
        super(activity, null);
        mListener = listener;
        mUsers = users;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // A second attach keeps the built view and its click handlers; the items are not rebuilt
        // from the list.
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(activity).inflate(ResourceManager.findLayoutByName(activity, "kwai_view_kwai_multi_user_select"), null);
        ViewGroup icons = (ViewGroup) ResourceManager.findViewByName(activity, mView, "user_icons");
        ResourceManager.findViewByName(activity, mView, "close_btn").setOnClickListener(v -> select(null));
        for (final MultiUserInfo user : mUsers) {
            // Inflated with the container as parent but not attached, so the item gets layout
            // params suited to the container; it is added at the end of the loop.
            View item = LayoutInflater.from(activity).inflate(ResourceManager.findLayoutByName(activity, "kwai_view_kwai_multi_user_item"), icons, false);
            ((TextView) ResourceManager.findViewByName(activity, item, "user_name")).setText(user.userName);
            loadIcon((ImageView) ResourceManager.findViewByName(activity, item, "user_icon"), user.headUrl);
            // Each lambda captures its own user, so a tap reports that account.
            item.setOnClickListener(v -> select(user));
            icons.addView(item);
        }
    }

    private void loadIcon(final ImageView icon, final String url) {
        // The fetch runs on a background thread, since Android forbids network access on the UI
        // thread; the bitmap is then set back on the UI thread.
        ThreadUtil.execute(() -> {
            try {
                // A null or malformed URL throws here, and the placeholder stays.
                final Bitmap bitmap = BitmapUtil.getBitmapFromNet(new URL(url));
                if (bitmap != null) {
                    ThreadUtil.executeUI(() -> icon.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // keep the placeholder
            }
        });
    }

    private void select(MultiUserInfo user) {
        // Finishes first, so the listener runs after the view has closed; a null user means the
        // close button was tapped.
        finish();
        if (mListener != null) {
            mListener.onSelected(user);
        }
    }
}

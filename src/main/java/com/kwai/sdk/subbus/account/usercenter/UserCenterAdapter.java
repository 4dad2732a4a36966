/*
 * Feeds user-center items into a list view that uses a single row layout. getView reuses or
 * inflates a row and caches an ItemViewHolder in the row's tag. The holder binds the icon, name,
 * badge, highlight and click handling. getView also attaches a one-shot attach listener that
 * reports an item's first exposure. Exposed and selected flags live on the item objects, so they
 * follow the items rather than the rows.
 */
package com.kwai.sdk.subbus.account.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.image.ImageLoader2;
import com.kwai.sdk.subbus.account.usercenter.bean.UserCenterData.ItemGroup.UserCenterItem;
import com.kwai.sdk.subbus.account.usercenter.listener.UserCenterItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCenterAdapter extends BaseAdapter {

    /**
     * The adapter's own copy. setItems replaces its contents, so later changes to the caller's
     * list are not shown until setItems is called again.
     */
    private final List<UserCenterItem> items = new ArrayList<UserCenterItem>();
    private final Context context;
    private final ImageLoader2 imageLoader;
    /**
     * May be null; the click handler checks it before use.
     */
    private UserCenterItemClickListener itemClickListener;

    public UserCenterAdapter(Context context, ImageLoader2 imageLoader, UserCenterItemClickListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.itemClickListener = listener;
    }

    /**
     * 设置展示的item
     *
     * @param displayItems 展示的item列表
     */
    public void setItems(List<UserCenterItem> displayItems) {
        items.clear();
        items.addAll(displayItems);
        // Without this call the list would keep drawing the old rows and counts.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, any recycled row can be reused for any position.
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "kwai_usercenter_item"), parent, false);
        }
        // The holder is cached in the tag so the findViewById lookups run only once per row view.
        // A recycled row then gets every field rewritten by bind.
        ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
        if (itemViewHolder == null) {
            itemViewHolder = new ItemViewHolder(convertView, imageLoader);
            convertView.setTag(itemViewHolder);
        }
        final UserCenterItem item = items.get(position);
        itemViewHolder.bind(item, position, itemClickListener);
        // Exposure is reported at most once per item, on the first attach after binding. The
        // listener removes itself on that first attach. It reads the item it was bound with, a
        // rebind removes any listener left from an earlier binding, and the flag is rechecked
        // because the same item may be bound to several rows.
        if (itemViewHolder.exposureListener != null) {
            convertView.removeOnAttachStateChangeListener(itemViewHolder.exposureListener);
            itemViewHolder.exposureListener = null;
        }
        if (!item.isExposed()) {
            itemViewHolder.exposureListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    UserCenterItem currentItem = item;
                    if (currentItem.isExposed())
                        return;
                    // The event name is built from the item key; for example, a key "wallet" gives
                    // "wallet_show".
                    EventReporter.reportEventRaw(currentItem.getKey() + "_show", Collections.<String, String>emptyMap());
                    currentItem.setExposed(true);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            convertView.addOnAttachStateChangeListener(itemViewHolder.exposureListener);
        }

        return convertView;
    }

    /**
     * 重置所有item的选中状态
     */
    public void resetItemStates() {
        // Only clears the flags. bind does not read the selected flag, and no refresh is triggered
        // here.
        for (UserCenterItem action : items) {
            action.setSelected(false);
        }

    }

    /**
     * item view holder
     * 内部类实现配置item 布局
     */
    public static class ItemViewHolder {
        private final View itemView;
        private ImageView iconView;
        private TextView nameView;
        private TextView redHotView;
        private final ImageLoader2 imageLoader;
        /**
         * The exposure listener registered on itemView for the current binding, kept so the next
         * getView on this row can remove it.
         */
        private View.OnAttachStateChangeListener exposureListener;

        ItemViewHolder(View view, ImageLoader2 imageLoader) {
            itemView = view;
            this.imageLoader = imageLoader;
            bindViews();
        }

        private void bindViews() {
            iconView = (ImageView) itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "item_icon"));
            nameView = (TextView) itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "item_name"));
            redHotView = (TextView) itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "item_redhot"));
        }

        /**
         * 绑定数据到view上
         *
         * @param item     item数据
         * @param position item位置
         * @param listener 点击监听
         */
        public void bind(final UserCenterItem item, final int position, final UserCenterItemClickListener listener) {
            // The resource icon (named, or the default) is set first, so it shows until a URL
            // image loads over it.
            if (!TextUtils.isEmpty(item.getIconName()))
                iconView.setImageResource(ResourceUtil.getDrawableId(GlobalData2.getContext(), item.getIconName()));
            else
                // 设置默认图标
                iconView.setImageResource(ResourceUtil.getDrawableId(iconView.getContext(), "kwai_usercenter_defalut_icon"));

            List<String> iconUrls = item.getIconUrls();
            if (iconUrls != null && iconUrls.size() > 0) {
                // Creating the task cancels any earlier task stored in the view's tag, so a late
                // image from a previous item is not set on this row.
                UserImageLoadTask task = new UserImageLoadTask(iconUrls, false, iconView, imageLoader);
                iconView.setTag(task);
                task.load();
            } else {
                // With no URLs, a pending task from an earlier binding is cancelled so its bitmap
                // does not replace the resource icon.
                if (iconView.getTag() != null && iconView.getTag() instanceof UserImageLoadTask) {
                    UserImageLoadTask task = (UserImageLoadTask) iconView.getTag();
                    task.cancel();
                }
            }

            nameView.setText(item.getName());
            // The badge is hidden when the count is 0 or the item hides it. A count of 3 shows
            // "3".
            if (item.getRedHotCount() == 0 || item.isRedHotHidden()) {
                redHotView.setVisibility(View.GONE);
            } else {
                redHotView.setVisibility(View.VISIBLE);
                redHotView.setText(String.valueOf(item.getRedHotCount()));
            }

            if (item.isHighlighted()) {
                // The colour is in ARGB form with full alpha.
                itemView.setBackgroundColor(Color.parseColor("#FF35353C"));
            } else {
                // Clears a highlight left on a recycled row by an earlier item.
                itemView.setBackground(null);
            }

            // The click event is reported on every click, including highlighted items, which then
            // stop before the listener. The position is the one captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.reportEventRaw(item.getKey() + "_click", Collections.<String, String>emptyMap());
                    if (item.isHighlighted())
                        return;
                    if (listener != null)
                        listener.onItemClick(position, item);
                }
            });
        }

    }

}

/*
 * Loads an image into an ImageView through ImageLoader2, either from one URL or by trying a list
 * of URLs in order. Creating a task cancels any UserImageLoadTask already in the view's tag, and
 * callers store the new task in the tag so the next task can cancel it. load() starts with the
 * first URL, onError moves to the next URL until the last one fails, and onFinish sets the bitmap
 * unless the task was cancelled or the view was collected.
 */
package com.kwai.sdk.subbus.account.usercenter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.image.ImageLoader2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载用户头像的任务
 * 依赖于{@link com.kwai.sdk.combus.util.image.ImageLoader2 } 加载图片
 *
 * 支持多个url的链式调用，某个url加载失败都会尝试下一个url
 */
public class UserImageLoadTask implements ImageLoader2.Callback2 {
    /**
     * Weak so a pending load does not keep the view alive.
     */
    private final WeakReference<ImageView> imageRef;
    private final boolean enableCache;
    private final ImageLoader2 loader;
    /**
     * 单个链接地址
     */
    private String url;
    /**
     * 多个链接地址
     */
    private List<String> urls;
    /**
     * 加载当前图片的位置
     */
    private int index = 0;
    /**
     * 是否已取消
     */
    private boolean cancelled = false;

    /**
     * 单个地址加载构造器
     *
     * @param url         图片地址
     * @param enableCache 是否启用缓存
     * @param view        图片view
     * @param loader      图片加载器
     */
    public UserImageLoadTask(String url, boolean enableCache, ImageView view, ImageLoader2 loader) {
        imageRef = new WeakReference<>(view);
        this.enableCache = enableCache;
        this.url = url;
        this.loader = loader;
        if (view.getTag() != null && view.getTag() instanceof UserImageLoadTask) {
            UserImageLoadTask task = (UserImageLoadTask) view.getTag();
            task.cancel();
        }
    }

    /**
     * 多个地址加载构造器
     *
     * @param urls        多个图片地址列表
     * @param enableCache 是否启用缓存
     * @param view        图片view
     * @param loader      图片加载器
     */
    public UserImageLoadTask(List<String> urls, boolean enableCache, ImageView view, ImageLoader2 loader) {
        imageRef = new WeakReference<>(view);
        this.enableCache = enableCache;
        // Copied so later changes to the caller's list do not affect the retries.
        this.urls = new ArrayList<>();
        this.urls.addAll(urls);
        this.loader = loader;
        if (view.getTag() != null && view.getTag() instanceof UserImageLoadTask) {
            UserImageLoadTask task = (UserImageLoadTask) view.getTag();
            task.cancel();
        }
    }


    public void cancel() {
        // Only sets a flag. A load already started still completes, but its bitmap is ignored in
        // onFinish and no further retries are made.
        cancelled = true;
    }

    /**
     * 开始加载
     */
    public void load() {
        if (cancelled)
            return;
        // The list takes priority. With the list constructor and an empty list, url is null, so
        // null is passed to the loader.
        if (urls != null && urls.size() > 0) {
            loader.load(urls.get(0), enableCache, this);
        } else {
            loader.load(url, enableCache, this);
        }
    }

    @Override
    public void onFinish(Bitmap bitmap) {
        if (imageRef.get() == null || cancelled)
            return;
        imageRef.get().setImageBitmap(bitmap);
    }

    @Override
    public void onError() {
        Logger.warn("KwaiUserImageGetter", " load bitmap fail index : " + index);
        // Example with three URLs: index 0 fails and becomes 1, that fails and becomes 2, and a
        // failure at index 2 (size - 1) stops the chain, leaving the view unchanged. In single-URL
        // mode urls is null, so an error is never retried.
        if (urls != null && urls.size() > 0 && index != urls.size() - 1 && !cancelled) {
            index++;
            loader.load(urls.get(index), enableCache, this);
        }
    }
}

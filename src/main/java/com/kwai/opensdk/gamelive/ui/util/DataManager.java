/*
 * Turns live-room data into UI messages and keeps the anchor's avatar along with the last like
 * count, watching count and barrage. process updates the header through LiveUIController, then
 * routes each feed item through handlerData. handlerData builds a Barrage and posts it to the
 * controller's UI handler as MSG_TYPE_CONTENT; for gift items it first loads a gift image through
 * ImageTask, which tries each CDN URL in turn. init stores the anchor's avatar URL and name, loads
 * the avatar on a background thread and posts MSG_TYPE_AVATOR messages. Most state is static,
 * while the avatar bitmap and the ImageLoader live on the single instance that getInstance returns
 * and that onLiveEnd tears down.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.common.utils.BitmapUtil;
import com.kwai.common.utils.ImageLoader;
import com.kwai.common.utils.ResUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.CDNUrl;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.LiveUIController;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DataManager {
    /**
     * Single shared instance; its ImageLoader is created on demand by getInstance rather than
     * here.
     */
    private static final DataManager mCache = new DataManager();
    /**
     * Key carried by every avatar message in sendUserInfo; saveUserIconKey replaces it.
     */
    private static String USER_ICON = "USER_ICON";
    //当前直播的主播头像
    private static String mUserIcon;
    /**
     * Anchor name set by init and sent with each avatar message.
     */
    private static String mUserName;
    /**
     * mLastLike and mLastCount are set only through their setters; hasInit needs both to be
     * non-empty.
     */
    private static String mLastLike;
    private static String mLastCount;
    /**
     * Most recent barrage from saveLastBarrage; onLiveEnd clears it.
     */
    private static Barrage mLastMessage;

    private static int COLOR_WORN = Color.parseColor("#FFE891"); //其他比较少出现的文字
    private static int COLOR_LIKE = Color.parseColor("#FF558B");
    private static final int COLOR_GIFT_NAME = Color.parseColor("#AADAFF");
    private static final int COLOR_GIFT_CONTENT = Color.parseColor("#85EAC1");
    /**
     * Set by onLiveCallStart and cleared by onLiveEnd.
     */
    public static boolean isStart;


    /**
     * Null after onLiveEnd until the next getInstance call builds a new loader.
     */
    public ImageLoader mImageLoader;
    //主播头像的cache 头像只需要维护一个就好
    private Bitmap mHeaderIcon;
    /**
     * Callback of the newest loadUserIcon request; each callback clears this field only if it is
     * still the newest one.
     */
    private ImageLoader.BitmapCallback mBitmapCallback;

    /**
     * Synchronized so two threads cannot both create a loader; after onLiveEnd nulls it, the next
     * call builds a fresh one with the current GameLive context.
     */
    public static synchronized DataManager getInstance() {
        if (mCache.mImageLoader == null) {
            mCache.mImageLoader = new ImageLoader(GameLive.getInstance().getContext(), 10 * 1024 * 1024);
        }
        return mCache;
    }

    /**
     * Stores URL and name before starting the background work, which reads the static fields. The
     * avatar message can be posted from three places: on the background thread right after the
     * load starts, from the load callback once an icon is held, and on the caller's thread if an
     * icon is already present.
     */
    public static void init(String url, String name) {
        mUserIcon = url;
        mUserName = name;
        //头像在后台线程加载
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getInstance().loadUserIcon(mUserIcon, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onFinish(Bitmap bm) {
                        // Checks the stored icon rather than bm, because loadUserIcon's callback
                        // has already saved bm through saveUserIcon before calling this.
                        if (getInstance().getUserIcon() != null) {
                            sendUserInfo(mUserIcon, mUserName);
                        }
                    }

                    @Override
                    public void onFaild() {

                    }
                });
                // Posted without waiting for the load, so the name reaches the UI even when the
                // avatar is slow or fails.
                sendUserInfo(mUserIcon, mUserName);
            }
        });

        // Runs on the caller's thread, usually before the background load finishes, so it only
        // fires when an icon from an earlier load is still held.
        if (getInstance().getUserIcon() != null) {
            sendUserInfo(mUserIcon, mUserName);
        }

    }

    public static void process(QLiveDataBundle dataBundle) {
        // The like and watching counts are narrowed to int, so values above Integer.MAX_VALUE
        // wrap. The header is updated even when the feed list is null or empty.
        sendHeader(dataBundle.getDisplayWatchingCount(), (int) dataBundle.getLikeCount(),
                (int) dataBundle.getWatchingCount(), false);
        //聊天信息
        List<QLiveMessageWrapper> liveStreamFeeds = dataBundle.getLiveStreamFeeds();
        if (null == liveStreamFeeds || liveStreamFeeds.size() <= 0) {
            return;
        }
        // Items are handled in list order; handlerData's boolean result is ignored here.
        for (QLiveMessageWrapper msg : liveStreamFeeds) {
            handlerData(msg);
        }
    }

    /**
     * Loads a gift image and posts a gift barrage once one loads. retryIndex points at the next
     * CDN URL to try.
     */
    private static class ImageTask implements Runnable {

        private List<CDNUrl> giftUrls;
        private String name;
        private String giftName;
        private int giftCount = 1;
        private int giftId;
        private ImageLoader.BitmapCallback mBitmapCallback = null;
        private int retryIndex = 0;


        /**
         * Wraps the single URL in a one-element CDN list with an empty first argument, so run
         * tries only this URL.
         */
        public ImageTask(String name, String url, String giftName, int giftCount, int giftId) {
            try {
                List<CDNUrl> cdnUrls = new ArrayList<>();
                cdnUrls.add(new CDNUrl("", url));
                this.name = name;
                this.giftUrls = cdnUrls;
                this.giftName = giftName;
                this.giftCount = giftCount;
                this.giftId = giftId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A gift count of zero or less becomes 1. If any getter chain throws, the exception is
         * printed and only the fields set before it keep values; for example, giftUrls stays null
         * and run posts nothing.
         */
        public ImageTask(QLiveMessageWrapper item) {
            try {
                this.name = item.getGift().mUser.mName;
                this.giftUrls = item.getGift().mGift.mImageUrl;
                this.giftName = item.getGift().mGift.mName;
                this.giftCount = item.getGift().mCount > 0 ? item.getGift().mCount : 1;
                this.giftId = item.getGift().mGiftId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void run() {
            // Stops once retryIndex reaches the list size, so no barrage is posted when every URL
            // fails. Example: with three URLs where the first two fail, index 0 fails, onFaild
            // moves to 1, that fails too, and index 2 loads, so its URL becomes the barrage image.
            if (giftUrls != null && giftUrls.size() > retryIndex) {
                final String finalUrl = giftUrls.get(retryIndex).getUrl();
                DataManager.getInstance().getImageLoader().getBitmap(finalUrl, false, mBitmapCallback = new ImageLoader.BitmapCallback() {
                    @Override
                    public void onFinish(Bitmap bm) {
                        sendGiftContent(name, "送" + giftName, finalUrl + "", giftCount);
                    }

                    @Override
                    public void onFaild() {
                        //出错,走剩下的url
                        retryIndex++;
                        // Re-enters run with the next index on whatever thread ImageLoader calls
                        // onFaild.
                        run();
                    }
                });
            }
        }
    }

    /**
     * Only the first non-null kind, in this fixed order, is handled. Returns true for like,
     * comment, gift and notice. Gift returns true before its image has loaded. Watching, drawing
     * gift and red packet items post nothing and return false; enter posts a barrage but still
     * returns false.
     */
    private static boolean handlerData(QLiveMessageWrapper item) {
        if (item.getLike() != null) {
            // showHeart makes this a TYPE_LIKE barrage with name color 0 and text in COLOR_LIKE.
            sendTextContent(item.getLike().getUser().mName, ResUtil.getStringFromID(GameLive.getInstance().getContext(), "live_tip_like"), 0, COLOR_LIKE, true);
            return true;
        }

        if (item.getComment() != null) {
            //评论
            sendTextContent(item.getComment().getUser().mName, item.getComment().getContent());
            return true;
        }

        if (item.getWatching() != null) {
            //观看人数
            return false;
        }

        if (item.getGift() != null) {
            //礼物
            ImageTask task = new ImageTask(item);
            // run is called directly on the caller's thread; the barrage itself is posted later
            // from the image callback.
            task.run();
            return true;
        }

        if (item.getDrawingGift() != null) {

            return false;
        }

        if (item.getNotice() != null) {
            sendTextContent(item.getNotice().mUser.mName, item.getNotice().mContent, COLOR_WORN, COLOR_WORN);
            return true;
        }

        if (item.getGrabRedPack() != null || item.getSendRedPack() != null) {
            return false;
        }

        if (item.getEnter() != null) {
            //进场特效
            sendTextContent(item.getEnter().mUser.mName, ResUtil.getStringFromID(GameLive.getInstance().getContext(), "live_tip_enter_room"), COLOR_WORN, COLOR_WORN);
        }

        return false;
    }

    /**
     * Uses the default gift name and content colors.
     */
    public static void sendGiftContent(String name, String giftInfo, String url, int repeatCount) {
        sendGiftContent(name, giftInfo, url, repeatCount, COLOR_GIFT_NAME, COLOR_GIFT_CONTENT);
    }

    /**
     * Builds a TYPE_GIFT barrage whose image is the loaded URL and whose content is the
     * live_small_tip_gift resource string formatted with repeatCount. It then posts the barrage to
     * the UI handler as MSG_TYPE_CONTENT.
     */
    public static void sendGiftContent(String name, String giftInfo, String url, int repeatCount
            , int colorName, int colorText) {
        Barrage barr = new Barrage();
        barr.type = Barrage.TYPE_GIFT;
        barr.name = name;
        barr.colorName = colorName;
        barr.colorContent = colorText;
        barr.giftCount = repeatCount;
        barr.image = url;
        barr.content = String.format(GameLive.getInstance().getContext().getResources().getString(ResUtil.getString(GameLive.getInstance().getContext(), "live_small_tip_gift")), barr.giftCount);
        Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
        msg.obj = barr;
        msg.what = LiveUIController.MSG_TYPE_CONTENT;
        LiveUIController.getController().getUIHandler().sendMessage(msg);
    }

    /**
     * Plain comment: both colors 0 and a TYPE_TEXT barrage.
     */
    public static void sendTextContent(String name, String content) {
        sendTextContent(name, content, 0, 0, false);
    }

    public static void sendTextContent(String name, String content, int nameColor, int colorText) {
        sendTextContent(name, content, nameColor, colorText, false);
    }

    /**
     * showHeart picks TYPE_LIKE over TYPE_TEXT. The barrage goes to the UI handler, so the view
     * updates on the handler's thread, not the caller's.
     */
    public static void sendTextContent(String name, String content, int nameColor, int colorText
            , boolean showHeart) {
        Barrage barr = new Barrage();
        barr.type = showHeart ? Barrage.TYPE_LIKE : Barrage.TYPE_TEXT;
        barr.name = name;
        barr.content = content;
        barr.colorName = nameColor;
        barr.colorContent = colorText;
        Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
        msg.obj = barr;
        msg.what = LiveUIController.MSG_TYPE_CONTENT;
        LiveUIController.getController().getUIHandler().sendMessage(msg);
    }

    /**
     * Calls the controller directly instead of going through the handler, so it runs on the
     * caller's thread.
     */
    public static void sendHeader(String countShow, int like, int count, boolean go) {
        LiveUIController.getController().updateTopUserInfo(countShow, like, count, go);
    }

    /**
     * The message payload is a Pair of the current USER_ICON key and name; url does not go into
     * the message.
     */
    public static void sendUserInfo(String url, String name) {
        Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
        msg.obj = Pair.create(USER_ICON, name);
        msg.what = LiveUIController.MSG_TYPE_AVATOR;
        LiveUIController.getController().getUIHandler().sendMessage(msg);
    }

    /**
     * Returns null when url is not a well-formed URL.
     */
    public static Bitmap loadUrl(String url) {
        try {
            return BitmapUtil.getBitmapFromNet(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLastLike() {
        return mLastLike;
    }

    public static void setLastLike(String value) {
        mLastLike = value;
    }

    public static String getLastCount() {
        return mLastCount;
    }

    public static void setLastCount(String value) {
        mLastCount = value;
    }

    public static boolean hasInit() {
        return !TextUtils.isEmpty(mLastLike) && !TextUtils.isEmpty(mLastCount);
    }


    /**
     * Only a cache lookup through the loader on this instance.
     */
    public Bitmap getBitmapFromUrl(String url) {
        return mImageLoader.getBitmapFromCache(url);
    }

    public void saveLastBarrage(Barrage data) {
        mLastMessage = data;
    }

    public Barrage getLastBarrager() {
        return mLastMessage;
    }

    public Bitmap getUserIcon() {
        return mHeaderIcon;
    }

    /**
     * Returns an empty string instead of null when no avatar URL is set.
     */
    public String getUserIconUrl() {
        if (TextUtils.isEmpty(mUserIcon)) {
            return "";
        }
        return mUserIcon;
    }

    /**
     * Drops the loader reference on the old bitmap before taking one on the new bitmap, so only
     * the held avatar carries this reference.
     */
    public void saveUserIcon(String url, Bitmap value) {
        mUserIcon = url;
        mImageLoader.removeRefrence(mHeaderIcon);
        mHeaderIcon = value;
        // This reference is released by removeRefrence when replaced or in onLiveEnd.
        mImageLoader.addRefrence(value);
    }

    /**
     * 加载主播头像 preview
     */
    public void loadUserIcon(final String url, final ImageLoader.BitmapCallback callBack) {
        // The identity check keeps an older request's callback from clearing a newer pending one.
        // An older load that finishes late still saves its bitmap, so whichever load finishes last
        // wins.
        mBitmapCallback = new ImageLoader.BitmapCallback() {
            @Override
            public void onFinish(Bitmap bm) {
                if (mBitmapCallback == this) {
                    mBitmapCallback = null;
                }
                DataManager.getInstance().saveUserIcon(url, bm);
                if (callBack != null) {
                    //主播头像的回调
                    callBack.onFinish(mHeaderIcon);
                }
            }

            @Override
            public void onFaild() {
                if (mBitmapCallback == this) {
                    mBitmapCallback = null;
                }
                if (callBack != null) {
                    callBack.onFaild();
                }
            }
        };
        mImageLoader.getBitmap(url, true, mBitmapCallback);
    }

    public void onLiveCallStart() {
        isStart = true;
    }

    /**
     * Releases the avatar's reference before releasing the loader, then nulls both; mUserIcon and
     * mUserName keep their values.
     */
    public void onLiveEnd() {
        isStart = false;

        mLastMessage = null;
        mImageLoader.removeRefrence(mHeaderIcon);
        mImageLoader.release();
        mImageLoader = null;
        mHeaderIcon = null;
    }

    /**
     * A different key clears the held avatar bitmap; the same key keeps it.
     */
    public void saveUserIconKey(String key) {
        if (!USER_ICON.equals(key)) {
            mHeaderIcon = null;
        }
        USER_ICON = key;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}

/*
 * Gson model for the global red-dot payload: a flag for whether the global dot shows, a list of
 * toasts, the next query interval, and a link with its module type. getToastTexts() builds a
 * cached list of non-empty toast texts. As a side effect it removes the empty-text toasts from the
 * list that getToasts() and hasToasts() read, so their answers depend on whether it has run first.
 */
package com.kwai.sdk.touch.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedDotBean {
    @SerializedName("globalRedDot")
    private boolean hasRedDot;

    @SerializedName("toasts")
    private List<RedDotToast> mRedDotToasts;

    /**
     * Read from the JSON key nextInterval; 0 when that key is absent.
     */
    @SerializedName("nextInterval")
    private long nextQueryTime;

    @SerializedName("link")
    private String link;

    @SerializedName("moduleType")
    private String moduleType;

    public boolean isHasRedDot() {
        return hasRedDot;
    }

    public boolean hasToasts() {
        return mRedDotToasts != null && mRedDotToasts.size() !=0;
    }
    public String getLink(){
        return link;
    }
    public String getModuleType(){
        return moduleType;
    }
    public List<RedDotToast> getToasts(){
        return mRedDotToasts;
    }

    public long getNextQueryTime() {
        return nextQueryTime;
    }

    public static class RedDotToast {
        @SerializedName("moduleType")
        private String moduleType;
        @SerializedName("text")
        private String text;
        @SerializedName("link")
        private String link;

        @SerializedName("buriedPointType")
        private String toastType;

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }

        public boolean isClicked() {
            return clicked;
        }

        private boolean clicked = false;

        public String getModuleType() {
            return moduleType;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        public String getToastType() {
            return toastType;
        }

        @Override
        public String toString() {
            return "RedDotToast{" +
                    "moduleType='" + moduleType + '\'' +
                    ", text='" + text + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }

    /**
     * Cache filled by getToastTexts(); because it is final, the same list instance is returned on
     * every call.
     */
    private final List<String> toastList = new ArrayList<>();

    /**
     * Returns the cache if it already has entries. Otherwise it walks the toasts, copies each
     * non-empty text and removes toasts with empty or null text from the backing list. Example:
     * toasts with texts "a", "" and "b" yield ["a", "b"] and leave two toasts behind. If every
     * text is empty the cache stays empty, so the next call walks the now-emptied list again.
     */
    public List<String> getToastTexts() {
        if (toastList.size() != 0) {
            return toastList;
        }
        if (mRedDotToasts != null && mRedDotToasts.size() > 0) {
            Iterator<RedDotToast> redDotToastIterator = mRedDotToasts.iterator();
            while (redDotToastIterator.hasNext()) {
                RedDotToast redDotToast = redDotToastIterator.next();
                if (!TextUtils.isEmpty(redDotToast.getText())) {
                    toastList.add(redDotToast.getText());
                } else {
                    redDotToastIterator.remove();
                }
            }
        }
        return toastList;
    }

    @Override
    public String toString() {
        return "KwaiRedDotBean{" +
                ", hasRedDot=" + hasRedDot +
                ", mRedDotToasts=" + mRedDotToasts +
                ", nextQueryTime=" + nextQueryTime +
                ", link='" + link + '\'' +
                ", moduleType='" + moduleType + '\'' +
                ", toastList=" + toastList +
                '}';
    }
}

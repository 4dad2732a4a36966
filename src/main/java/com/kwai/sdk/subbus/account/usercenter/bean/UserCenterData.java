/*
 * Gson model of the user center's entries: a list of groups, each a list of items. Each item
 * carries display fields read from JSON plus two transient UI flags. The JSON fields have only
 * getters, so code outside the class cannot change them. Gson skips the transient exposed and
 * selected fields, so they start false on each parsed item and exist only while the list is on
 * screen.
 */
package com.kwai.sdk.subbus.account.usercenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户中心的条目，按组排列；每个条目是一个模块（名称、图标、红点数、页面链接）
 */
public class UserCenterData {
    @SerializedName("groups")
    private List<ItemGroup> groups;

    public List<ItemGroup> getGroups() {
        return groups;
    }

    /**
     * A group only bundles items; KwaiUserCenterActivity flattens every group into one list and
     * drops the grouping.
     */
    public static class ItemGroup {
        @SerializedName("items")
        private List<UserCenterItem> items;

        public List<UserCenterItem> getItems() {
            return items;
        }

        public static class UserCenterItem {
            @SerializedName("key")
            private String key;
            @SerializedName("name")
            private String name;
            @SerializedName("iconName")
            private String iconName;
            @SerializedName("iconUrls")
            private List<String> iconUrls;
            @SerializedName("redHotCount")
            private int redHotCount;
            @SerializedName("redHotHidden")
            private boolean redHotHidden;
            /**
             * The page opened on click; the activity opens nothing when this is null or empty.
             */
            @SerializedName("url")
            private String url;
            /** 本次展示已上报曝光 */
            private transient boolean exposed;
            /** 当前打开的条目，高亮显示 */
            private transient boolean selected;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getIconName() {
                return iconName;
            }

            public List<String> getIconUrls() {
                return iconUrls;
            }

            public int getRedHotCount() {
                return redHotCount;
            }

            public boolean isRedHotHidden() {
                return redHotHidden;
            }

            public String getUrl() {
                return url;
            }

            public boolean isExposed() {
                return exposed;
            }

            public void setExposed(boolean exposed) {
                this.exposed = exposed;
            }

            /**
             * Reads the selected flag, so it is true after setSelected(true) until
             * setSelected(false).
             */
            public boolean isHighlighted() {
                return selected;
            }

            /**
             * Set to true by the activity's click handler just before the list is redrawn and the
             * item's page opens.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}

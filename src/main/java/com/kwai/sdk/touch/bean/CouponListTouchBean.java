/*
 * Gson model for a coupon-list popup's config, read from the JSON string in a popup item. It holds
 * a heading, a description exposed as the message, a tip, and a list of nested Coupon entries. The
 * coupon-list popup hands the heading, message and tip to its view, and turns the coupon list back
 * into JSON for that view.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListTouchBean {

    @SerializedName("title")
    private String title;
    /**
     * The JSON key "description" maps to this field, so getMessage() returns that key's value.
     */
    @SerializedName("description")
    private String message;
    /**
     * Null when the key is absent; a null or empty list makes the coupon-list popup close without
     * showing.
     */
    @SerializedName("coupons")
    private List<CouponListTouchBean.Coupon> coupons;
    @SerializedName("tips")
    private String tip;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<CouponListTouchBean.Coupon> getCoupons() {
        return coupons;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public String toString() {
        return "KwaiCouponListTouchBean{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", coupons=" + coupons +
                ", tip='" + tip + '\'' +
                '}';
    }

    /**
     * One coupon entry. Several JSON keys differ from the field names, such as corner_tag_icon for
     * icon and use_condition for useCondition, and the popup serializes these objects back out
     * with the same keys.
     */
    public static class Coupon {

        /**
         * Keys missing from the JSON leave these fields as empty strings, because Gson builds the
         * object through its no-argument constructor. effective_time, game_name and
         * corner_tag_text have no default and stay null.
         */
        @SerializedName("id")
        private String id = "";
        @SerializedName("title")
        private String title = "";
        @SerializedName("value")
        private double value;
        @SerializedName("corner_tag_icon")
        private String icon = "";
        @SerializedName("effective_time")
        private String effective_time;
        @SerializedName("game_name")
        private String game_name;
        @SerializedName("tag")
        private String tag = "";
        @SerializedName("post_value_text")
        private String postValuesText = "";
        @SerializedName("pre_value_text")
        private String preValueText = "";
        @SerializedName("use_condition")
        private String useCondition = "";
        @SerializedName("corner_tag_text")
        private String tagText;

        public String getTitle() {
            return title;
        }

        public double getValue() {
            return value;
        }

        public String getIcon() {
            return icon;
        }

        public String getEffectiveTime() {
            return effective_time;
        }

        public String getTag() {
            return tag;
        }

        public String getPostValuesText() {
            return postValuesText;
        }

        public String getPreValueText() {
            return preValueText;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public String getTagText() {
            return tagText;
        }

        @Override
        public String toString() {
            return "Coupon{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", value=" + value +
                    ", icon='" + icon + '\'' +
                    ", effective_time='" + effective_time + '\'' +
                    ", game_name='" + game_name + '\'' +
                    ", tag='" + tag + '\'' +
                    ", postValuesText='" + postValuesText + '\'' +
                    ", preValueText='" + preValueText + '\'' +
                    ", useCondition='" + useCondition + '\'' +
                    ", tagText='" + tagText + '\'' +
                    '}';
        }
    }
}

/*
 * Gson model for a per-module red-dot reply: a result code, an error message read from error_msg,
 * and a list of module entries that each pair a module type with a count.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModuleRedDotBean {

    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String message;
    /**
     * Read from the key moduleRedDots despite the field's name; null when that key is absent.
     */
    @SerializedName("moduleRedDots")
    private List<ModuleRedDot> mRedDotToasts;


    public List<ModuleRedDot> getRedDotToasts() {
        return mRedDotToasts;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "KwaiMoudleRedDotBean{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", mRedDotToasts=" + mRedDotToasts +
                '}';
    }

    /**
     * One module's badge entry; count is 0 when the JSON omits it.
     */
    public class ModuleRedDot {
        @SerializedName("moduleType")
        private String moduleType;
        @SerializedName("count")
        private int count;

        public String getModuleType() {
            return moduleType;
        }

        public int getCount() {
            return count;
        }

        @Override
        public String toString() {
            return "MoudleRedDot{" +
                    "moduleType='" + moduleType + '\'' +
                    ", count=" + count +
                    '}';
        }
    }
}

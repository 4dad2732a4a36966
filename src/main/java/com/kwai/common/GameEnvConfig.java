/*
 * Holds one static Agent carrying game session data such as token, user, server and zone ids,
 * scenes and extension. Each setter writes through getKanasAgent and marks the agent changed.
 * getKanasAgent sends an "allin_sdk_game_detail" report with the server and zone ids when a user
 * id is set and a change is pending, then clears the flag.
 */
package com.kwai.common;

import android.text.TextUtils;

import com.kwai.common.internal.report.SDKReport;

import java.util.HashMap;
import java.util.Map;

public class GameEnvConfig {
    private static Agent mKanasAgent = new Agent();
    private static boolean mHasReportUserId = false;

    /**
     * Location data whose subclasses decide through isChange whether it changed.
     */
    public abstract static class Position {
        public double mLatitude;
        public double mLongitude;
        public String mAddress;
        public String mCountry;
        public String mProvince;
        public String mCity;
        public String mCounty;
        public String mStreet;

        public abstract boolean isChange();
    }

    public static class Agent {
        public String token = "";
        public String userId = "";
        public String sid = "";
        public String serverId = "";
        public String zoneId = "";
        /**
         * Null until assigned; abTestConfig returns it as is.
         */
        public Map<String, String> map = null;
        public Position position = null;
        public String scenes = "";
        public String extension = "";
        /**
         * Raised by each setter and cleared when getKanasAgent sends a report.
         */
        public boolean isChange;


        public String token() {
            return token;
        }


        public String userId() {
            return userId;
        }


        public String sid() {
            return sid;
        }


        public String gameServerId() {
            return serverId;
        }


        public String gameZoneId() {
            return zoneId;
        }


        public Map<String, String> abTestConfig() {
            return map;
        }


        public Position position() {
            return position;
        }


        public String getScenes() {
            return scenes;
        }


        public String getExtension() {
            return extension;
        }
    }

    /**
     * Because setters call this before writing, the report carries the values as they stood when
     * the call came. Example: setGameUserId("u") leaves a change pending; setGameZoneId("z") then
     * reports with the old zone before storing "z", and "z" is reported only on the next call
     * here.
     */
    public static Agent getKanasAgent() {
        if (mKanasAgent != null && !TextUtils.isEmpty(mKanasAgent.userId())&&mKanasAgent.isChange) {
            mKanasAgent.isChange=false;
            Map<String, String> params=new HashMap<>();
            // Only non-empty ids are included; with both empty an empty map is reported.
            if(!TextUtils.isEmpty(mKanasAgent.gameServerId())){
                params.put("game_server_id",mKanasAgent.gameServerId());
            }
            if(!TextUtils.isEmpty(mKanasAgent.gameZoneId())){
                params.put("game_zone_id",mKanasAgent.gameZoneId());
            }
            SDKReport.report("allin_sdk_game_detail", params);
        }
        return mKanasAgent;
    }

    public static void setGameUserId(String userId) {
        getKanasAgent().userId = userId;
        getKanasAgent().isChange=true;
    }

    public static void setGameZoneId(String zoneId) {
        getKanasAgent().zoneId = zoneId;
        getKanasAgent().isChange=true;
    }

    public static void setGameServerId(String serverId) {
        getKanasAgent().serverId = serverId;
        getKanasAgent().isChange=true;
    }

    public static void setGameScenes(String scenes) {
        getKanasAgent().scenes = scenes;
        getKanasAgent().isChange=true;
    }

    public static void setGameExtension(String extension) {
        getKanasAgent().extension = extension;
        getKanasAgent().isChange=true;
    }






}

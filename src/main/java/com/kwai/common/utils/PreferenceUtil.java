/*
 * Persists small login and device values in SharedPreferences. Channel-scoped data goes to a file
 * named by formatting SP_NAME with the channel. The device id ("all_in_sdk") and server time
 * ("open_sdk_store_common") live in files shared by all channels. Refresh tokens are keyed per
 * game id. hotfixOldVersionRefreshToken moves an old unkeyed token under the game id of the stored
 * GameToken, so it only succeeds once a game token has been saved.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.kwai.common.login.GameToken;

/**
 * 个性想存储
 */
public final class PreferenceUtil {

    /**
     * %1$s is replaced by the channel, e.g. "kwai" gives "kwai_open_sdk". A null channel formats
     * as "null_open_sdk".
     */
    private static final String SP_NAME = "%1$s_open_sdk";

    public static void saveLastInputPhoneNum(Context context, String channel, String phoneNum) {
        SharedPreferences sp = context.getSharedPreferences((String.format(SP_NAME, channel)), Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // apply writes to disk asynchronously; every other writer here uses commit, which blocks
        // until written.
        editor.putString("phone", phoneNum);
        editor.apply();
    }

    public static String getLastInputPhoneNum(Context context, String channel) {
        SharedPreferences sp = context.getSharedPreferences((String.format(SP_NAME, channel)), Context.MODE_PRIVATE);
        // Returns "" when nothing is saved, while the token getters return null.
        return sp.getString("phone", "");
    }

    public static void save(Context context, String channel, String openServicetoken, String sdata) {
        SharedPreferences sp = context.getSharedPreferences((String.format(SP_NAME, channel)), Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Both values go in one commit so they are stored together.
        editor.putString("other_token", openServicetoken);
        editor.putString("other_s", sdata);
        editor.commit();
    }

    /**
     * Removes every key in the channel file: phone number, both other_* values, game token and all
     * refresh tokens. The device id and server time are in other files and survive.
     */
    public static void clear(Context context, String channel) {
        SharedPreferences sp = context.getSharedPreferences((String.format(SP_NAME, channel)), Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static String getOpenSToken(Context context, String channel) {
        SharedPreferences sp = context.getSharedPreferences((String.format(SP_NAME, channel)), Context.MODE_PRIVATE);
        return sp.getString("other_token", null);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // Not channel-scoped, so one device id is shared by every channel.
        SharedPreferences sp = context.getSharedPreferences("all_in_sdk", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("DeviceId", deviceId);
        editor.commit();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("all_in_sdk", Context.MODE_PRIVATE);
        return sp.getString("DeviceId", null);

    }

    public static void saveGameToken(Context context, GameToken gameToken, String channel) {
        if (context == null || gameToken == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(String.format(SP_NAME, channel), Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Stored as the toJSON string; getGameToken rebuilds it with the GameToken(String)
        // constructor.
        editor.putString("gameToken", gameToken.toJSON());
        editor.commit();
    }

    public static GameToken getGameToken(Context context, String channel) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(String.format(SP_NAME, channel), Context.MODE_PRIVATE);
        String json = sp.getString("gameToken", null);
        // A missing or empty string yields null, so no GameToken is built from empty input.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new GameToken(json);

    }

    public static void saveRefreshToken(Context context, String gameId, String refreshToken, String channel) {
        if (context == null || TextUtils.isEmpty(refreshToken)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(String.format(SP_NAME, channel), Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Key is suffixed with the game id, e.g. "123" gives "refreshToken_123". An empty token is
        // ignored above, so it never overwrites a stored one.
        editor.putString("refreshToken_" + gameId, refreshToken);
        editor.commit();
    }

    public static String getRefreshToken(Context context, String gameId, String channel) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(String.format(SP_NAME, channel), Context.MODE_PRIVATE);
        String refreshToken = sp.getString("refreshToken_" + gameId, null);
        // An empty stored value is reported as absent, the same as a missing key.
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        return refreshToken;
    }

    // 将未区分游戏id保存的refreshToken迁移为按游戏id保存，并清空旧值
    public static void hotfixOldVersionRefreshToken(Context context, String channel) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(String.format(SP_NAME, channel), Context.MODE_PRIVATE);
        // The legacy key without a game id suffix.
        String refreshToken = sp.getString("refreshToken", null);
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        // The game id comes from the stored game token. Without one, the legacy value stays in
        // place and a later call retries the migration.
        GameToken gameToken = getGameToken(context, channel);
        if (gameToken == null) {
            return;
        }
        saveRefreshToken(context, gameToken.getGameId(), refreshToken, channel);

        Editor editor = sp.edit();
        // Writing "" instead of removing the key still turns later calls into no-ops, because of
        // the isEmpty check above.
        editor.putString("refreshToken", "");
        editor.commit();
    }

    public static String getServerTime(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("open_sdk_store_common", Context.MODE_PRIVATE);
        // This key must stay identical to the one written in saveServerTime.
        return sp.getString("servert_time", "");
    }

    public static void saveServerTime(Context context, String serverTime) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("open_sdk_store_common", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("servert_time", serverTime);
        edit.commit();
    }
}

/*
 * Wraps one Arya instance, which the AryaManager singleton creates at construction. initConfig
 * must be called before getAryaConfig returns anything but null. It sets the global log
 * parameters, builds an Arya config from the push settings and applies it to the instance.
 */
package com.kwai.opensdk.gamelive.arya;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.KwaiGameConstant;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.AryaManager;

import java.io.File;

public class AryaAdapter {

    private Arya arya;
    private Arya.AryaConfig arya_config;

    public AryaAdapter(Context context) {
        arya = AryaManager.getInstance().createArya(context);
    }

    /**
     * Uses the configured log directory if there is one, otherwise the external storage root. It
     * makes an "arya" folder there and an "arya.log" file inside it. A failed mkdir is ignored,
     * and a failed file creation is only logged, so filePath is set either way.
     */
    public static AryaManager.LogParam getAryaLogConfig() {
        AryaManager.LogParam params = new AryaManager.LogParam();
        params.logLevel = 1;
        params.isConsoleEnable = KwaiGameConstant.DEBUG;
        params.isFileEnable = true;
        String dir;
        if (GameLive.getInstance().getConfig() != null && GameLive.getInstance().getConfig().getLogDir() != null) {
            dir = GameLive.getInstance().getConfig().getLogDir();
        }else {
            dir = Environment.getExternalStorageDirectory() + "";
        }
        File file = new File(dir, "arya");
        if (!file.exists()) {
            file.mkdir();
        }
        File logfile = new File(file, "arya.log");
        if (!logfile.exists()) {
            try {
                logfile.createNewFile();
            } catch (Exception e) {
                // A null or empty exception message is logged as an empty string.
                Log.e("AryaAdapter", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        }

        params.filePath = logfile.getAbsolutePath();

        return params;
    }

    public void initConfig(QLivePushConfig livePushConfig) {
        // The log parameters are static on AryaManager, so this changes logging for every Arya
        // instance. It is set before the config is applied.
        AryaManager.setLogParam(getAryaLogConfig());
        arya_config = AryaConfig.getConfig(livePushConfig);
        arya.updateConfig(arya_config);
    }

    public Arya getArya() {
        return arya;
    }

    public Arya.AryaConfig getAryaConfig(){
        return arya_config;
    }

}

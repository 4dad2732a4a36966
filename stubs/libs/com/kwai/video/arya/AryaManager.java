// Stand-in for the closed Arya live engine (com.kwai.video.arya): creates engines and holds the
// log settings they write with.
package com.kwai.video.arya;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

public class AryaManager {
    private static final AryaManager INSTANCE = new AryaManager();
    private static volatile LogParam sLogParam = new LogParam();

    public static class LogParam {
        public int logLevel;
        public boolean isConsoleEnable;
        public boolean isFileEnable;
        public String filePath;
    }

    public static AryaManager getInstance() {
        return INSTANCE;
    }

    public static void setLogParam(LogParam logParam) {
        sLogParam = logParam == null ? new LogParam() : logParam;
    }

    public Arya createArya(Context context) {
        return new Arya(context);
    }

    /** Writes one engine log line where the log settings say. */
    static synchronized void log(String message) {
        LogParam param = sLogParam;
        if (param.isConsoleEnable) {
            Log.i("Arya", message);
        }
        if (param.isFileEnable && param.filePath != null) {
            try (FileWriter writer = new FileWriter(param.filePath, true)) {
                writer.write(System.currentTimeMillis() + " " + message + "\n");
            } catch (IOException e) {
                Log.w("Arya", "log file: " + e);
            }
        }
    }
}

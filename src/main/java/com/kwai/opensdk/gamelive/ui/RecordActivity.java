/*
 * Starts a live session from an empty, invisible activity. start(Activity, Bundle) launches it
 * with the file path, HD flag and topic as extras. onCreate records a weak self-reference for
 * dismiss() and calls GameLive.startLive with the game activity, landscape flag and listener held
 * by LiveUIController. Any exception is reported through onLiveStartFail and finishes the
 * activity.
 */
package com.kwai.opensdk.gamelive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.MyGameLiveListenerProxy;

import java.io.File;
import java.lang.ref.WeakReference;

public class RecordActivity extends Activity {

    /**
     * Extra keys read by start(); FILE is required, IS_HD defaults to true and TOPIC may be
     * absent.
     */
    public static final String FILE = "file";
    public static final String IS_HD = "is_hd";
    public static final String TOPIC = "topic";

    public static void start(Activity activity, Bundle bundle) {
        if (activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void start() {
        try {
            boolean isHd = getIntent().getBooleanExtra(IS_HD, true);
            String file = getIntent().getStringExtra(FILE);
            String topic = getIntent().getStringExtra(TOPIC);
            // A missing FILE extra makes new File(null) throw a NullPointerException, which is
            // reported below as a start failure.
            File liveFile = new File(file);
            GameLive.getInstance().setRecordFps(30);
            GameLive.getInstance().startLive(LiveUIController.getController().getGameActivity(), liveFile, topic, LiveUIController.getController().isLandscape, isHd, ((MyGameLiveListenerProxy) GameLive.getInstance().getLiveListener()).getGameLiveListener());
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception in this block is reported the same way, and the activity finishes.
            GameLive.getInstance().getLiveListener().onLiveStartFail("111", " user cancel ");
            finish();
        }
    }

    /**
     * Weak so dismiss() cannot keep a finished activity alive; set in onCreate and cleared in
     * finish().
     */
    public static WeakReference<Activity> tempActivity;

    public static void dismiss(){
        if(tempActivity != null && tempActivity.get() != null){
            tempActivity.get().finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View as content, so nothing is drawn over the game.
        setContentView(new View(this));
        tempActivity = new WeakReference<>(this);
        start();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing so a later dismiss() does nothing.
        tempActivity = null;
    }
}

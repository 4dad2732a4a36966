/*
 * Starts the live-stream service with the push settings packed into the intent, then binds to it
 * and keeps the binder proxy so stop() can reach the service over IPC. startService must run
 * first, because it creates the connection that unbindService later releases. Of the
 * record-controller methods, only stop() does anything, and it does nothing until the binding has
 * connected. isRelease reports whether that proxy is currently absent.
 */
package com.kwai.opensdk.gamelive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.opensdk.gamelive.service.LiveStreamService;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceHelper implements IRecordController{


    private ServiceConnection mServiceConnection;
    /**
     * Set when the binding connects and cleared when it disconnects, so null means no live
     * connection. stop() and isRelease() both depend on this.
     */
    private ILiveStreamerService mService;

    /**
     * Each call creates a new connection object and replaces the previous one, so only the latest
     * binding can be unbound later.
     */
    private void makeServiceConnection(Intent intent, Activity activity) {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface wraps the binder in a proxy for cross-process calls, or returns the
                // local object if the service runs in the same process.
                mService = ILiveStreamerService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        activity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    public void startService(@NonNull Activity activity, QLivePushConfig qLivePushConfig, String backgroundImage, LivePartnerPushSession.Type pushType, Intent resultData) {
        // A null or finishing activity cannot host a start or bind, so the call ends silently
        // without touching the existing connection.
        if(activity == null || activity.isFinishing()){
            return;
        }
        Intent serviceIntent = new Intent(activity, LiveStreamService.class);
        Bundle data = new Bundle();
        data.putSerializable("livePushConfig", qLivePushConfig);
        data.putString("background_image", backgroundImage);
        data.putParcelable("key_result_data", resultData);
        data.putSerializable("pushType", pushType);
        serviceIntent.putExtras(data);
        // Lets the service read and write any content URIs carried in the intent's data.
        serviceIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startService(serviceIntent);
        // The service is both started and bound, so unbinding alone does not end it. mService
        // stays null until onServiceConnected arrives asynchronously.
        makeServiceConnection(serviceIntent, activity);
    }

    public void unbindService(Activity activity){
        if(mServiceConnection != null) {
            // Without an activity, the unbind is skipped.
            if(activity == null){
                return;
            }
            // Exceptions such as unbinding a connection that was never bound are swallowed.
            // mServiceConnection and mService are kept as they are.
            try {
                activity.unbindService(mServiceConnection);
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public void start(AryaAdapter aryaAdapter, LivePartnerPushSession.Type pushType, String getAuthorName) {

    }

    @Override
    public void stop() {
        // Before the binding connects, or after it drops, stop() does nothing. A failed remote
        // call is only printed.
        if (mService != null) {
            try {
                mService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        // Callers get null here rather than an empty queue.
        return null;
    }

    @Override
    public List<GiftMessage> getAllGiftMessages() {
        return null;
    }

    /**
     * This turns true only when no proxy is held, either before connecting or after
     * onServiceDisconnected. Calling unbindService does not change it.
     */
    public boolean isRelease(){
        return mService == null;
    }
}

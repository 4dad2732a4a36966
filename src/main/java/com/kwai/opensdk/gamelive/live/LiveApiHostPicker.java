package com.kwai.opensdk.gamelive.live;

import java.util.ArrayList;
import java.util.List;

public class LiveApiHostPicker {
    private List<String> mHosts = new ArrayList<>();
    private int mCurrentHostIndex = 0;

    public synchronized String getCurrentHost() {
        return mHosts.get(mCurrentHostIndex);
    }

    public synchronized String makeUrl(String path) {
        return String.format("http://%s/rest/%s", getCurrentHost(), path);
    }

    public synchronized void switchToNextHost() {
        mCurrentHostIndex = (mCurrentHostIndex + 1) % mHosts.size();
    }

    /**
     * Replacing the hosts puts the host in use at the front of the caller's own list and resets
     * the index to it.
     */
    public synchronized void setHosts(List<String> newHosts) {
        if (!mHosts.isEmpty()) {
            String orignalFirst = getCurrentHost();
            mCurrentHostIndex = 0;
            newHosts.add(0, orignalFirst);  //keep the host currently in use as the first host
        }
        mHosts.clear();
        mHosts.addAll(newHosts);
    }
}

/*
 * A touchable window view that accepts single or batched barrages, can be closed, and tracks
 * landscape orientation.
 */
package com.kwai.opensdk.gamelive.ui;

import com.kwai.common.view.IWindowTouchView;

import java.util.List;

public interface IBarrage extends IWindowTouchView {
    void addBarrage(Barrage barrage);

    public void addBarrages(List<Barrage> list);

    void close();

    boolean isLandscape();

    void setLandscape(boolean isLandscape);
}

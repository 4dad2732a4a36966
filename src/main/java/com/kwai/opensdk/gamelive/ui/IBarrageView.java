/*
 * A view that refreshes itself from one Barrage.
 */
package com.kwai.opensdk.gamelive.ui;

public interface IBarrageView {
    public void update(Barrage barrage);
}

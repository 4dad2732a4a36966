package com.kwai.kanas.interfaces;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Told after Kanas adds a cold or hot launch event.
 */
public interface OnAddLaunchEventListener {
  void onAddLaunchEvent(boolean cold, @Nullable Activity activity, @Nullable Bundle savedInstanceState);
}

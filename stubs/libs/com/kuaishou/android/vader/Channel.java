// Stand-in for the closed vader log library: the upload channel a log record is batched in.
package com.kuaishou.android.vader;

public enum Channel {
  REAL_TIME,
  HIGH_FREQ,
  NORMAL
}

// Stand-in for the closed vader log library: what the store tells the uploader about one upload.
package com.kuaishou.android.vader.uploader;

public class UploadInfo {
  /**
   * How many uploads of these records failed before this one.
   */
  public final int retryCount;

  public UploadInfo(int retryCount) {
    this.retryCount = retryCount;
  }
}

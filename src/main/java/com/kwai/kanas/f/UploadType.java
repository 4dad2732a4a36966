/*
 * Source-retained annotation grouping string constants for upload kinds; it leaves nothing at run
 * time.
 */
package com.kwai.kanas.f;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UploadType {
  String UPLOAD_LOG = "uploadLog";
  String HEARTBEAT = "heartbeat";
  String STARTUP = "startup";
}

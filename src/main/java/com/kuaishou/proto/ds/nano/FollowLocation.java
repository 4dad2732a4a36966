/*
 * Integer codes for the page a follow came from, kept as source-only annotation constants; zero
 * means unknown.
 */
package com.kuaishou.proto.ds.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FollowLocation {
  public static final int RECO_PAGE = 1;

  public static final int PROFILE_PAGE = 2;

  public static final int PHOTO_PAGE = 3;

  public static final int LIVE_PAGE = 4;

  public static final int  UNKNOW_PAGE= 0;
}

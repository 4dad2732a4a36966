/*
 * Integer codes for user actions, kept as compile-time constants on a source-retention annotation,
 * so uses are inlined and the annotation is not kept in class files. Zero stands for an unknown
 * action.
 */
package com.kuaishou.proto.ds.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionType {
  public static final int ENTER_PROFILE_ACTION = 1;

  public static final int FOLLOW_ACTION = 2;

  public static final int DELETE_ACTION = 3;

  public static final int SHOW_ACTION = 4;

  public static final int PROFILE_RECO_OPEN = 5;

  public static final int REFRESH_ACTION = 6;

  public static final int CLICK_PHOTO_ACTION = 7;

  public static final int DELETE_ALL_ACTION = 8;

  public static final int CLICK_BTN_ACTION = 9;

  public static final int UNFOLLOW_ACTION = 10;

  public static final int CLICK_LIVE_ACTION = 11;

  public static final int UNKNOW_ACTION = 0;
}

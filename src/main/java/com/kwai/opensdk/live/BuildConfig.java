package com.kwai.opensdk.live;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";

  public static final boolean INCLUDE_FUSION = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kwai.opensdk.live";

  public static final String VERSION_NAME = "1.0.4.3-channel-stable-b7b0cd07d82.b7b0cd07d82";}

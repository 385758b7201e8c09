package com.quavolia.flracing2016.pro;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

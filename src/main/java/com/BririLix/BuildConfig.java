package com.BririLix;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

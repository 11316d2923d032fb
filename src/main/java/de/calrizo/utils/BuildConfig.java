package de.calrizo.utils;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

/*
 * Forwards tagged messages to android.util.Log, but only while the static DEBUG flag is true.
 */
package com.kwai.livepartner.utils;

import android.util.Log;

public class Logger
{
  /**
   * Public and mutable, so clearing it from any class silences every method here.
   */
  public static boolean DEBUG = true;

  public static void d(String tag, String msg)
  {
    if (DEBUG)
      Log.d(tag, msg);
  }

  public static void e(String tag, String msg)
  {
    if (DEBUG)
      Log.e(tag, msg);
  }

  public static void i(String tag, String msg)
  {
    if (DEBUG)
      Log.i(tag, msg);
  }

  // Verbose messages are written at error level.
  public static void v(String tag, String msg)
  {
    if (DEBUG)
      Log.e(tag, msg);
  }

  public static void w(String tag, String msg)
  {
    if (DEBUG)
      Log.w(tag, msg);
  }
}

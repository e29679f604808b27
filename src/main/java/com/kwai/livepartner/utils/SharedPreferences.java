/*
 * Gives one shared accessor to an app preference file named from the package name plus
 * Constants.SP_NAME, opened in multi-process mode. The Android preferences object sits in a static
 * field, set either by init with a given Context or lazily from the Cartoon context on the first
 * read or write. Getters without a default fall back to false, zero, an empty string or null.
 * Every put commits synchronously and returns true.
 */
package com.kwai.livepartner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.constant.Constants;

import java.util.Set;

public class SharedPreferences
{
  /**
   * Created under the class lock in getInstance, and volatile so the published reference is seen
   * by other threads.
   */
  public static volatile SharedPreferences mInstance;
  /**
   * Static, so it is shared by all callers; null until init runs or a getter or put opens the file
   * lazily.
   */
  public static android.content.SharedPreferences mSharedPreferences;

  /**
   * Takes the class lock on every call, not only the first, so concurrent callers always get the
   * same single instance.
   */
  public static SharedPreferences getInstance()
  {
    synchronized (SharedPreferences.class)
    {
      if (mInstance == null)
        mInstance = new SharedPreferences();
      return mInstance;
    }
  }

  public boolean getBoolean(String key)
  {
    return getBoolean(key, false);
  }

  /**
   * Each call returns a new Editor, and its changes are written only when the caller commits it,
   * as every put here does.
   */
  public android.content.SharedPreferences.Editor getEditor()
  {
    // Preference file is "<package name>abc", opened in multi-process mode.
    if (mSharedPreferences == null)
      mSharedPreferences = Cartoon.getInstance().getContext().getSharedPreferences(Cartoon.getInstance().getContext().getPackageName() + Constants.SP_NAME, Context.MODE_MULTI_PROCESS);
    return mSharedPreferences.edit();
  }

  public float getFloat(String key)
  {
    return getFloat(key, 0.0F);
  }

  public int getInt(String key)
  {
    return getInt(key, 0);
  }

  public long getLong(String key)
  {
    return getLong(key, 0L);
  }

  public android.content.SharedPreferences getSharedPreferences()
  {
    if (mSharedPreferences == null)
      mSharedPreferences = Cartoon.getInstance().getContext().getSharedPreferences(Cartoon.getInstance().getContext().getPackageName() + Constants.SP_NAME, Context.MODE_MULTI_PROCESS);
    return mSharedPreferences;
  }

  public String getString(String key)
  {
    return getString(key, "");
  }

  public Set<String> getStringSet(String key)
  {
    // Unlike the other short getters, a missing key gives null here rather than an empty value.
    return getStringSet(key, null);
  }

  @SuppressLint("CommitPrefEdits")
  public synchronized void init(Context context)
  {
    // Replaces any object already opened lazily; calling it before first use means later calls do
    // not need the Cartoon context.
    mSharedPreferences = context.getSharedPreferences(context.getPackageName() + Constants.SP_NAME, Context.MODE_MULTI_PROCESS);
  }

  public boolean putBoolean(String key, boolean value)
  {
    getEditor().putBoolean(key, value).commit();
    // The result of commit is not checked, so true comes back whether or not the write succeeded.
    return true;
  }

  public boolean putFloat(String key, float value)
  {
    getEditor().putFloat(key, value).commit();
    return true;
  }

  public boolean putInt(String key, int value)
  {
    getEditor().putInt(key, value).commit();
    return true;
  }

  public boolean putLong(String key, long value)
  {
    getEditor().putLong(key, value).commit();
    return true;
  }

  public boolean putString(String key, String value)
  {
    // Null and empty both store "", so getString without a default returns "" for these and for a
    // missing key alike.
    if (TextUtils.isEmpty(value))
      value = "";
    getEditor().putString(key, value).commit();
    return true;
  }

  public boolean putStringSet(String key, Set<String> value)
  {
    // A null set leaves any stored set in place rather than removing it, and true is still
    // returned.
    if (value != null)
      getEditor().putStringSet(key, value).commit();
    return true;
  }

  public void removeAll()
  {
    // Clears every key in the file, including keys not written through this class.
    getEditor().clear().commit();
  }

  public boolean getBoolean(String key, boolean defValue)
  {
    return getSharedPreferences().getBoolean(key, defValue);
  }

  public float getFloat(String key, float defValue)
  {
    return getSharedPreferences().getFloat(key, defValue);
  }

  public int getInt(String key, int defValue)
  {
    return getSharedPreferences().getInt(key, defValue);
  }

  public long getLong(String key, long defValue)
  {
    return getSharedPreferences().getLong(key, defValue);
  }

  public String getString(String key, String defValue)
  {
    return getSharedPreferences().getString(key, defValue);
  }

  public Set<String> getStringSet(String key, Set<String> defValue)
  {
    return getSharedPreferences().getStringSet(key, defValue);
  }
}

/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the runtime class of
 * the value and saves with apply. get picks the typed getter from the runtime class of the
 * default.
 */
package com.dalverex.Jp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称打开的 SharedPreferences：put 按值的类型保存，get 按默认值的类型读取
 */
public class SPHelper {

  private final SharedPreferences sp;

  public SPHelper(Context context, String name) {
    sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  /**
   * Any type not listed, such as Double or null, is stored as its String.valueOf text, so put(key,
   * null) writes the string null.
   */
  public void put(String key, Object value) {
    SharedPreferences.Editor editor = sp.edit();
    if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else {
      editor.putString(key, String.valueOf(value));
    }
    // apply updates memory at once and the disk in the background, so a following get already sees
    // the value.
    editor.apply();
  }

  /**
   * The default's type must match how the key was stored; e.g. reading an Integer key with a Long
   * default throws ClassCastException.
   */
  public Object get(String key, Object defaultValue) {
    if (defaultValue instanceof Integer) {
      return sp.getInt(key, (Integer) defaultValue);
    } else if (defaultValue instanceof Boolean) {
      return sp.getBoolean(key, (Boolean) defaultValue);
    } else if (defaultValue instanceof Long) {
      return sp.getLong(key, (Long) defaultValue);
    } else if (defaultValue instanceof Float) {
      return sp.getFloat(key, (Float) defaultValue);
    }
    // Any other default, including null, falls through to the String getter; a non-String default
    // such as a Double fails the cast.
    return sp.getString(key, (String) defaultValue);
  }
}

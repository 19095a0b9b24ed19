/*
 * Resolves resources by name at run time through Resources.getIdentifier in the app's own package,
 * so code can reach layouts, IDs, drawables and strings without R constants.
 */
package com.dalverex.Jp.utils;

import android.content.Context;

/**
 * 按名称查找应用包内的资源
 */
public class ResUtil {

  public static int getId(Context context, String type, String name) {
    // Returns 0 when no resource has that name and type, and getString then throws
    // Resources.NotFoundException.
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public static int getLayoutId(Context context, String name) {
    return getId(context, "layout", name);
  }

  public static String getString(Context context, String name) {
    return context.getString(getId(context, "string", name));
  }
}

// Stand-in for the Unity engine's player: it keeps and logs each message that the Java side sends
// to a Unity object, so a test or a user can see what Unity would get.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

  /** Each message sent, as {object, method, text}. */
  public static final List<String[]> messages = new ArrayList<>();

  public static void UnitySendMessage(String gameObject, String method, String message) {
    messages.add(new String[]{gameObject, method, message});
    Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
  }
}

// Stand-in for the TapTap login SDK, which can't be had here: logout only logs.
package com.taptap.sdk.login;

import android.util.Log;

public class TapTapLogin {

  public static void logout() {
    Log.i("TapTapLogin", "logout");
  }
}

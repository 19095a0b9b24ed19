// Stand-in for the 巨量 (Ocean Engine) attribution SDK, which can't be had here: it keeps and
// logs each purchase event instead of reporting it.
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {

  /** Each purchase reported, as "type,name,id,num,channel,currency,isSuccess,amount". */
  public static final List<String> purchases = new ArrayList<>();

  public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                     String currency, boolean isSuccess, int amount) {
    String event = String.join(",", type, name, id, String.valueOf(num), channel, currency,
            String.valueOf(isSuccess), String.valueOf(amount));
    purchases.add(event);
    Log.i("GameReportHelper", "purchase: " + event);
  }
}

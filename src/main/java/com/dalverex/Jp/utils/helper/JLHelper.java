/*
 * Forwards a completed purchase to GameReportHelper as one game_item with quantity 1, currency ¥
 * and a success flag of true, passing amount as given, e.g. 13 in PayActivityTest.
 */
package com.dalverex.Jp.utils.helper;

import com.bytedance.applog.game.GameReportHelper;

/**
 * 巨量引擎归因上报
 */
public class JLHelper {

  public static void onEventPurchase(String tradeName, String sku, String payType, int amount) {
    GameReportHelper.onEventPurchase("game_item", tradeName, sku, 1, payType, "¥", true, amount);
  }
}

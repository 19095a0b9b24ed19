/*
 * Callback for a payment; PayActivityTest expects code 2 for a network error and 3 for an unpaid
 * order.
 */
package com.dalverex.Jp.listener;

public interface PayListener {

  void onSuccess(String msg);

  void onFailed(int code, String msg);
}

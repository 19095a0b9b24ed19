/*
 * Callback for the result of SDK initialization, with no data on either outcome.
 */
package com.dalverex.Jp.listener;

public interface InitListener {

  void onSuccess();

  void onFailed();
}

/*
 * Callback for a login attempt: success carries the SDK user ID and token, failure an error
 * message.
 */
package com.dalverex.Jp.listener;

public interface LoginListener {

  void onSuccess(String sdkUid, String token);

  void onFailed(String err);
}

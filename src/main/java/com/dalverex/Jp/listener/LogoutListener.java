/*
 * Callback for a completed logout, carrying a result code and a message.
 */
package com.dalverex.Jp.listener;

public interface LogoutListener {

  void onLogoutSuccess(int code, String msg);
}

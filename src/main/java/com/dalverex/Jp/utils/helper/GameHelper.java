/*
 * Schedules play-time reports on the main thread. updateTask sends one report through
 * RequestHelper and posts itself again after UPDATE_INTERVAL, so updateGameTime starts a repeating
 * chain and reset breaks it.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.utils.HiLog;

/**
 * 游戏时长上报：登录后立即上报一次，之后按固定间隔上报，直到 reset
 */
public class GameHelper {

  /**
   * 60 * 1000 ms, so one report per minute.
   */
  public static final long UPDATE_INTERVAL = 60 * 1000L;//上报间隔

  private static volatile GameHelper instance;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable updateTask = new Runnable() {
    @Override
    public void run() {
      RequestHelper.requestUpdateGameTime();
      handler.postDelayed(this, UPDATE_INTERVAL);
    }
  };

  public static GameHelper getInstance() {
    if (instance == null) {
      synchronized (GameHelper.class) {
        if (instance == null)
          instance = new GameHelper();
      }
    }
    return instance;
  }

  private GameHelper() {}

  public void updateGameTime(Activity activity) {
    HiLog.d("updateGameTime");
    // Removing pending runs first keeps a single chain: calling this twice sends a report now
    // rather than leaving two timers. The first report is sent right away on the calling thread.
    handler.removeCallbacks(updateTask);
    updateTask.run();
  }

  public void reset() {
    // Only the pending run is removed; a report already handed to BaseRequest still completes.
    handler.removeCallbacks(updateTask);
  }
}

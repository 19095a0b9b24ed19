/*
 * Test helpers. One GameServer is kept across tests on the port parsed from HttpConfig.Url, and
 * its record is cleared for each test. idleUntil polls while running the main looper, so
 * BaseRequest callbacks can arrive. asksExit installs a SecurityManager to catch System.exit.
 */
package com.dalverex.Jp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalverex.Jp.config.HttpConfig;
import com.vendor.server.GameServer;

import java.io.IOException;
import java.net.URI;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/** The game server's stand-in at HttpConfig.Url, the main looper, and exits of the process. */
public class TestSupport {

  private static GameServer server;

  /** The running stand-in server, with nothing received yet. */
  public static GameServer server() throws IOException {
    // Created lazily and reused until stopServer, which nulls the field so the next call starts a
    // new server.
    if (server == null) {
      server = new GameServer(URI.create(HttpConfig.Url).getPort());
    }
    // Clearing keeps one test's requests from satisfying another test's idleUntil check.
    server.received.clear();
    return server;
  }

  public static void stopServer() {
    if (server != null) {
      server.stop();
      server = null;
    }
  }

  /** Runs the main looper until the condition holds, for 10 s at most. */
  public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    // 1000 rounds of 10 ms make the 10 s limit. The sleep gives OkHttp's thread time to post its
    // result, and idle then runs it on the main looper.
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Fails the test if the condition still does not hold after the last round.
    assertTrue(condition.getAsBoolean());
  }

  /** Runs the action with the exit of the process refused; tells whether it asked for one. */
  public static boolean asksExit(Runnable action) {
    boolean[] asked = {false};
    SecurityManager previous = System.getSecurityManager();
    // checkPermission allows everything, so only exit is intercepted; the previous manager is
    // restored in finally.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {}

      @Override
      public void checkExit(int status) {
        asked[0] = true;
        throw new SecurityException("exit " + status);
      }
    });
    try {
      action.run();
    } catch (SecurityException e) {
      // A SecurityException here must have come from checkExit, not from the action itself.
      assertTrue(asked[0]);
    } finally {
      System.setSecurityManager(previous);
    }
    // false means the action finished without calling System.exit.
    return asked[0];
  }
}

/*
 * Each activity is built from an intent: first the package's launch intent, then the one the
 * accept tap recorded, because Robolectric records a started activity instead of running it. After
 * the init-success callback, the test prints every message held in the UnityPlayer stub's static
 * list.
 */
package com.zalretro.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.utils.ResUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a phone's launcher would, and prints what each
 * screen holds as the user goes through the consent to the game activity. Run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  /**
   * Resolves the class from the intent's component and runs create, start and resume with that
   * intent; an intent with no component fails here.
   */
  private static Activity start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(activity, intent).setup().get();
  }

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Activity splash = start(launch);
    System.out.println("== " + splash.getLocalClassName());
    for (String id : new String[]{"tv_content", "tv_reject", "tv_access"}) {
      TextView view = splash.findViewById(ResUtil.getId(context, "id", id));
      System.out.println(id + ": " + view.getText());
    }
    System.out.println("-- the user taps " + ((TextView) splash.findViewById(R.id.tv_access)).getText());
    splash.findViewById(R.id.tv_access).performClick();

    // Takes the oldest intent recorded by the splash's shadow, which is null if the tap started
    // nothing.
    Activity game = start(shadowOf(splash).getNextStartedActivity());
    System.out.println("== " + game.getLocalClassName());
    CallbackManager.getInstance().onInitSuccess();
    // The list is static and is not cleared here, so it also holds any messages sent before the
    // callback.
    for (String[] message : UnityPlayer.messages) {
      System.out.println("to Unity: " + String.join(" ", message));
    }
  }
}

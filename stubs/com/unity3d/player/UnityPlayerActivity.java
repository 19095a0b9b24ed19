// Stand-in for the Unity engine's activity: a plain Activity, with no engine or scene behind it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}

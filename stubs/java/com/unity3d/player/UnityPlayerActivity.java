package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity (the engine is not rebuilt). It is a plain Activity
 * so the game bridge runs without the engine.
 */
public class UnityPlayerActivity extends Activity {
}

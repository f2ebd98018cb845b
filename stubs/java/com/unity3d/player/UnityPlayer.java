package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's message entry. Each message is kept, as object, method and
 * text, and printed, so a run can read what reached the game.
 */
public class UnityPlayer {

	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public static void UnitySendMessage(String gameObject, String method, String text) {
		messages.add(new String[] { gameObject, method, text });
		System.out.println("Unity <- " + gameObject + "." + method + ": " + text);
	}
}

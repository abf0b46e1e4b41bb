// Stand-in for the Unity engine's player: UnitySendMessage prints and keeps what the game is sent.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each message sent to the engine: {object, method, arg}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String arg) {
        messages.add(new String[]{object, method, arg});
        System.out.println("UnitySendMessage " + object + "." + method + "(" + arg + ")");
    }
}

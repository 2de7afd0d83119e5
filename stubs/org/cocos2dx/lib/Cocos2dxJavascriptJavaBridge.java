/*
 * Stand-in for the Cocos engine's JS bridge (the engine is not here): it keeps each script it is
 * given instead of running it, so that a test can read what reached the game's JS.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<String>();

    public static synchronized int evalString(String value) {
        evaluated.add(value);
        return 1;
    }
}

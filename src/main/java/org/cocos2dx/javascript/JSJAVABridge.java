package org.cocos2dx.javascript;

import base.org.hygame.hmrj.BaseJSJAVABridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSJAVABridge extends BaseJSJAVABridge {
    // Has the engine call the game's JS function name with arg.
    public static void callJs(String name, String arg) {
        Cocos2dxJavascriptJavaBridge.evalString(name + "(\"" + arg + "\");");
    }
}

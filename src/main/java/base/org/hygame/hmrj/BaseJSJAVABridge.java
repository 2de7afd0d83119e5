package base.org.hygame.hmrj;

import java.util.HashMap;

/**
 * Native values that the game's JS sets by reflection and the Java side reads by key.
 */
public class BaseJSJAVABridge {
    private static final HashMap<String, String> nativeVals = new HashMap<String, String>();

    public static synchronized void setNativeVal(String key, String value) {
        nativeVals.put(key, value);
    }

    // A key that was never set reads as "".
    public static synchronized String getNativeValByKey(String key) {
        String value = nativeVals.get(key);
        return value == null ? "" : value;
    }
}

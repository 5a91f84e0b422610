package zuo.biao.library.util;

/**
 * Thin wrapper over android.util.Log.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}

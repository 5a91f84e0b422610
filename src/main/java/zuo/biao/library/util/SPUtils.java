/*
 * Reads and writes one SharedPreferences file named after the package. get picks its getter from
 * the runtime type of the default, and put picks its putter from the runtime type of the value.
 * Every write and removal commits synchronously before returning.
 */
package zuo.biao.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences (file "<package>_preferences"). Values keep the type they were put
 * with: String, Integer, Boolean, Float or Long.
 */
public class SPUtils {

    private static SharedPreferences getSp(Context context) {
        // The name is built from the package, so any context of this app reaches the same file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, of the default's type, or the default when nothing is stored.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        // The default's type picks the getter, so get(ctx, "language", 0) reads an int; if that
        // key was stored with another type, getInt throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // For any other default type, including null, the default comes back unchanged and the
        // file is not read.
        return defaultObject;
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Strings and all other objects are stored as toString(); a null value is stored as
            // null, which SharedPreferences treats as removing the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // commit writes before returning, so an immediate get sees the value, but it blocks the
        // calling thread meanwhile.
        editor.commit();
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).commit();
    }
}

/*
 * Tells whether the device's manufacturer string matches one fixed value, ignoring case.
 */
package com.elvaro.takeawayrider.utils;

import android.os.Build;

public class RomUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

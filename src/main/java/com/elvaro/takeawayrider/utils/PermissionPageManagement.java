/*
 * Sends the user to the system settings page for this app, where its permissions can be granted by
 * hand.
 */
package com.elvaro.takeawayrider.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageManagement {

    /**
     * Opens the app's details page, where its permissions are set.
     */
    public static void ApplicationInfo(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // The flag lets a context that is not an activity, such as the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

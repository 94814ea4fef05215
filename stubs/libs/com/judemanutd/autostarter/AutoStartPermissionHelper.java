/*
 * Stand-in for AutoStartPermissionHelper of AutoStarter (com.judemanutd.autostarter), called
 * members only: finds the phone maker's own "autostart" settings screen, where a user lets the app
 * start in the background, and opens it. Devices without such a screen (stock Android) have none.
 */
package com.judemanutd.autostarter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AutoStartPermissionHelper {
    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    // The makers' autostart screens: Xiaomi, Huawei, Oppo, Vivo.
    private static final ComponentName[] SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
    };

    private AutoStartPermissionHelper() {
    }

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAutoStartPermissionAvailable(Context context) {
        return screen(context) != null;
    }

    /** Opens the autostart screen; false when the device has none or it could not be opened. */
    public boolean getAutoStartPermission(Context context) {
        Intent intent = screen(context);
        if (intent == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Intent screen(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ComponentName component : SCREENS) {
            Intent intent = new Intent().setComponent(component);
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) return intent;
        }
        return null;
    }
}

/*
 * Builds a developer console: showDevConsole opens a list dialog of debug actions, and the chosen
 * index either launches TestActivity with a mode extra, rewrites the scheme of the Retrofit base
 * URL, clears the image disk cache or constructs a Dummie. openOptionsDialog posts dialog creation
 * to the UI thread, and clearImageDiskCache deletes the picasso-cache folder recursively.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.devTools.TestActivity;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.data.Dummie;

import java.io.File;

public class UserNotificationHelper {
    /**
     * show developers console options
     */
    private static void showDevConsOptions(final Activity activity) {
        DbHelper.isDevIp();

        String[] options = new String[] {"change ip (ip: " + (Constants.RETROFIT_BASE_URL).split(":")[0] + ")" ,                          //0
                "delete room tables",                       //1
                "picassoclearcache",                        //2
                "DELETE_UPL_CONS",                          //3
                "ADD_FILES_TO_DB_SYST",                     //4
                "Selling Page",                             //5
                "GOOGLE_PLAY_SELL",                         //6
                "RETROFIT_SIGNIN",                          //7
                "clearPicassoCache",                        //8
                "update token" };                           //9

        // Each branch compares which against the option's position in the array, so reordering or
        // inserting options means renumbering these checks.
        openOptionsDialog(options, "dev options", activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Constants.RETROFIT_BASE_URL = Constants.RETROFIT_BASE_URL.replaceFirst("^http://", "https://");
                    dialog.dismiss();
                }
                if (which == 1) {
                    // Options 1 and 3 to 6 all open TestActivity, differing only in the MODE_KEY
                    // extra that selects its mode.
                    Intent intent = new Intent(activity, TestActivity.class);
                    intent.putExtra(TestActivity.MODE_KEY, TestActivity.DELETE_ROOM_TABLES);
                    activity.startActivity(intent);

                    dialog.dismiss();
                }
                if (which == 2) {
                    clearImageDiskCache(AppDataHolder.INSTANCE.getTelepathApp());

                    dialog.dismiss();
                }
                if (which == 3) {
                    Intent intent = new Intent(activity, TestActivity.class);
                    intent.putExtra(TestActivity.MODE_KEY, TestActivity.DELETE_UPL_CONS);
                    activity.startActivity(intent);

                    dialog.dismiss();
                }
                if (which == 4) {
                    Intent intent = new Intent(activity, TestActivity.class);
                    intent.putExtra(TestActivity.MODE_KEY, TestActivity.ADD_FILES_TO_FILEDB_SYSTEM);
                    activity.startActivity(intent);

                    dialog.dismiss();
                }
                if (which == 5) {
                    Intent intent = new Intent(activity, TestActivity.class);
                    intent.putExtra(TestActivity.MODE_KEY, TestActivity.SELLING_PAGE);
                    activity.startActivity(intent);

                    dialog.dismiss();
                }
                if (which == 6) {
                    Intent intent = new Intent(activity, TestActivity.class);
                    intent.putExtra(TestActivity.MODE_KEY, TestActivity.GOOGLE_PLAY_SELL);
                    activity.startActivity(intent);

                    dialog.dismiss();
                }
                if (which == 8) {
                    clearImageDiskCache(AppDataHolder.INSTANCE.getTelepathApp());
                }
                if (which == 9) {
                    new Dummie();
                }
            }
        });
    }

    /**
     * Returns true only when a picasso-cache directory exists under the app cache directory and it
     * and all its contents are deleted; returns false when it is missing or is not a directory.
     */
    public static boolean clearImageDiskCache(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (dir.exists() && dir.isDirectory()) {
            return deleteDir(dir);
        }

        return false;
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a non-empty directory.
     * Stops at the first failure and returns false, leaving the remaining entries in place; a
     * plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    public static void showDevConsole(Activity activity) {
        showDevConsOptions(activity);
    }

    /**
     * The listener receives the clicked item's index as which. The builder runs inside
     * runOnUiThread because the dialog must be created and shown on the main thread.
     */
    public static void openOptionsDialog(final CharSequence[] items, final String title, final Activity activity, final DialogInterface.OnClickListener onClickListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);

                builder.setItems(items, onClickListener);

                builder.show();
            }
        });
    }
}

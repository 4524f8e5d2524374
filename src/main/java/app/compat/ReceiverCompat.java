/*
 * Wraps two Context calls behind static helpers. For receiver registration, when bit 4 of the
 * flags is set and no permission is given, it checks that the app holds its own package-derived
 * permission and, where that permission has an app op, that the op is allowed. It throws if either
 * check fails and otherwise registers with that permission; in every other case it forwards
 * straight to the platform.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;

import java.util.Objects;

public abstract class ReceiverCompat {
    public static Intent registerReceiver(
            final Context context,
            final BroadcastReceiver broadcastReceiver,
            final IntentFilter intentFilter,
            final String permission,
            final Handler handler,
            final int i) {
        if (((i & 4) != 0) && permission == null) {
            // Falls back to the package's own permission, which must be held and allowed by app ops.
            final String str = (context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            String packageName = context.getPackageName();
            // i2 holds the check result: -1 when the permission is missing or no package is found,
            // -2 when the app op is refused, and 0 on success; any value but 0 throws below.
            int i2 = -1;
            check: {
                if (context.checkPermission(str, pid, uid) != -1) {
                    String str2 = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        str2 = AppOpsManager.permissionToOp(str);
                    }
                    if (str2 != null) {
                        // If the package name is null, the first package of this uid is used
                        // instead; a uid with no packages leaves i2 at -1.
                        if (packageName == null) {
                            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                            if (packagesForUid == null || packagesForUid.length <= 0) {
                                break check;
                            }
                            packageName = packagesForUid[0];
                        }
                        int opResult = 1;
                        int myUid = android.os.Process.myUid();
                        String packageName2 = context.getPackageName();
                        // uid came from myUid, so this test turns on the package match alone,
                        // which fails only when packageName came from the uid lookup and differs.
                        if (myUid == uid && Objects.equals(packageName2, packageName)) {
                            int i3 = Build.VERSION.SDK_INT;
                            if (i3 >= Build.VERSION_CODES.Q) {
                                AppOpsManager c = context.getSystemService(AppOpsManager.class);
                                // From API 29 the op is checked for the calling uid and, only if
                                // that returns 0 (allowed), checked again for this uid.
                                opResult = c.checkOpNoThrow(str2, Binder.getCallingUid(), packageName);
                                if (opResult == 0) {
                                    opResult = c.checkOpNoThrow(str2, uid, context.getOpPackageName());
                                }
                            } else if (i3 >= Build.VERSION_CODES.M) {
                                opResult = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(str2, packageName);
                            }
                        } else {
                            int i4 = Build.VERSION.SDK_INT;
                            if (i4 >= Build.VERSION_CODES.M) {
                                opResult = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(str2, packageName);
                            }
                        }
                        if (opResult != 0) {
                            i2 = -2;
                        } else {
                            i2 = 0;
                        }
                    } else {
                        i2 = 0;
                    }
                }
            }
            if (i2 != 0) {
                throw new RuntimeException(
                   org.bouncycastle.crypto.io.StringHelper.concat(
                        "Permission ", str, " is required by your application to receive broadcasts, please add it to your manifest"));
            }
            // The four-argument overload is used here, so none of the flags in i reach the
            // platform on this path.
            return context.registerReceiver(broadcastReceiver, intentFilter, str, handler);
        }
        // Every other case keeps the caller's permission and passes only bit 1 of the flags.
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, i & 1);
    }

    public static ComponentName startForegroundService(final Context context, final Intent service) {
        return context.startForegroundService(service);
    }
}

/*
 * Checks whether a package holds the C2DM send permission. When it does, the package name from its
 * ApplicationInfo is stored in the static senderPackage.
 */
package app.push;

import android.content.pm.PackageManager;

public abstract class SenderVerifier {
  public static String senderPackage;

  static {
    PushComponents.getInstance();
    senderPackage = null;
  }

  public static boolean isSenderPermitted(PackageManager packageManager, String sender, String other) {
    if(packageManager.checkPermission(
      "com.google.android.c2dm.permission.SEND",
      sender) != PackageManager.PERMISSION_GRANTED
    ){
        new StringBuilder(56 + String.valueOf(sender).length() + other.length());
        return false;
    }
    // A package that has the permission but cannot be looked up returns false and leaves
    // senderPackage unchanged.
    try {
      senderPackage = packageManager.getApplicationInfo(sender, 0).packageName;
      return true;
    } catch (PackageManager.NameNotFoundException unused) {
      return false;
    }
  }

}

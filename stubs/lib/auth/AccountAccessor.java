// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package auth;

import android.os.IInterface;

public interface AccountAccessor extends IInterface {
}

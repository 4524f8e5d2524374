/*
 * Holds a shared HashSet of Google Play services sign-in Scope values, sized for two.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;

public abstract class SignInScopes {
   public static final HashSet<Scope> DEFAULT_SCOPES = new HashSet<>(2);

   static {
      new Scope("profile");
      new Scope("email");
   }
}

package app.auth;

import com.google.android.gms.common.api.Scope;

import h1.b_2;

/**
 * Holds DEFAULT_SCOPES; loading the class also builds the profile and email scopes.
 */
public abstract class SignInScopes {
   public static final b_2 DEFAULT_SCOPES = new b_2(2);

   static {
      new Scope(1, "profile");
      new Scope(1, "email");
   }
}

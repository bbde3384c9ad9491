/*
 * Holds DEFAULT_SIGN_IN, a SignInClientBuilder made with 0 when the class initializes.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import app.pkg.ClientBuilder;

public abstract class SignInConstants {
    public static final ClientBuilder DEFAULT_SIGN_IN = new SignInClientBuilder(0);

    static {
        new Scope("profile");
        new Scope("email");
    }
}

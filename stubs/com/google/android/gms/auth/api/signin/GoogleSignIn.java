// Stand-in for play-services-auth's GoogleSignIn (that library is not a dependency): the account that
// SignInStandInActivity signed in, kept in SharedPreferences. GoogleSignInAccount and
// GoogleSignInOptions are the served ones from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collection;

import timber.log.Timber;

public final class GoogleSignIn {

    private static final String PREFS = "google_sign_in_standin";
    private static final String ACCOUNT = "account";
    private static final String LOCAL_EMAIL = "local.user@device.local";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        try {
            // GoogleSignInAccount.zaa is the served class's own JSON reader (the form it saves itself in).
            return GoogleSignInAccount.zaa(prefs(context).getString(ACCOUNT, null));
        } catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    /** Signs in the local account; scopes granted earlier stay granted. */
    static void signInLocalAccount(Context context, Collection<Scope> scopes) throws JSONException {
        GoogleSignInAccount last = getLastSignedInAccount(context);
        JSONArray granted = new JSONArray();
        if (last != null) for (Scope s : last.getGrantedScopes()) if (!scopes.contains(s)) granted.put(s.getScopeUri());
        for (Scope s : scopes) granted.put(s.getScopeUri());
        // Unlike a real sign-in, whose account expires after a while, this account carries the
        // largest expiration time and so never counts as expired.
        JSONObject account = new JSONObject()
                .put("id", "local")
                .put("email", LOCAL_EMAIL)
                .put("displayName", "Local user")
                .put("obfuscatedIdentifier", "local")
                .put("expirationTime", String.valueOf(Long.MAX_VALUE / 1000))
                .put("grantedScopes", granted);
        prefs(context).edit().putString(ACCOUNT, account.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

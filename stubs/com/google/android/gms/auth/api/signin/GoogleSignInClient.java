// Stand-in for play-services-auth's GoogleSignInClient: its sign-in intent opens SignInStandInActivity.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        // Only the requested scopes reach the sign-in screen; every other option is ignored.
        List<Scope> scopes = options.getScopes();
        String[] uris = new String[scopes.size()];
        for (int i = 0; i < uris.length; i++) uris[i] = scopes.get(i).getScopeUri();
        return new Intent(context, SignInStandInActivity.class).putExtra(SignInStandInActivity.EXTRA_SCOPES, uris);
    }
}

// Stand-in for Google's sign-in screen: signs in a local account with the requested scopes and
// finishes with RESULT_OK at once (RESULT_CANCELED if the account cannot be stored).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SignInStandInActivity extends Activity {

    static final String EXTRA_SCOPES = "scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Scope> scopes = new ArrayList<>();
        String[] uris = getIntent().getStringArrayExtra(EXTRA_SCOPES);
        if (uris != null) for (String uri : uris) scopes.add(new Scope(uri));
        try {
            GoogleSignIn.signInLocalAccount(this, scopes);
            // No data intent is returned, unlike Google's sign-in screen, whose result carries the
            // signed-in account.
            setResult(RESULT_OK);
        } catch (JSONException e) {
            Timber.e(e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

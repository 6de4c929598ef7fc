// Stand-in for Firebase Auth (sign-in service): one process-wide user, made from the Google account of the ID token.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> uidByGoogleId = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public synchronized FirebaseUser getCurrentUser() { return currentUser; }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (credential.idToken == null || account == null || !credential.idToken.equals(account.getIdToken())) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        String uid = uidByGoogleId.get(account.getId());
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            uidByGoogleId.put(account.getId(), uid);
        }
        currentUser = new FirebaseUser(uid, account.getDisplayName(), account.getEmail());
        return Tasks.forResult(new AuthResult() {});
    }

    public synchronized void signOut() { currentUser = null; }
}

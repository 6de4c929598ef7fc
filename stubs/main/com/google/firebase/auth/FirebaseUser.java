// Stand-in for Firebase Auth's user (sign-in service).
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid, displayName, email;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() { return displayName; }

    public String getEmail() { return email; }
}

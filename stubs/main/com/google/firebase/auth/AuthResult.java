// Stand-in for Firebase Auth's sign-in result (sign-in service).
package com.google.firebase.auth;

public interface AuthResult {
}

// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): a sign-in service.
// The result of a sign-in; the app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}

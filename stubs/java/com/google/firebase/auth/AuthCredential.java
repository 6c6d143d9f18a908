// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): a sign-in service.
// A credential made from a provider's token.
package com.google.firebase.auth;

public abstract class AuthCredential {
}

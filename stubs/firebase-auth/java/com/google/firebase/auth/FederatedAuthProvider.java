// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

/** A provider that signs in through its own web flow. */
public abstract class FederatedAuthProvider {
}

/*
 * Stand-in for the realtime database client's error (see Firebase.java): a node that can't be read.
 */
package com.firebase.client;

public class FirebaseError {
    private final String message;

    public FirebaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

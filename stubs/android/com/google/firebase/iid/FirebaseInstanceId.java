// Stand-in for Firebase Instance ID (com.google.firebase.iid), which needs Play services and a Firebase project: the token is made here.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/** One token for the process, a random UUID made on first use. */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    /**
     * Both arguments are ignored; every sender and scope shares one token.
     */
    public String getToken(String senderId, String scope) throws IOException {
        return token;
    }
}

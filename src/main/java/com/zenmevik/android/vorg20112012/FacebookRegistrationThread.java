package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/** Object to execute the facebook registration process in another thread */
final class FacebookRegistrationThread extends Thread {

    final RegisterFacebook owner;
    private final String token;
    private final String boatName;
    private final String country;

    FacebookRegistrationThread(RegisterFacebook owner, String token, String boatName, String country) {
        super();
        this.owner = owner;
        this.token = token;
        this.boatName = boatName;
        this.country = country;
    }

    public final void run() {
        // The server login runs on this thread, away from the thread that owns owner.handler.
        AuthState authState = RaceServerApi.facebookLogin(token, boatName, country);
        // The result is posted through owner.handler, so handleRegistrationResult runs on that handler's
        // thread. The tried token travels with the result.
        owner.handler.post(new RegistrationResultRunnable(this, authState, token));
    }

}

package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/** Object to execute the facebook login process in another thread */
final class FacebookLoginThread extends Thread {

    final RegisterFacebook owner;
    private final String account;
    private final String password;
    private final String token;

    FacebookLoginThread(RegisterFacebook owner, String account, String password, String token) {
        super();
        this.owner = owner;
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public final void run() {
        new RaceServerApi();
        // The server login runs on this thread, away from the thread that owns owner.handler.
        AuthState autState = RaceServerApi.facebookLogin(account, password, token);
        FacebookLoginCallback2 loginCallback = new FacebookLoginCallback2(
        		this, autState, account);
        // The result is posted through owner.handler, so handleRegistrationResult runs on that handler's
        // thread. The tried account travels with the result.
        owner.handler.post(loginCallback);
    }

}

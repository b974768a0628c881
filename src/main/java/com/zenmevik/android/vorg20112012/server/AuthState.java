package com.zenmevik.android.vorg20112012.server;

/**
 * The result of a login: getState() is 1 logged in, 2 refused (NOK), 3 no answer, 4 register
 * (Facebook user unknown), 5 boat name taken, 0 anything else; then getSecret() and getUserId().
 */
public final class AuthState {

    public static final int STATE_UNKNOWN = 0;

    public static final int STATE_LOGGED_IN = 1;

    public static final int STATE_REFUSED = 2;

    public static final int STATE_NO_ANSWER = 3;

    public static final int STATE_REGISTER = 4;

    public static final int STATE_BOATNAME_TAKEN = 5;

    /**
     * The current state.
     */
    private int state = STATE_UNKNOWN;


    /**
     * Set once setInfo has been called.
     */
    private boolean infoSet = false;

    private String secret = null;

    private String userId = null;

    private boolean isInfoSet() {
        return infoSet;
    }

    public final String getSecret() {
        return secret;
    }

    public final void setState(final int state) {
        this.state = state;
    }

    public final void setInfo(String secret, String userId) {
        infoSet = true;
        state = STATE_LOGGED_IN;
        this.secret = secret;
        this.userId = userId;
    }

    public final String getUserId() {
        return userId;
    }

    public final int getState() {
        return state;
    }
}

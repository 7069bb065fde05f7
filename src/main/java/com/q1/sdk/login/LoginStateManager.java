package com.q1.sdk.login;

/**
 * One-key (carrier) login availability and the state of a login in progress. Implemented by
 * LoginManager.
 */
public interface LoginStateManager {
    boolean isSupported();

    boolean isEnabled();

    boolean isAvailable();

    void prepare();

    void loginWithoutUi();

    void showOneKeyLogin();

    void prepareGuestLogin();

    void startOauthLogin();

    /**
     * Marks a QQ login as a QR-code scan that still waits for confirmation.
     */
    void setScanLogin();

    /**
     * Reports the waiting state that setScanLogin marks for a QR-code QQ login.
     */
    boolean isWaitingConfirm();

    /**
     * True stops the login flow, e.g. while a login is already running.
     */
    boolean intercept();

    void complete();

    void finish(boolean success);

    void reset();
}

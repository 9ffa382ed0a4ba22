package io.dcloud.yphc.support.lib.event;

/**
 * Login state changed; logout = true after the user logged out.
 */
public class EventLogin {
    private boolean logout;

    public EventLogin() {
    }

    public EventLogin(boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return logout;
    }
}

/*
 * Kinds of start failure: readiness timeout or general startup failure.
 */
package app.vpn.state;

public enum StartError {
    READINESS_TIMEOUT,
    STARTUP_FAILURE;

    StartError() {
    }
}

package app.vpn.state;

public final class TunnelException extends Exception {
    public final String code;
    public final String displayMessage;
    public final boolean retryable;

    public TunnelException(String code, String displayMessage, StartError error, boolean retryable, Throwable cause) {
        // The code is kept in the field and also passed to Exception as the Throwable message.
        super(code, cause);
        this.code = code;
        this.displayMessage = displayMessage;
        this.retryable = retryable;
    }
}

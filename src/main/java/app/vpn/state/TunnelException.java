package app.vpn.state;

public final class TunnelException extends Exception {
    public final String message;
    public final String detail;
    public final boolean retryable;

    public TunnelException(String message, String detail, StartError error, boolean retryable, Throwable cause) {
        // The message is kept in the field and also passed to Exception as the Throwable message.
        super(message, cause);
        this.message = message;
        this.detail = detail;
        this.retryable = retryable;
    }
}

/*
 * Value type for the error tunnel state: an error code, a message and whether recovery is
 * possible, compared and hashed field by field.
 */
package app.vpn.state;

import java.util.Objects;

public final class ErrorState extends TunnelState {

    public final String code; public final String safeMessage; public final boolean recoverable;

    public ErrorState(String errorCode, String message, boolean canRecover) { code = errorCode; safeMessage = message; recoverable = canRecover; }

    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof ErrorState)) return false; ErrorState other = (ErrorState) o; return Objects.equals(code, other.code) && Objects.equals(safeMessage, other.safeMessage) && recoverable == other.recoverable; }

    /**
     * Combines the fields as (code * 31 + message) * 31 + Boolean.hashCode(recoverable), where
     * true adds 1231 and false adds 1237.
     */
    @Override public final int hashCode() { return (code.hashCode() * 31 + safeMessage.hashCode()) * 31 + Boolean.hashCode(recoverable); }

    @Override public final String toString() { return "Error(code=" + code + ", safeMessage=" + safeMessage + ", recoverable=" + recoverable + ")"; }

}

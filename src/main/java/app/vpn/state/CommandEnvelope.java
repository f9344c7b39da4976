/*
 * Wraps one TunnelCommand as a value: two envelopes are equal when their commands are equal, and
 * the hash is the command's hash times 31.
 */
package app.vpn.state;

import java.util.Objects;

public final class CommandEnvelope {

    public final TunnelCommand command;

    public CommandEnvelope(TunnelCommand command) { this.command = command; }

    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof CommandEnvelope)) return false; return Objects.equals(command, ((CommandEnvelope) o).command); }

    @Override public final int hashCode() { return command.hashCode() * 31; }

    /**
     * The completed part of the text is always printed as null.
     */
    @Override public final String toString() { return "Envelope(command=" + command + ", completed=null)"; }

}

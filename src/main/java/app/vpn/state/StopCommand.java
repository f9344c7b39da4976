/*
 * Tunnel command carrying the startId of the request to stop. Two stop commands are equal exactly
 * when their startIds match.
 */
package app.vpn.state;

public final class StopCommand extends TunnelCommand {
    public final int startId;

    public StopCommand(int startId) {
        this.startId = startId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StopCommand)) {
            return false;
        }
        return this.startId == ((StopCommand) obj).startId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.startId);
    }

    @Override
    public final String toString() {
        return "Stop(requestToken=" + this.startId + ")";
    }
}

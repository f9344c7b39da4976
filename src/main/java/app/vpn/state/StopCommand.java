package app.vpn.state;

/**
 * Stop request, identified only by its token. Equality and hash use the token alone.
 */
public final class StopCommand extends TunnelCommand {
    public final int requestToken;

    public StopCommand(int i) {
        this.requestToken = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StopCommand)) {
            return false;
        }
        return this.requestToken == ((StopCommand) obj).requestToken;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.requestToken);
    }

    @Override
    public final String toString() {
        return "Stop(requestToken=" + this.requestToken + ")";
    }
}

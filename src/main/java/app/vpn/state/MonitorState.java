package app.vpn.state;

import java.util.Set;

/**
 * Whether monitoring is initialized, plus the last published id set. unregister resets both.
 */
public final class MonitorState {
    public boolean initialized;
    public Set lastNetworks;
}

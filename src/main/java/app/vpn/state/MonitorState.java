package app.vpn.state;

import java.util.Set;

/**
 * Whether monitoring is active, plus the last published id set. unregister resets both.
 */
public final class MonitorState {
    public boolean active;
    public Set networkIds;
}

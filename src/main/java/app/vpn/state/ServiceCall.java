package app.vpn.state;

import kotlin.jvm.functions.Function0;

/**
 * A service call bound for later, as ProfileHealthPair carries it (ServiceStateProvider).
 */
public interface ServiceCall extends Function0 {
}

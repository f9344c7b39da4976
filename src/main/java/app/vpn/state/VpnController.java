/*
 * Bridges the session logic to CarTunnelService. State changes are published and turned into
 * notification text. Profiles are looked up by id and their latency recorded. The VPN interface is
 * built with routes that either cover all of IPv4 or skip the reserved ranges. Stop requests are
 * passed on with their startId. The service's late-set fields must be assigned before these
 * methods run, or they throw.
 */
package app.vpn.state;

import app.support.SupportUtils;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import result.ResultFailure;
import result.ValuePair;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;

import app.model.ProfileHealth;
import model.ProfileStore;
import app.model.VmessWsProfile;

import com.cartunnel.client.vpn.CarTunnelService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VpnController {
    public final CarTunnelService service;

    public VpnController(CarTunnelService service) {
        this.service = service;
    }

    /**
     * Publishes first, so even a state with no matching branch reaches observers before the
     * exception below.
     */
    public void onStateChanged(TunnelState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        CarTunnelService service = this.service;
        ServiceStates states = service.states;
        String latencySuffix = null;
        // states is set later; calling before that throws UninitializedPropertyAccessException.
        if (states == null) {
            Intrinsics.throwUninitializedPropertyAccessException("states");
            throw null;
        }
        states.publish(state);
        if (state instanceof StartingState) {
            service.updateNotification("\u6b63\u5728\u542f\u52a8\uff1a\u542f\u52a8 Xray");
            return;
        }
        if (state instanceof ConnectedState) {
            // With no latency measured, the suffix is left out and only the fixed connected text
            // is shown.
            Number latencyMs = ((ConnectedState) state).latencyMs;
            if (latencyMs != null) {
                latencySuffix = " \u00b7 " + latencyMs.longValue() + "ms";
            }
            service.updateNotification("\u5df2\u8fde\u63a5".concat(latencySuffix == null ? "" : latencySuffix));
            return;
        }
        if (state instanceof ReconnectingState) {
            ReconnectingState reconnecting = (ReconnectingState) state;
            // The attempt number and reason text are placed into the notification.
            service.updateNotification("\u6b63\u5728\u91cd\u8fde\uff08\u7b2c " + reconnecting.attempt + " \u6b21\uff09\uff1a" + reconnecting.reason);
            return;
        }
        // Disconnected, AwaitingPermission, Stopping and ErrorState leave the notification as is;
        // any other state type throws NoWhenBranchMatchedException.
        if (!state.equals(Disconnected.INSTANCE) && !state.equals(AwaitingPermission.INSTANCE) && !state.equals(Stopping.INSTANCE)) {
            if (!(state instanceof ErrorState)) {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Returns the first stored profile whose id matches, or null. A failed load gives null as
     * well, so callers cannot tell a missing profile from an error.
     */
    public final VmessWsProfile findProfile(String profileId) {
        CarTunnelService service = this.service;
        Object fallback = null;
        Object result;
        try {
            ProfileStore profiles = service.profiles;
            if (profiles == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profiles");
                throw null;
            }
            // Loads the full store on every call and scans it in order, stopping at the first
            // match.
            Iterator it = profiles.load().iterator();
            Object candidate;
            do {
                if (!it.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = it.next();
            } while (!Intrinsics.areEqual(((VmessWsProfile) candidate).id, profileId));
            result = (VmessWsProfile) candidate;
        } catch (Throwable failure) {
            // Any Throwable, including an unset profiles field, becomes a failure value instead of
            // propagating.
            result = SupportUtils.failureOf(failure);
        }
        return (VmessWsProfile) (!(result instanceof ResultFailure) ? result : fallback);
    }

    /**
     * Records latency only for a profile that still exists; an unknown id or failed lookup is
     * skipped silently.
     */
    public final void updateLatency(long latencyMs, String profileId) {
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        VmessWsProfile profile = findProfile(profileId);
        if (profile != null) {
            ProfileHealth profileHealth = this.service.profileHealth;
            // findProfile does not catch this check, so an unset profileHealth throws here.
            if (profileHealth == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileHealth");
                throw null;
            }
            profileHealth.recordLatency(profile, latencyMs);
        }
    }

    /**
     * Builds and opens the VPN interface: one fixed address, two fixed DNS servers, routes chosen
     * by bypassLan, the app's own package excluded and IPv4 allowed.
     */
    public final ParcelFileDescriptor establishTunnel(boolean bypassLan) throws PackageManager.NameNotFoundException {
        CarTunnelService service = this.service;
        String packageName = service.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        Iterable addresses = CollectionsKt.listOf(new VpnAddress());
        Iterable dnsServers = CollectionsKt.listOf(new String[]{"223.5.5.5", "119.29.29.29"});
        List reserved = PrivateRanges.reserved;
        // Zero serves as the prefix of the whole address space and as the last octet shift when
        // formatting.
        Integer zero = 0;
        Iterable routes;
        if (!bypassLan) {
            // Prefix 0 routes every IPv4 address into the tunnel.
            routes = CollectionsKt.listOf(new Cidr("0.0.0.0", 0));
        } else {
            // Route all of IPv4 except the reserved ranges: convert them to (start, prefix) pairs,
            // then carve each one out of 0.0.0.0/0, widest first.
            int size = CollectionsKt.collectionSizeOrDefault(reserved, 10);
            ArrayList excluded = new ArrayList<>(size);
            for (Cidr cidr : (Iterable<Cidr>) reserved) {
                String address = cidr.address;
                // The address is split on dots without using a regular expression.
                char[] delimiters = {'.'};
                Intrinsics.checkNotNullParameter(address, "<this>");
                String delimiter = String.valueOf(delimiters[0]);
                int index = StringsKt.indexOf(address, delimiter, 0, false);
                List octets;
                if (index != -1) {
                    ArrayList parts = new ArrayList<>(10);
                    octets = parts;
                    int start = 0;
                    do {
                        parts.add(address.subSequence(start, index).toString());
                        start = delimiter.length() + index;
                        index = StringsKt.indexOf(address, delimiter, start, false);
                    } while (index != -1);
                    parts.add(address.subSequence(start, address.length()).toString());
                } else {
                    octets = CollectionsKt.listOf(address.toString());
                }
                Iterator iterator = octets.iterator();
                long value = 0L;
                while (iterator.hasNext()) {
                    value = value << 8 | Long.parseLong((String) iterator.next());
                }
                Long startAddress = value;
                Integer prefix = cidr.prefix;
                excluded.add(new ValuePair(startAddress, prefix));
            }
            Long zeroAddress = 0L;
            Iterable remaining = CollectionsKt.listOf(new ValuePair(zeroAddress, zero));
            PrefixComparator prefixComparator = new PrefixComparator();
            RangeComparator rangeComparator = new RangeComparator(prefixComparator);
            Iterable sorted;
            // With at most one range there is nothing to sort.
            if (excluded.size() <= 1) {
                sorted = CollectionsKt.toList(excluded);
            } else {
                Object[] array = excluded.toArray(new Object[0]);
                Intrinsics.checkNotNullParameter(array, "<this>");
                if (array.length > 1) {
                    Arrays.sort(array, rangeComparator);
                }
                sorted = Arrays.asList(array);
                Intrinsics.checkNotNullExpressionValue(sorted, "asList(...)");
            }
            for (ValuePair range : (Iterable<ValuePair>) sorted) {
                ArrayList next = new ArrayList<>();
                for (ValuePair candidate : (Iterable<ValuePair>) remaining) {
                    // Only a candidate that contains the range is split; every other candidate is
                    // kept whole for the next round.
                    next.addAll(!PrivateRanges.contains(candidate, range) ? CollectionsKt.listOf(candidate) : PrivateRanges.subtract(candidate, range));
                }
                // Each round works on the previous round's output, so later ranges are cut from
                // already-split pieces.
                remaining = next;
            }
            int count = CollectionsKt.collectionSizeOrDefault(remaining, 10);
            ArrayList result = new ArrayList<>(count);
            for (ValuePair range : (Iterable<ValuePair>) remaining) {
                long rangeStart = ((Number) range.first).longValue();
                String formatted = CollectionsKt.joinToString(CollectionsKt.listOf(new Integer[]{24, 16, 8, zero}), ".", "", "", -1, "...", new OctetFormatter(rangeStart));
                int rangePrefix = ((Number) range.second).intValue();
                result.add(new Cidr(formatted, rangePrefix));
            }
            routes = result;
        }
        // VpnService's addDisallowedApplication sends this app's own traffic outside the tunnel.
        Iterable disallowed = CollectionsKt.listOf(packageName);
        // Only IPv4 is listed; no IPv6 address or route is added.
        Iterable families = Collections.singleton(OsConstants.AF_INET);
        Intrinsics.checkNotNullExpressionValue(families, "singleton(...)");
        VpnService.Builder builder = service.new Builder().setSession("CarTunnel").setMtu(1500);
        for (VpnAddress vpnAddress : (Iterable<VpnAddress>) addresses) {
            // The list holds one VpnAddress, so the fixed address is added once.
            builder.addAddress("10.10.0.2", 32);
        }
        for (String dnsServer : (Iterable<String>) dnsServers) {
            builder.addDnsServer(dnsServer);
        }
        for (Cidr route : (Iterable<Cidr>) routes) {
            builder.addRoute(route.address, route.prefix);
        }
        for (String app : (Iterable<String>) disallowed) {
            builder.addDisallowedApplication(app);
        }
        for (Number family : (Iterable<Number>) families) {
            builder.allowFamily(family.intValue());
        }
        // VpnService.Builder.establish returns null when the app is not prepared or its permission
        // was revoked.
        return builder.establish();
    }

    /**
     * Ends the service after an error that leaves nothing to retry. The error state stays
     * published for the main screen; the service and its notification go.
     */
    public final void stopAfterError(int startId) {
        stopTunnel(startId);
    }

    public final void stopTunnel(int startId) {
        // The startId is passed to the service unchanged.
        this.service.stopTunnel(startId);
    }
}

package com.cartunnel.client;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.net.InetAddress;
import java.net.UnknownHostException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Use with @Config(shadows = ShadowVpnServiceBuilder.class).
 *
 * <p>VpnService.Builder.addAddress(String, int) and addRoute(String, int) call
 * InetAddress.parseNumericAddress, which Android's libcore has and the JDK lacks: under
 * Robolectric they throw NoSuchMethodError. They are routed to the InetAddress overloads here.
 *
 * <p>establish() normally reaches Robolectric's fake VPN manager service, which answers null;
 * a test can hand out a descriptor of its own with {@link #setEstablishResult}.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static ParcelFileDescriptor establishResult;

    @RealObject private VpnService.Builder realBuilder;

    public static void setEstablishResult(ParcelFileDescriptor pfd) {
        establishResult = pfd;
    }

    @Resetter
    public static void reset() {
        establishResult = null;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return realBuilder.addAddress(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return realBuilder.addRoute(numeric(address), prefixLength);
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        if (establishResult != null) {
            return establishResult;
        }
        return reflector(BuilderReflector.class, realBuilder).establish(); // the real method
    }

    @ForType(VpnService.Builder.class)
    interface BuilderReflector {
        @Direct
        ParcelFileDescriptor establish();
    }

    private static InetAddress numeric(String address) {
        try {
            return InetAddress.getByName(address); // a literal address: no lookup
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Bad address: " + address, e);
        }
    }
}

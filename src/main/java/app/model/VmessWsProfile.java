/*
 * Immutable value describing one VMess-over-WebSocket profile: an id, a display name, a server
 * address and port, a uuid, and the WebSocket host and path. Equality compares all seven fields.
 * The hash and the string form also carry a fixed schema version of 2, which equality does not
 * compare.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class VmessWsProfile {
    public final String id;
    public final String name;
    public final String server;
    public final int port;
    public final String uuid;
    public final String wsHost;
    public final String wsPath;

    public VmessWsProfile(String id, String name, String server, int port, String uuid, String wsHost, String wsPath) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(server, "server");
        Intrinsics.checkNotNullParameter(wsHost, "wsHost");
        Intrinsics.checkNotNullParameter(wsPath, "wsPath");
        this.id = id;
        this.name = name;
        this.server = server;
        this.port = port;
        this.uuid = uuid;
        this.wsHost = wsHost;
        this.wsPath = wsPath;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof VmessWsProfile)) {
                return false;
            }
            VmessWsProfile otherProfile = (VmessWsProfile) other;
            // The port is compared by value and the string fields by content, so two separately
            // built profiles with the same values are equal.
            if (!Intrinsics.areEqual(this.id, otherProfile.id) || !Intrinsics.areEqual(this.name, otherProfile.name) || !Intrinsics.areEqual(this.server, otherProfile.server) || this.port != otherProfile.port || !this.uuid.equals(otherProfile.uuid) || !Intrinsics.areEqual(this.wsHost, otherProfile.wsHost) || !this.wsPath.equals(otherProfile.wsPath)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds the fields in the usual 31-multiplier order, starting from the constant 2, so two
     * profiles that are equal under equals get the same hash.
     */
    @Override // java.lang.Object
    public final int hashCode() {
        // the schema version 2 is the first hashed component
        return this.wsPath.hashCode() + (this.wsHost.hashCode() + (this.uuid.hashCode() + (Integer.hashCode(this.port) + (this.server.hashCode() + (this.name.hashCode() + (this.id.hashCode() + Integer.hashCode(2) * 31) * 31) * 31) * 31) * 31) * 31) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The schema version is written as a literal here; it is not a field of the object.
        return "VmessWsProfile(schemaVersion=2, id=" + this.id + ", name=" + this.name + ", server=" + this.server + ", port=" + this.port + ", uuid=" + this.uuid + ", wsHost=" + this.wsHost + ", wsPath=" + this.wsPath + ")";
    }
}

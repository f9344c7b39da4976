package app.profile;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality takes both action and generation into account, so a token reissued by the same
 * TokenIssuer, with a higher generation, never equals an earlier one.
 */
public final class ActionToken {
    public final String action;
    public final long generation;

    public ActionToken(long j, String str) {
        this.action = str;
        this.generation = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionToken)) {
            return false;
        }
        ActionToken actionToken = (ActionToken) obj;
        return Intrinsics.areEqual(this.action, actionToken.action) && this.generation == actionToken.generation;
    }

    public final int hashCode() {
        // Example: action hash h with generation 5 gives h * 31 + 5.
        return Long.hashCode(this.generation) + (this.action.hashCode() * 31);
    }

    public final String toString() {
        return "Token(action=" + this.action + ", generation=" + this.generation + ")";
    }
}

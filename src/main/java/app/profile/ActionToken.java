/*
 * Names one issued action by its action string and a generation number. Two tokens are equal only
 * when both parts match, which lets TokenIssuer.release tell the current token for an action from
 * an older one.
 */
package app.profile;

import kotlin.jvm.internal.Intrinsics;

public final class ActionToken {
    public final String action;
    public final long generation;

    public ActionToken(long generation, String action) {
        this.action = action;
        this.generation = generation;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionToken)) {
            return false;
        }
        ActionToken token = (ActionToken) other;
        return Intrinsics.areEqual(this.action, token.action) && this.generation == token.generation;
    }

    public final int hashCode() {
        return Long.hashCode(this.generation) + (this.action.hashCode() * 31);
    }

    public final String toString() {
        return "Token(action=" + this.action + ", generation=" + this.generation + ")";
    }
}

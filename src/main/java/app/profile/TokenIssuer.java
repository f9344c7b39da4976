package app.profile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

import app.model.TimeProvider;

public final class TokenIssuer {
    public final Function0 clock = new TimeProvider(1);
    public final LinkedHashMap inFlight = new LinkedHashMap();
    public final LinkedHashMap lastIssuedAt = new LinkedHashMap();
    public long generation;

    // no token while one for the same action is outstanding or within 700 ms of the last one
    public final synchronized ActionToken issue(String str) {
        long now = ((Number) this.clock.invoke()).longValue();
        if (this.inFlight.containsKey(str)) {
            return null;
        }
        Long l = (Long) this.lastIssuedAt.get(str);
        if (l != null && now - l.longValue() < 700) {
            return null;
        }
        // One counter serves all actions, so generations start at 1 and rise across actions.
        long j = this.generation + 1;
        this.generation = j;
        ActionToken actionToken = new ActionToken(j, str);
        this.inFlight.put(str, actionToken);
        // Releasing the token does not clear this time, so the 700 ms gap still applies: a token
        // issued at 1000 means refusal until 1700.
        this.lastIssuedAt.put(str, Long.valueOf(now));
        return actionToken;
    }

    public final synchronized void release(ActionToken actionToken) {
        Intrinsics.checkNotNullParameter(actionToken, "token");
        // Only the current token for its action releases it; a stale or repeated release is
        // ignored.
        if (Intrinsics.areEqual(this.inFlight.get(actionToken.action), actionToken)) {
            this.inFlight.remove(actionToken.action);
        }
    }
}

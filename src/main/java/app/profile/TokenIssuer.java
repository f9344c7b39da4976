/*
 * Rate-limits user actions by name. issue hands out a token unless the same action already has one
 * outstanding or was issued less than 700 ms ago, and release frees the action when its work ends.
 * Both methods are synchronized, so each check-and-update on the two maps and the generation
 * counter happens as one step.
 */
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
    public final synchronized ActionToken issue(String action) {
        long now = ((Number) this.clock.invoke()).longValue();
        if (this.inFlight.containsKey(action)) {
            return null;
        }
        Long lastIssued = (Long) this.lastIssuedAt.get(action);
        // For example, an action issued at 1000 and released at 1200 gets null for a request at
        // 1500 (500 < 700), and a new token for a request at 1700.
        if (lastIssued != null && now - lastIssued.longValue() < 700) {
            return null;
        }
        // The generation rises by one for each token across all actions, so repeated issues of the
        // same action yield tokens that differ.
        long nextGeneration = this.generation + 1;
        this.generation = nextGeneration;
        ActionToken token = new ActionToken(nextGeneration, action);
        this.inFlight.put(action, token);
        this.lastIssuedAt.put(action, Long.valueOf(now));
        return token;
    }

    public final synchronized void release(ActionToken token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // Only the token currently recorded for its action clears the entry; releasing an older
        // token for the same action leaves the newer one in place.
        if (Intrinsics.areEqual(this.inFlight.get(token.action), token)) {
            this.inFlight.remove(token.action);
        }
    }
}

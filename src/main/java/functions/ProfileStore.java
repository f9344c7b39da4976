package functions;

/**
 * A block run with a receiver and the scope that completes with its result. It may return the
 * coroutine suspension marker.
 */
public interface ProfileStore {
    Object invoke(Object receiver, Object scope) throws Throwable;
}

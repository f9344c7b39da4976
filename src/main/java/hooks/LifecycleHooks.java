/*
 * A pair of callbacks without arguments or results, for start and for stop.
 */
package hooks;

public interface LifecycleHooks {
    void onStart();

    void onStop();
}

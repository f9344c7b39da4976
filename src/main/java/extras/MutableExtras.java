package extras;

/**
 * Starts as a copy of the initial extras; later puts do not reach the initial map.
 */
public final class MutableExtras extends Extras {
    public MutableExtras(Extras initial) {
        this.map.putAll(initial.map);
    }
}

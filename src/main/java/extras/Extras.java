package extras;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * View model creation extras, keyed by CreationExtras.Key.
 */
public abstract class Extras {
    public final Map<CreationExtras.Key<?>, Object> map = new LinkedHashMap<>();
}

/*
 * Wraps an extras Bundle and reads its "controlCategories" string list lazily. The list is cached,
 * so emptiness, equality and hashing depend only on the categories.
 */
package mediarouter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RouteSelector {
    /**
     * With null categories and an empty Bundle, the first ensureCategories call resolves to an
     * empty list.
     */
    public static final RouteSelector EMPTY = new RouteSelector(null, new Bundle());

    public final Bundle extras;
    public List controlCategories;

    public RouteSelector(ArrayList controlCategories, Bundle extras) {
        this.extras = extras;
        this.controlCategories = controlCategories;
    }

    public final void ensureCategories() {
        if (controlCategories == null) {
            controlCategories = extras.getStringArrayList("controlCategories");
            // The field is read from extras only while it is null, and a null or empty stored list
            // becomes an immutable empty list.
            if (controlCategories == null || controlCategories.isEmpty()) {
                controlCategories = Collections.emptyList();
            }
        }
    }

    public final ArrayList getControlCategories() {
        ensureCategories();
        // Returns a copy, so callers cannot change the cached list.
        return new ArrayList(controlCategories);
    }

    public final boolean isEmpty() {
        ensureCategories();
        return controlCategories.isEmpty();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof RouteSelector) {
            RouteSelector other = (RouteSelector) o;
            // Extras are ignored, so two selectors with equal category lists are equal whatever
            // else their bundles hold.
            ensureCategories();
            other.ensureCategories();
            return controlCategories.equals(other.controlCategories);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        ensureCategories();
        return controlCategories.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append("MediaRouteSelector{ ")
                .append("controlCategories=").append(Arrays.toString(getControlCategories().toArray()))
                .append(" }");
        return result.toString();
    }
}

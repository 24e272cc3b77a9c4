/*
 * Holds the route descriptors a provider publishes and its dynamic-group flag. fromBundle rebuilds
 * it from a Bundle, and isValid checks it entry by entry.
 */
package mediarouter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RouteProviderDescriptor {
    public List routes;
    public boolean supportsDynamicGroupRoute;

    public RouteProviderDescriptor(List routes, boolean supportsDynamicGroupRoute) {
        // A null list becomes an empty one, so isValid and toString never see null.
        this.routes = routes == null ? Collections.emptyList() : routes;
        this.supportsDynamicGroupRoute = supportsDynamicGroupRoute;
    }

    public static RouteProviderDescriptor fromBundle(Bundle rpdBundle) {
        if (rpdBundle == null) {
            return null;
        }

        ArrayList routeDescriptors = null;

        ArrayList<Bundle> list = rpdBundle.getParcelableArrayList("routes");
        // A missing or empty "routes" list yields null, which the constructor turns into an empty
        // list, while a null Bundle inside the list is kept as a null route.
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            routeDescriptors = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                Bundle bundle = list.get(i);
                routeDescriptors.add(bundle != null ? new RouteDescriptor(bundle) : null);
            }
        }

        boolean supportsDynamicGroupRoute =
                rpdBundle.getBoolean(
                        "supportsDynamicGroupRoute",
                        false);

        return new RouteProviderDescriptor(routeDescriptors, supportsDynamicGroupRoute);
    }

    public final boolean isValid() {
        // Any null or invalid route makes the whole descriptor invalid, and an empty list is
        // valid.
        for (int i = 0, size = routes.size(); i < size; i++) {
            final RouteDescriptor route = (RouteDescriptor) routes.get(i);
            if (route == null || !route.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append("MediaRouteProviderDescriptor{ ")
                .append("routes=").append(Arrays.toString(routes.toArray()))
                .append(", isValid=").append(isValid())
                .append(" }");
        return result.toString();
    }
}

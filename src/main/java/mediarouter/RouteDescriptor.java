package mediarouter;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * One route a provider publishes, as read from its Bundle: valid when it has an id and a name.
 */
public final class RouteDescriptor {
    public final Bundle bundle;

    public RouteDescriptor(Bundle bundle) {
        this.bundle = bundle;
    }

    public final String getId() {
        return bundle.getString("id");
    }

    public final String getName() {
        return bundle.getString("name");
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(getId()) && !TextUtils.isEmpty(getName());
    }

    @Override
    public final String toString() {
        return "MediaRouteDescriptor{ id=" + getId() + ", name=" + getName() + ", isValid=" + isValid() + " }";
    }
}

/*
 * Controls one route of a remote provider, recording selection and volume changes while no
 * connection is attached and replaying them on attach. attach takes a controller id from the
 * connection, sends request 3 with the route and group ids, then resends selection and buffered
 * volume. detach sends request 4 and resets id to 0. dispose removes this controller from the
 * provider, detaches and updates the provider's binding.
 */
package mediarouter;

import android.os.Bundle;

public final class ProviderRoute extends RouteBase implements RouteController {
    public final RouteProvider provider;
    public final String routeId;
    public final String routeGroupId;

    public RouteConnection connection;
    public int id;
    public boolean selected;
    public int volume;
    /**
     * -1 means no absolute volume is waiting, and volume holds the sum of deltas received while
     * detached.
     */
    public int pendingVolume = -1;

    public ProviderRoute(RouteProvider provider, String routeId, String routeGroupId) {
        this.provider = provider;
        this.routeId = routeId;
        this.routeGroupId = routeGroupId;
    }

    @Override
    public final void dispose() {
        provider.controllers.remove(this);
        detach();
        provider.updateBinding();
    }

    @Override
    public final void attach(RouteConnection connection) {
        this.connection = connection;

        int seq = connection.nextControllerId++;
        Bundle data = new Bundle();
        data.putString("routeId", routeId);
        data.putString("routeGroupId", routeGroupId);

        connection.sendRequest(3, connection.nextRequestId++,
                seq, null, data);

        this.id = seq;

        // Update route state on remote side
        if (selected) {
            connection.selectRoute(id);

            // Buffered values are replayed only when selected, with the absolute volume first and
            // the delta after it. For example, setVolume(5) then updateVolume(2) while detached
            // replays as set 5 and then update 2. An unselected route keeps them for a later
            // attach.
            if (pendingVolume >= 0) {
                connection.setVolume(id, pendingVolume);
                pendingVolume = -1;
            }
            if (volume != 0) {
                connection.updateVolume(id, volume);
                volume = 0;
            }
        }
    }

    @Override
    public final void detach() {
        RouteConnection connection = this.connection;
        if (connection != null) {
            connection.sendRequest(4, connection.nextRequestId++, id, null, null);
            this.connection = null;
            id = 0;
        }
    }

    @Override
    public final void unselectWithReason(int reason) {
        // selected is cleared even without a connection, so a later attach does not reselect the
        // route.
        selected = false;
        RouteConnection connection = this.connection;
        if (connection != null) {
            int id = this.id;
            Bundle data = new Bundle();
            data.putInt("unselectReason", reason);

            connection.sendRequest(6, connection.nextRequestId++, id, null, data);
        }
    }

    @Override
    public final void unselect() {
        unselectWithReason(0);
    }

    @Override
    public final void select() {
        selected = true;
        RouteConnection connection = this.connection;
        if (connection != null) {
            connection.selectRoute(id);
        }
    }

    @Override
    public final void updateVolume(int delta) {
        RouteConnection connection = this.connection;
        if (connection != null) {
            connection.updateVolume(id, delta);
        } else {
            volume += delta;
        }
    }

    @Override
    public final void setVolume(int volume) {
        RouteConnection connection = this.connection;
        if (connection != null) {
            connection.setVolume(id, volume);
        } else {
            pendingVolume = volume;
            // An absolute volume discards any deltas gathered before it.
            this.volume = 0;
        }
    }

    @Override
    public final int getId() {
        return id;
    }
}

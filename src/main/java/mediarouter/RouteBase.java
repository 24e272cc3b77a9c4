package mediarouter;

/**
 * What the router asks of a route's controller: select it, unselect it (with a reason), change its volume, and
 * let it go.
 */
public abstract class RouteBase {
    public abstract void dispose();

    public abstract void select();

    public abstract void unselect();

    public abstract void unselectWithReason(int reason);

    public abstract void setVolume(int volume);

    public abstract void updateVolume(int delta);
}

package mediarouter;

/**
 * A route controller that lives on a provider connection: attached when the connection comes, detached when it
 * goes; its id is the one the connection gave it.
 */
public interface RouteController {
    void attach(RouteConnection connection);

    void detach();

    int getId();
}

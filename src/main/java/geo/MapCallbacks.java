package geo;

/**
 * Whoever a map provider reports its map's events to (the offices screen).
 */
public interface MapCallbacks {
}

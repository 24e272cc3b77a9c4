package app.inject;

import java.util.List;

/**
 * The two lists a session needs before its documents can be shown (both non-empty).
 */
public final class SessionData {
    public List primaryItems;
    public List secondaryItems;
}

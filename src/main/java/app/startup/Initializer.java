package app.startup;

import android.content.Context;

import java.util.List;

/**
 * Creates one component at start-up; AppInitializer creates the components listed by
 * dependencies first.
 */
public interface Initializer {
    Object create(Context context);

    List dependencies();
}

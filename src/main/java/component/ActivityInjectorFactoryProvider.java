package component;

import app.binding.FormBinding;
import app.inject.ActivityInjectorFactory;
import lazy.LazyProvider;

/**
 * Provides the injector factory of one screen of the graph: the id is the screen's branch in
 * ActivityInjectorFactory.create.
 */
public final class ActivityInjectorFactoryProvider implements LazyProvider {

    public final FormBinding graph;
    public final int id;

    public ActivityInjectorFactoryProvider(FormBinding graph, int id) {
        this.graph = graph;
        this.id = id;
    }

    @Override
    public Object get() {
        return new ActivityInjectorFactory(graph, id);
    }
}

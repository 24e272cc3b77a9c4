// Stand-in for Firebase components (com.google.firebase.components.ComponentContainer): what a component
// factory reads its dependencies from. The members carry the shrinker's names the merged factories call:
// a = get(Class), c = get(Qualified), d = setOf(Qualified), f = getProvider(Class).
package com.google.firebase.components;

import java.util.Set;

import v8.Qualified;

public interface ComponentContainer {
    Object a(Class type);

    Object c(Qualified type);

    Set d(Qualified type);

    Object f(Class type);
}

// Stand-in for Firebase (com.google.firebase.datatransport.TransportRegistrar): the registrar's factory of the transport factory (a is the
// shrinker's name). The stand-ins have no component runtime, so nothing builds it.
package com.google.firebase.datatransport;

import com.google.firebase.components.ComponentContainer;

public class TransportRegistrar {
    public static Object a(ComponentContainer container) {
        throw new UnsupportedOperationException("no Firebase component runtime in the stand-in");
    }
}

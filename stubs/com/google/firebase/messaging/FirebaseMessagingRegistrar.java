// Stand-in for Firebase (com.google.firebase.messaging.FirebaseMessagingRegistrar): the registrar's factory of the messaging component (a is the
// shrinker's name). The stand-ins have no component runtime, so nothing builds it.
package com.google.firebase.messaging;

import com.google.firebase.components.ComponentContainer;

public class FirebaseMessagingRegistrar {
    public static Object a(ComponentContainer container) {
        throw new UnsupportedOperationException("no Firebase component runtime in the stand-in");
    }
}

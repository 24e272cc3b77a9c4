// Stand-in for Firebase (com.google.firebase.installations.FirebaseInstallationsRegistrar): the registrar's factory of the installations service (a is the
// shrinker's name). The stand-ins have no component runtime, so nothing builds it.
package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

public class FirebaseInstallationsRegistrar {
    public static Object a(ComponentContainer container) {
        throw new UnsupportedOperationException("no Firebase component runtime in the stand-in");
    }
}

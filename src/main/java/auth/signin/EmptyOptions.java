/*
 * An options value with no settings, used as one shared instance through INSTANCE. Equality is
 * decided by type: the same object, or any other EmptyOptions object whose five CameraOpener.equal
 * checks on null pairs all pass. hashCode hashes a fixed nine-entry array, so every instance gets
 * the same hash and equal instances stay hash-equal.
 */
package auth.signin;

import java.util.Arrays;

import api.ApiOptions;

import app.camera.CameraOpener;

public final class EmptyOptions implements ApiOptions {
    public static final EmptyOptions INSTANCE = new EmptyOptions();

    @Override
    public final boolean equals(Object other) {
        if (other == this)
            return true;
        // Objects of any other type, and null, fail this instanceof test and compare unequal.
        if (!(other instanceof EmptyOptions))
            return false;
        return CameraOpener.equal(null, null)
                && CameraOpener.equal(null, null)
                && CameraOpener.equal(null, null)
                && CameraOpener.equal(null, null)
                && CameraOpener.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]
                {
                        false,
                        false,
                        null,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null
                });
    }
}

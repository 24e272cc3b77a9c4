package shell;

import java.io.File;

import rootcheck.RootConstants;

/**
 * Whether a binary (su, busybox) is present in one of the directories it is installed to on a
 * rooted device.
 */
public final class BinaryCheck {

    private BinaryCheck() {
    }

    public static boolean exists(String name) {
        for (String path : RootConstants.suPaths) {
            if (new File(path, name).exists()) {
                return true;
            }
        }
        return false;
    }
}

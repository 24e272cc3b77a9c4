package hosts;

import android.os.Bundle;

/**
 * A screen that opens a dictionary pick for its form and hands the chosen item back to the form.
 */
public interface ActivityHost {

    void launchResult(Bundle args);
}

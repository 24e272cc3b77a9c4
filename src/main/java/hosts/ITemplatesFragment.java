package hosts;

import android.os.Bundle;

/**
 * A templates screen tagged on its view, told the outcome of its data request.
 */
public interface ITemplatesFragment {
    void onDataLoaded(Bundle args);

    void onDataFailed(String message);
}

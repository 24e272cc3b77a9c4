package account.details;

import android.widget.TextView;

/**
 * A list that shows the given text view while it has nothing to show.
 */
public interface EmptyViewAware {

    void attachView(TextView emptyView);
}

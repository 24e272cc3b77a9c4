package hosts;

import app.elbetor.ElbeTorPresenter;

/**
 * A host whose running confirmation flow is told the outcome of a general task: onSuccess with
 * the task's arguments, or onError with them and their "Errors".
 */
public interface ResultHost {
    Callbacks getCallbacks();

    final class Callbacks {
        public ElbeTorPresenter listener;
    }
}

package hosts;

import contracts.FormDataCallback;

/**
 * A form activity whose form needs dictionaries loaded in the background; the load task reports
 * to the listener it gives.
 */
public interface ConversionHost {
    FormDataCallback getListener();
}

package callbacks;

import android.os.Bundle;

/**
 * Told about an item picked or edited on another screen, to add it to the form or change it.
 */
public interface ChangeItemListener {

    void onChangeItem(Bundle data);
}

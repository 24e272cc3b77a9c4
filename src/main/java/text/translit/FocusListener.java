/*
 * Exposes View.OnFocusChangeListener under this package, adding no methods.
 */
package text.translit;

import android.view.View;

public interface FocusListener extends View.OnFocusChangeListener {}

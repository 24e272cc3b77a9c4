/*
 * Contract for a view piece that is bound to a listener, drawn into a View that may be null, and
 * refreshed, with the caption and text view hooks doing nothing by default.
 */
package app.screens2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import content.MultiListener;

public interface ViewContract {
    default void setCaption(String caption) {}

    default void attachView(@NonNull TextView textView) {}

    void bind(@NonNull MultiListener listener);

    @Nullable
    View draw();

    void refresh();
}

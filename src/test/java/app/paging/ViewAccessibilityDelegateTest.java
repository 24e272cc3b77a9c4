package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The accessibility actions of the views that share ViewAccessibilityDelegate. */
@RunWith(RobolectricTestRunner.class)
public class ViewAccessibilityDelegateTest {

    @Test
    public void dismissOnAPanelSetsItsStateTo3() {
        BottomSheetBehavior<View> panel = new BottomSheetBehavior<>();
        View view = new View(RuntimeEnvironment.getApplication());
        assertTrue(new ViewAccessibilityDelegate(5, panel).performAccessibilityAction(view, 1048576, null));
        assertEquals(3, panel.getState());
    }
}

package app.offices;

import com.valritix.mbcphone.screen.model.docs.bank.Point;

import java.util.ArrayList;

/**
 * The offices and ATMs screen as its loader (OfficesLoader.listener) sees it; OfficesFragment is the one view.
 */
public interface ToggleGroupField {
    /** Opens the details of an office or ATM. */
    void showPointDetails(Point item);

    /** Takes the offices and ATMs the loader brought. */
    void showPoints(ArrayList offices, ArrayList atms);
}

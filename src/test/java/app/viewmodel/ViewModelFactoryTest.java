package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

/**
 * The factory makes a view model only for a class it has an entry for, through a ViewModelProvider
 * as the app's screens ask for one.
 */
public class ViewModelFactoryTest {

    private static final class Other extends ViewModel {
    }

    @Test
    public void providerGetsTheViewModelOfAnEntry() {
        ViewModelFactory factory = new ViewModelFactory(new InitializerEntry(ViewModel.class));
        ViewModelStore store = new ViewModelStore();
        ViewModel first = new ViewModelProvider(store, factory).get(ViewModel.class);
        assertNotNull(first);
        // The store keeps it: asking again gives the same one.
        assertEquals(first, new ViewModelProvider(store, factory).get(ViewModel.class));
    }

    @Test
    public void classWithoutEntryIsRefused() {
        ViewModelFactory factory = new ViewModelFactory(new InitializerEntry(ViewModel.class));
        try {
            factory.n(Other.class, new MutableCreationExtras());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("No initializer set for given class " + Other.class.getName(), e.getMessage());
        }
    }
}

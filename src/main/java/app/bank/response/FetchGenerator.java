package app.bank.response;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * The state of one data load that a PickerFactory (first: the load data, second: this) reports
 * on: the settings in a, the callback in b, data waiting for the cache in e, the load that is
 * current in f and the key it was attempted under in g.
 */
public final class FetchGenerator {
    public FetchSettings a;
    public FetchCallback b;
    public Object e;
    public ModelLoader.LoadData f;
    public Key g;
}

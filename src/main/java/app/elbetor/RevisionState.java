/*
 * Holds a revision string and a dirty flag for c1_2. a() sets the flag, b stores the revision, and
 * c() reports the flag.
 */
package app.elbetor;

import ru.webim.android.sdk.impl.c1_2;

public final class RevisionState implements c1_2 {
    public String revision;
    public boolean dirty;

    public RevisionState(int mode) {
    }

    @Override
    public final void a() {
        dirty = true;
    }
    @Override
    public final void b(String revision) {
        this.revision = revision;
    }
    @Override
    public final boolean c() {
        return dirty;
    }
    @Override
    public final String getRevision() {
        return revision;
    }
}

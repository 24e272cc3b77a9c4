package app.session;

import ru.webim.android.sdk.impl.k1_2;

/**
 * The destroyed flag of a chat session, as its destroy listener: the session's access checks
 * (app.holder.TypedHolder.checkAccess) refuse every action once d() has marked it destroyed.
 */
public class SessionState implements k1_2 {
    public boolean destroyed;

    @Override
    public void c() {
    }

    @Override
    public void d() {
        destroyed = true;
    }
}

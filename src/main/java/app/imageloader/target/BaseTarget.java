/*
 * Base for image targets whose onDestroy lifecycle hook does nothing.
 */
package app.imageloader.target;

public abstract class BaseTarget implements Target {
    @Override // app.imageloader.target.Target
    public final void onDestroy() {
    }
}

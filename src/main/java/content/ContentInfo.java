/*
 * Describes a piece of committed input content: its content and link URIs, its description, the
 * underlying platform object, and a permission request.
 */
package content;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
    Object getInfo();

    Uri getContentUri();

    ClipDescription getDescription();

    void requestPermission();

    Uri getLinkUri();
}

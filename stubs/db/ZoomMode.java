// Stand-in for TouchImageView's zoom state (com.ortiz.touchview, a zoomable image view; no registry here serves it),
// under the package name the app's code imports it from.
package db;

/** The zoom state of a TouchImageView; NONE while the view is idle. */
public enum ZoomMode {
    NONE
}

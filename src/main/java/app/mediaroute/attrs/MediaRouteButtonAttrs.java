/*
 * Holds the styleable attribute ids for a media route button and each attribute's index into that
 * array, from 0 for minWidth to 4 for the tint.
 */
package app.mediaroute.attrs;

public abstract class MediaRouteButtonAttrs
{
   public static int[] MediaRouteButton = new int[] { 0x0101013f, 0x01010140, 0x7f0401cf, 0x7f0401d0, 0x7f04030b };
   public static int MediaRouteButton_android_minWidth = 0;
   public static int MediaRouteButton_android_minHeight = 1;
   public static int MediaRouteButton_externalRouteEnabledDrawable = 2;
   public static int MediaRouteButton_externalRouteEnabledDrawableStatic = 3;
   public static int MediaRouteButton_mediaRouteButtonTint = 4;
}

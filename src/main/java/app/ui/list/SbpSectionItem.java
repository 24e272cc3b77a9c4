package app.ui.list;

/**
 * One section tile of the Faster Payments screen: its id, title, icon and subtitle. The icon is
 * the theme's drawable under iconRes (a theme key), or iconTint when the theme has none. A literal
 * subtitle wins over subtitleRes.
 */
public final class SbpSectionItem {
    public final int sectionId;
    public final int titleRes;
    public final int iconRes;
    public final int iconTint;
    public final int subtitleRes;
    public final String subtitle;

    public SbpSectionItem(int sectionId, int titleRes, int iconRes, int iconTint, int subtitleRes) {
        this(null, sectionId, titleRes, iconRes, iconTint, subtitleRes);
    }

    public SbpSectionItem(String subtitle, int sectionId, int titleRes, int iconRes, int iconTint,
                          int subtitleRes) {
        this.subtitle = subtitle;
        this.sectionId = sectionId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.iconTint = iconTint;
        this.subtitleRes = subtitleRes;
    }
}

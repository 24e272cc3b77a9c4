package app.bottommenu;

/**
 * The screen that hosts the bottom menu settings; the settings binding keeps it as its host and
 * closes it when the order is saved or dropped.
 */
public interface ActivityHolder {
}

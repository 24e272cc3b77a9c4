package android.support.v4.media.session;

/**
 * A local table read from the app's table assets: its name, the column definitions of its CREATE
 * statement and the rows to seed it with. kind tells the holders of this shape apart.
 */
public final class Table {
    public final int kind;
    public Object name;
    public Object columns;
    public Object rows;

    public Table(int kind, Object name) {
        this.kind = kind;
        this.name = name;
    }
}

package app.viewmodel;

/**
 * Creation extras that hold no values.
 */
public final class EmptyCreationExtras extends CreationExtras {
    public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();
}

package content;

/**
 * Marks a view that shows one kind of content of a screen.
 */
public interface ContentType {
}

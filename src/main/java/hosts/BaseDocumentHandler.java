package hosts;

/**
 * Marks the screens and controllers that host a document flow, so a task or a child screen can hold
 * its host under this type and cast it to the concrete host it serves.
 */
public interface BaseDocumentHandler {
}

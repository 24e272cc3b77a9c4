package hosts;

/**
 * Marks a form activity that edits a document with attachments.
 */
public interface DocumentFormHost {
}

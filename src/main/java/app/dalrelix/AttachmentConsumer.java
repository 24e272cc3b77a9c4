/*
 * Receives one uploaded attachment's name, saved path, size in kilobytes and temporary id.
 */
package app.dalrelix;

public interface AttachmentConsumer {
    void consumeAttachment(String name, String savePath, double sizeInKb, String tempId);
}

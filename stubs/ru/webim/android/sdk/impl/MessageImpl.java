// Stand-in for the chat SDK's message implementation (ru.webim.android.sdk.impl, not served here):
// an immutable message of the local stream; a change of state is a new MessageImpl with the same client id.
package ru.webim.android.sdk.impl;

import ru.webim.android.sdk.Message;
import ru.webim.android.sdk.Operator;

public final class MessageImpl implements Message {
    private final Id clientSideId;
    private final String serverSideId;
    private final Operator.Id operatorId;
    private final String senderAvatarUrl;
    private final String senderName;
    private final Type type;
    private final long time;
    private final String text;
    private final SendStatus sendStatus;
    private final Attachment attachment;
    private final boolean readByOperator;

    public MessageImpl(Id clientSideId, String serverSideId, Operator.Id operatorId, String senderAvatarUrl, String senderName,
                       Type type, long time, String text, SendStatus sendStatus, Attachment attachment, boolean readByOperator) {
        this.clientSideId = clientSideId;
        this.serverSideId = serverSideId;
        this.operatorId = operatorId;
        this.senderAvatarUrl = senderAvatarUrl;
        this.senderName = senderName;
        this.type = type;
        this.time = time;
        this.text = text;
        this.sendStatus = sendStatus;
        this.attachment = attachment;
        this.readByOperator = readByOperator;
    }

    /** The same message with another send status and read mark. */
    public MessageImpl with(SendStatus status, String serverId, boolean read) {
        return new MessageImpl(clientSideId, serverId, operatorId, senderAvatarUrl, senderName, type, time, text, status, attachment, read);
    }

    @Override
    public Id getClientSideId() {
        return clientSideId;
    }

    public String getServerSideId() {
        return serverSideId;
    }

    @Override
    public Operator.Id getOperatorId() {
        return operatorId;
    }

    @Override
    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public SendStatus getSendStatus() {
        return sendStatus;
    }

    @Override
    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public boolean isReadByOperator() {
        return readByOperator;
    }

    public static final class StringId implements Id {
        private final String id;

        public StringId(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StringId && ((StringId) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static final class FileInfoImpl implements Attachment, FileInfo, ImageInfo {
        private final String contentType;
        private final String fileName;
        private final long size;
        private final String url;
        private final int width;
        private final int height;

        public FileInfoImpl(String contentType, String fileName, long size, String url, int width, int height) {
            this.contentType = contentType;
            this.fileName = fileName;
            this.size = size;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        @Override
        public FileInfo getFileInfo() {
            return this;
        }

        public String getContentType() {
            return contentType;
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        /** Image info only for a picture whose size could be read. */
        @Override
        public ImageInfo getImageInfo() {
            return width > 0 && height > 0 ? this : null;
        }

        public long getSize() {
            return size;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getThumbUrl() {
            return url;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }
    }
}

// Stand-in for the chat SDK's ru.webim.android.sdk.Message (not served here).
package ru.webim.android.sdk;

public interface Message {

    enum Type { ACTION_REQUEST, CONTACT_REQUEST, FILE_FROM_OPERATOR, FILE_FROM_VISITOR, INFO, KEYBOARD, KEYBOARD_RESPONSE, OPERATOR, OPERATOR_BUSY, STICKER, VISITOR }

    enum SendStatus { SENDING, SENT }

    Id getClientSideId();

    Operator.Id getOperatorId();

    String getSenderAvatarUrl();

    String getSenderName();

    Type getType();

    long getTime();

    String getText();

    SendStatus getSendStatus();

    Attachment getAttachment();

    boolean isReadByOperator();

    interface Id {
    }

    interface Attachment {
        FileInfo getFileInfo();
    }

    interface FileInfo {
        String getFileName();

        ImageInfo getImageInfo();

        String getUrl();
    }

    interface ImageInfo {
        String getThumbUrl();

        int getHeight();

        int getWidth();
    }
}

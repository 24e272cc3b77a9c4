/*
 * Holds lookup tables that turn enum ordinals into small case numbers for switch statements over
 * the chat SDK's message type and the adapter's own view type. Each table is sized by its enum's
 * value count, and the listed constants get numbers from 1 upward in listing order. Any constant
 * not listed keeps 0, which matches no case. For example, Message.Type.OPERATOR maps to 2 and
 * MessageViewType.KEYBOARD to 7.
 */
package app.chat.adapter;

import ru.webim.android.sdk.Message;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$ru$webim$android$sdk$Message$Type = new int[Message.Type.values().length];
    public static final int[] $SwitchMap$app$chat$adapter$MessageViewType;

    static {
        // Each assignment sits in its own try, so a constant absent from the enum at run time
        // leaves only its slot at 0 instead of failing the class's static initialization.
        try {
            $SwitchMap$ru$webim$android$sdk$Message$Type[Message.Type.CONTACT_REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ru$webim$android$sdk$Message$Type[Message.Type.OPERATOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ru$webim$android$sdk$Message$Type[Message.Type.VISITOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ru$webim$android$sdk$Message$Type[Message.Type.OPERATOR_BUSY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ru$webim$android$sdk$Message$Type[Message.Type.FILE_FROM_VISITOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ru$webim$android$sdk$Message$Type[Message.Type.FILE_FROM_OPERATOR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$adapter$MessageViewType = new int[MessageViewType.values().length];
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.OPERATOR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.FILE_FROM_OPERATOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.VISITOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.FILE_FROM_VISITOR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.INFO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.INFO_OPERATOR_BUSY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.KEYBOARD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$chat$adapter$MessageViewType[MessageViewType.KEYBOARD_RESPONSE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Maps numeric result codes to an HTTP status and offers a reverse lookup from number to constant.
 * Most constants use the one-argument constructor and so report 400. A few pass an explicit
 * status.
 */
package app.keys;

public enum ResultCode {
    /**
     * The only success entry: value 0 with status 200.
     */
    NORMAL(0,200),
    JAVA_INTERNAL_ERROR(100),
    SYSTEM_PROPERTY_ERROR(200),
    SYSTEM_ID_IS_NULL(201),
    SYSTEM_ID_IS_WRONG(202),
    SYSTEM_NOT_FOUND(203),
    SYSTEM_IS_DELETED(204),
    SYSTEM_NAME_IS_NULL(205),
    USER_ID_IS_NULL(206),
    USER_ID_PREF_IS_NULL(207),
    USER_NOT_FOUND(208),
    USER_IS_DELETED(209),
    DS_VERIFY_ERROR(210),
    DS_STRUCT_ERROR(211),
    STORE_TYPE_IS_WRONG(212),
    KEY_CONTAINER_ALIAS_IS_NULL(213),
    KEY_CONTAINER_NOT_EXISTS(214),
    TRANSACTION_DATA_UID_ERROR(215),
    TRANSACTION_DATA_ERROR(216),
    TRANSACTION_DATA_IS_NULL(217),
    REPORT_TPL_IS_NULL(218),
    REQUEST_ERROR (219),
    SYSTEM_ID_NOT_UNIQUE(220),
    REQUEST_SIGNATURE_NOT_VALID(221),
    SYSTEM_NOT_VALID(222),
    TRANSACTION_IS_NULL(231),
    TRANSACTION_CHECKED(232),
    ERROR_PARSE_REGISTER_SYSTEM_INFO(233),
    INCORRECT_USER_TYPE(234),
    COLLECTION_IS_EMPTY(235),
    NO_RESULT(236),
    PIN_IS_EMPTY(237),
    FPRINT_IS_EMPTY(238),
    OTP_IS_NOT_VALID(239),
    VALID_DATE_EXPIRED(240),
    SYSTEM_TYPE_IS_WRONG(241),
    SPART_LENGTH_IS_WRONG(242),
    DATA_TYPE_IS_WRONG(243),
    /**
     * This constant, WRONG_AUTH_CODE and CONFIRM_CODE_LENGTH_IS_WRONG are the ones that report 401
     * instead of 400.
     */
    INVALID_HMAC(244, 401),
    KEY_INFO_NOT_FOUND(245),
    WRONG_SYSTEM_TYPE(246),
    FPRINT_IS_NOT_EMPTY(247),
    WRONG_AUTH_CODE(248, 401),
    CONFIRM_TYPE_IS_NULL(249),
    STORE_TYPE_IS_NULL(250),
    DEVICE_TYPE_IS_NULL(251),
    TRANSACTION_DATA_TYPE_IS_NULL(252),
    USER_ID_PREF_TOO_LONG(253),
    CONFIRM_CODE_LENGTH_IS_WRONG(254, 401),
    CONFIRM_CODE_IS_NULL(255),
    TRANSACTION_ID_IS_NULL(256),
    STATUS_LIST_IS_EMPTY(257),
    DEVICE_ID_IS_NULL(258),
    DEVICE_TYPE_IS_INCORRECT(259),
    INVALID_OTP(261),
    INVALID_KDF(263),
    PIN_LENGTH_IS_WRONG(264),
    PUSH_ID_IS_NULL(265),
    PUSH_NOT_FOUND(266),
    TRANSACTION_STATUS_INVALID(267),
    AUTH_CODE_IS_NULL(268),
    STATUS_LIST_IS_INCORRECT(269),
    DECLINE_REASON_IS_NULL(270),
    TRANSACTION_IS_NOT_UNIQUE(271),
    BILL_DATE_CORRUPTED(272),
    USER_BILL_DATE_CORRUPTED(273),
    TRANSACTION_IS_DELETED(274),
    BILL_REQUEST_ALREADY_PROCESSED(275),
    PUBKEY_IS_EMPTY(276),
    PUBKEY_IS_NOT_EMPTY(277),
    SIGNATURE_IS_INVALID(278),
    SIGNATURE_IS_NULL(279),
    SIGNATURE_AND_CONFIRM_CODE_ARE_NULL(280),
    TRANSACTION_EXPIRED(281),
    JSON_SCHEME_NOT_SUPPORTED(282),
    JSON_REQUEST_INCORRECT(283),
    /**
     * Shares value 284 with LICENSE_NOT_FOUND. Because this constant is declared first,
     * byValue(284) returns it, and the next one is never reached by lookup.
     */
    LICENSE_UPDATE_ERROR(284),
    LICENSE_NOT_FOUND(284),
    LICENSE_EXPIRED(285),
    LICENSE_USER_COUNT_EXCEEDED(286),
    BILLING_TYPE_CORRUPTED(287);

    /**
     * The numbers are not contiguous. For example, 223 to 230, 260 and 262 have no constant.
     */
    private final int value;
    private final int httpCode;

    ResultCode(int value, int httpCode) {
        this.value = value;
        this.httpCode = httpCode;
    }

    /**
     * Gives the status 400 to every constant declared with a single number.
     */
    ResultCode(int value) {
        this.value = value;
        this.httpCode = 400;
    }

    /**
     * Scans the constants in declaration order and stops at the first match. A number with no
     * constant, such as 225 or 260, returns null, so callers must check the result before using
     * it.
     */
    public static ResultCode byValue(final int value) {
        ResultCode toReturn = null;

        for(ResultCode resultCode : ResultCode.values()) {
            if(resultCode.value == value) {
                toReturn = resultCode;
                break;
            }
        }
        return toReturn;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getValue() {
        return value;
    }

}

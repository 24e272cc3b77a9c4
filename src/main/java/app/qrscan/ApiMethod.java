package app.qrscan;

public enum ApiMethod
{
	METHOD_REGISTER_FINGERPRINT("reg_fingerprint/"),
	METHOD_REGISTER_PUBLIC_KEY("reg_pubkey/"),
	METHOD_GET_TRANSACTIONS("get_transactions/"),
	METHOD_GET_TRANSACTION_DATA("get_transaction_data/"),
	METHOD_CONFIRM_TRANSACTION("confirm_transaction/"),
	METHOD_REGISTER_DEVICE("reg_device/"),
	METHOD_DECLINE_TRANSACTION("decline_transaction/"),
	METHOD_INVALID_PASSWORD("password_invalid/"),
	METHOD_REG_PUSH_SECURITY_TOKEN("reg_push_security_token/"),
	METHOD_TEST("post.php"),
	METHOD_NONE(""),
	JSON_REQUEST_V1("jsonrequest_v1"),
	JSON_REQUEST_V2("jsonrequest_v2");
	private final String requestId;
	ApiMethod(final String requestId)
	{
		this.requestId = requestId;
	}
	public String getRequestId() {
		return requestId;
	}
	public String getRequestIdForJSON() {
		return getRequestId().replace("/", "");
	}
}

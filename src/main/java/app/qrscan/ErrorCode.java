package app.qrscan;

public enum ErrorCode {
	ERR_OK(0),
	ERR_UNKNOWN(1),
	ERR_DATASIZE(2),
	ERR_NO_DATA(3),
	ERR_DATA_TYPE(4),
	ERR_DATA_LENGTH(5);

	public final int id;

	ErrorCode(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public static ErrorCode valueOf(int value) {
		for (ErrorCode err : values()) {
			if (err.getId() == value) {
				return err;
			}
		}
		return null;
	}
}

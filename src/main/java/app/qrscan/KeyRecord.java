package app.qrscan;

import crypto.CryptoUtils;

import java.io.Serializable;

import org.json.JSONObject;

public final class KeyRecord implements Serializable {

	public String recordId;
	public String date;
	public String userId;
	public String keyName;
	public int keysFlag;
	public SignatureScheme keyTypeSystem;
	public static KeyRecord fromJson(final JSONObject user) {
		KeyRecord object = null;
		try {
			object = new KeyRecord();
			object.keyTypeSystem = SignatureScheme.values()[CryptoUtils.getInt(user, "key_type_system")];
			object.recordId = CryptoUtils.getString(user, "_id");
			object.date = CryptoUtils.getString(user, "date");
			object.userId = CryptoUtils.getString(user, "user_id");
			object.keyName = CryptoUtils.getString(user, "key_name");
			CryptoUtils.getString(user, "key_id_system");
			int keys_flag = -1;
            try { keys_flag = (!user.has("key_keys_flag") || user.isNull("key_keys_flag")) ? -1 : user.getInt("key_keys_flag");
            } catch (Exception e) {}
			object.keysFlag = keys_flag;
            CryptoUtils.getString(user, "key_url_is");
            CryptoUtils.getString(user, "key_url_online");
            CryptoUtils.getString(user, "key_devicetoken");
            CryptoUtils.getString(user, "public_key");
            if (object.keysFlag == -1) {
                boolean fingerprint = CryptoUtils.getInt(user, "key_fingerprint") == 1;
                object.keysFlag = 0;
                object.keysFlag = (fingerprint) ?  object.keysFlag | PayKey.FLAG_FINGERPRINT : object.keysFlag  & ~PayKey.FLAG_FINGERPRINT;
                object.keysFlag = object.keysFlag & ~PayKey.FLAG_LEGACY;
                object.keysFlag = object.keysFlag & ~PayKey.FLAG_PRIMARY;
            }
		} catch (Exception e) {
		}
		return object;
	}
}

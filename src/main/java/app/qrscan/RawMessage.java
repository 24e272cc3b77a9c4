package app.qrscan;

import android.util.Base64;

import java.io.Serializable;
import java.nio.charset.Charset;

public final class RawMessage implements Serializable
{
    public String header;
    public String textData;
    public String binaryData;
    public String url;
    public String key;
    public int code;
    /** What a scanned transaction names: its user, transaction, system and service, the data type and the code length. */
    public String userId;
    public String transactionId;
    public String systemId;
    public String serviceId;
    public int dataType;
    public int shortCodeLength;

    public final byte[] getPayloadBytes() {
        byte[] utf8bytes = null, binbytes = null;
        if (textData != null) {
            try {
                utf8bytes = textData.getBytes(Charset.forName("UTF-8"));
            } catch (Exception e) {
                utf8bytes = textData.getBytes();
            }
        }
        if (binaryData != null) {
            binbytes = Base64.decode(binaryData, Base64.DEFAULT);
        }
        final byte[] dataBytes = new byte[(utf8bytes != null ? utf8bytes.length : 0) + (binbytes != null ? binbytes.length : 0)];
        if (utf8bytes != null) {
            System.arraycopy(utf8bytes, 0, dataBytes, 0, utf8bytes.length);
        }
        if (binbytes != null) {
            System.arraycopy(binbytes, 0, dataBytes, (utf8bytes != null ? utf8bytes.length : 0), binbytes.length);
        }
        return dataBytes;
    }
    public final String extractBinaryData(String bodyJson) {
        int idxBinary = bodyJson.indexOf("binary_data");
        if (idxBinary > 0)
        {
            // value of "binary_data" up to its closing quote
            String escSeq = bodyJson.substring(idxBinary + 11 + 3, bodyJson.indexOf("\"", idxBinary + 11 + 3));
            if (escSeq != null && !escSeq.equalsIgnoreCase("null")) {
                binaryData = escSeq;
            }
            // cut the value out of the body
            bodyJson = bodyJson.substring(0, idxBinary + 11 + 3) + bodyJson.substring(bodyJson.indexOf("\"", idxBinary + 11 + 3));
        }
        return bodyJson;
    }
    public final void validatePayload() {
        if (binaryData == null || binaryData.isEmpty() || textData == null || textData.isEmpty()) {
            if (binaryData != null) {
                binaryData.isEmpty();
            }
        }
        final ContentType conType = ContentType.Text;
    }
}

package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text as Base64 of its UTF-8 bytes, without line breaks. Its one use is the SRP login's
 * salted proof (MultiHolder, kind 24), which the app computes and never sends (PROTOCOL.md 5.1), so
 * no server depends on the encoding. The mode the caller passes is kept but changes nothing.
 */
public final class TextCodec {

    public final int mode;

    public TextCodec(int mode) {
        this.mode = mode;
    }

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

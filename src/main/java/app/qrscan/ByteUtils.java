package app.qrscan;

import java.nio.ByteBuffer;

public abstract class ByteUtils {
	public final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static byte[] longToBytes(final Long l) {
		final byte[] byteArray = ByteBuffer.allocate(8).putLong(l).array();
		int i = 0;
		while (i < byteArray.length && byteArray[i] == 0) {
			++i;
		}
		final int len = byteArray.length - i;
		final byte[] result = new byte[len];
		System.arraycopy(byteArray, i, result, 0, len);
		return result;
	}

    /**
     * Конвертация массива байт в строку
     * @param bytes массив байт
     */
	public static String toHex(final byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			final int nBytes = bytes.length;
			final char[] result = new char[2 * nBytes];
			final StringBuilder hex = new StringBuilder();
			for (int i = 0; i < nBytes; ++i) {
				final int iVal = bytes[i] & 255;
				hex.append(HEX_DIGITS[iVal >>> 4]);
				hex.append(HEX_DIGITS[iVal & 15]);
			}
			return hex.toString();
		}
	}
    /**
     * Конвертация строки в массив байт
     * @param source массив байт, переведенный в строку
     */
	public static byte[] fromHex(final String source) {
		return (source != null && source.matches("[0-9a-fA-F]+")) ? unformattedBinaryToCharArray(source) : null;
	}
	private static byte[] unformattedBinaryToCharArray(final String source) {
		final int len = source.length();
		final byte[] result = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			result[i / 2] = (byte)((Character.digit(source.charAt(i), 16) << 4) + Character.digit(source.charAt(i + 1), 16));
		}
		return result;
	}
}

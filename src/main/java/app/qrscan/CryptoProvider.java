package app.qrscan;

import java.util.concurrent.Semaphore;

public abstract class CryptoProvider {

	public abstract boolean  isSupported();
	public abstract boolean  isAvailable();
	public abstract byte[]   encrypt(final byte[] cleartext);
	public abstract byte[]   decrypt(final byte[] encrypted);
	public static final Semaphore    lock = new Semaphore(1, true);
}

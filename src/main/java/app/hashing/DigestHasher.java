package app.hashing;

import java.security.MessageDigest;

/**
 * A pooled message digest (SHA-256 where TaggedHolder creates it), reused for key hashing.
 */
public final class DigestHasher {
    public final MessageDigest messageDigest;

    public DigestHasher(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}

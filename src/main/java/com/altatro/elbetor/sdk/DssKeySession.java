/*
 * Wraps a pair of native key handles from DssMobileLibraryWrapper, storing each in CryptoCache
 * under a key from getHashSeed and keeping those keys in cachedTimeA and cachedTimeB. Keys are
 * imported by verifyPublicKey or checkDeviceKey. After that, checkCertificate can export them
 * under a password into keyValue, and signData can produce HMAC codes from a handle. initialize
 * frees both handles and zeroes the fields.
 */
package com.altatro.elbetor.sdk;

import app.qrscan.ByteUtils;
import app.qrscan.CryptoCache;
import app.qrscan.PayKey;

import java.util.Arrays;

import app.dialogs.ViewUtils;

public final class DssKeySession extends PayKey {

   /**
    * Returns the constant 25 whatever the state, as do checkFingerprint, getStatus and
    * verifyPrivateKey.
    */
   @Override
   public final int getKeyStatus() {
      return 25;
   }

   @Override
   public final int checkFingerprint(String value) {
      return 25;
   }

   @Override
   public final int checkCertificate(String password) {
      // A zero cachedTimeA means nothing is imported, so the method returns 1 without a native
      // call.
      if(this.cachedTimeA == 0L) {
         return 1;
      } else {
         // The native call fills this fixed 224-byte buffer and reports the used length in
         // _keysize[0]; only that prefix becomes keyValue, so a reported 160 copies 160 bytes.
         byte[] exportBuffer = new byte[224];
         int[] _keysize = new int[1];
         int _keyhandled = DssMobileLibraryWrapper.exportKeys(
             CryptoCache.getLongValue(this.cachedTimeA),
             CryptoCache.getLongValue(this.cachedTimeB),
             this.userId.getBytes(),
             this.userId.getBytes().length,
             password.getBytes(),
             password.getBytes().length,
             -2146861052,
             exportBuffer,
             _keysize);
         if(_keyhandled != 0) {
            return _keyhandled;
         } else {
            int _exportedKsize = _keysize[0];
            // A success status with a non-positive size is reported as 255 and leaves keyValue
            // unchanged.
            if(_exportedKsize <= 0) {
               return 255;
            } else {
               byte[] exported = new byte[_exportedKsize];
               System.arraycopy(exportBuffer, 0, exported, 0, _exportedKsize);
               this.keyValue = exported;
               ByteUtils.toHex(exported);
               return _keyhandled;
            }
         }
      }
   }

   // Releases both native key handles and forgets the cached entries.
   @Override
   public final void initialize() {
      // The handles are read through CryptoCache, so they are freed before removeEntries drops the
      // entries.
      DssMobileLibraryWrapper.freeHandle(CryptoCache.getLongValue(this.cachedTimeA));
      DssMobileLibraryWrapper.freeHandle(CryptoCache.getLongValue(this.cachedTimeB));
      CryptoCache.removeEntries(this);
      this.cachedTimeA = 0L;
      this.cachedTimeB = 0L;
   }

   @Override
   public final int getStatus() {
      return 25;
   }

   @Override
   public final String signData(long handle, byte[] data, int hmacType) {
      // Only a nonzero handle with hmacType 0, 64 or 6 through 10 is accepted; anything else
      // returns null.
      if(handle != 0L && (hmacType == 0 || hmacType == 64 || hmacType >= 6 && hmacType <= 10)) {
         int _len;
         switch(hmacType) {
         case 6:
         case 7:
         case 8:
         case 9:
            _len = 4;
            break;
         case 10:
            _len = 5;
            break;
         default:
            _len = 32;
         }

         // Types 6 to 9 get 4 bytes, type 10 gets 5, and types 0 and 64 get 32.
         byte[] _signed = new byte[_len = hmacType == 0?32:_len];
         Arrays.fill(_signed, (byte)0);
         ByteUtils.toHex(data);
         CryptoCache.getLongValue(handle);
         // A nonzero native status gives null; 32-byte results are returned as hex.
         if(DssMobileLibraryWrapper.generateHMAC(CryptoCache.getLongValue(handle), data, data.length, hmacType, _signed) != 0) {
            return null;
         } else if(_len == 32) {
            return ByteUtils.toHex(_signed);
         } else {
            // Short results come back in reverse byte order.
            for(int index = 0; index < _len / 2; ++index) {
               // For 5 bytes, _len / 2 is 2, so indices 0 and 4 swap, then 1 and 3, and the middle
               // byte stays.
               byte tmp = _signed[index];
               _signed[index] = _signed[_len - index - 1];
               _signed[_len - index - 1] = tmp;
            }

            return ViewUtils.formatCode(false, hmacType, _signed);
         }
      } else {
         return null;
      }
   }

   @Override
   public final String computeSignature(long handle, byte[] data) {
      return null;
   }

   @Override
   public final int verifyPrivateKey(String password, byte[] keyData) {
      return 25;
   }

   @Override
   public final int verifyPublicKey(String password, byte[] encryptedKeys) {
      // One-element arrays receive the two handles from the native import.
      long[] firstHandle = new long[1];
      long[] secondHandle = new long[1];
      int _keyhandled = DssMobileLibraryWrapper.importEncryptedKeys(this.userId.getBytes(), this.userId.getBytes().length, encryptedKeys, password.getBytes(), password.getBytes().length, firstHandle, secondHandle);
      int result = 8;
      // Any nonzero import status becomes 8, whereas checkDeviceKey passes the native code
      // through.
      if(_keyhandled != 0) {
         return 8;
      } else {
         // Seeds 1 and 2 name the two cache entries that checkCertificate and initialize later
         // read.
         this.cachedTimeA = this.getHashSeed((byte)1);
         CryptoCache.putLong(this.cachedTimeA, firstHandle[0]);
         this.cachedTimeB = this.getHashSeed((byte)2);
         CryptoCache.putLong(this.cachedTimeB, secondHandle[0]);
         if(_keyhandled == 0) {
            result = 0;
         }

         return result;
      }
   }

   @Override
   public final int checkDeviceKey(byte[] rawKeys) {
      // A null key array returns 1 before any native call.
      if(rawKeys == null) {
         return 1;
      } else {
         long[] firstHandle = new long[1];
         long[] secondHandle = new long[1];
         int _keyhandled = DssMobileLibraryWrapper.importRawKeys(this.userId.getBytes(), this.userId.getBytes().length, rawKeys, firstHandle, secondHandle);
         if(_keyhandled != 0) {
            return _keyhandled;
         } else {
            this.cachedTimeA = this.getHashSeed((byte)1);
            CryptoCache.putLong(this.cachedTimeA, firstHandle[0]);
            this.cachedTimeB = this.getHashSeed((byte)2);
            CryptoCache.putLong(this.cachedTimeB, secondHandle[0]);
            return _keyhandled;
         }
      }
   }

}

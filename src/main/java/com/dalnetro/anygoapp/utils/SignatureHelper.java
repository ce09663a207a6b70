/*
 * Computes SHA-1 fingerprints of an installed package's signing certificates. getSha1Signature
 * hashes each signature, stores the list in the static cache under "SHA1" and returns the first
 * fingerprint, or an empty string. Each call with a non-null context replaces the cached list,
 * even with an empty one after a failed lookup.
 */
package com.dalnetro.anygoapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SignatureHelper {
   public static final HashMap signatureCache;

   static {
      signatureCache = new HashMap();
   }

   public static String getSha1Signature(Context context, String packageName) {
      ArrayList signatureList = null;
      if (context != null) {
         signatureList = new ArrayList();

         try {
            Signature[] signatures = null;
            try {
               // For an unknown package name, getPackageInfo throws NameNotFoundException, which
               // is logged and leaves signatures null.
               signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (Exception e) {
               Log.e("a", "getSignatures: " + e.getMessage());
            }

            // With no signatures the loop throws and the outer catch logs it
            int length = signatures.length;
            for (int index = 0; index < length; index++) {
               String signatureString = getSignatureByteString(signatures[index].toByteArray());
               signatureList.add(signatureString);
            }
         } catch (Exception e) {
            Log.e("a", "getSignInfo: " + e.getMessage());
         }

         setSignaturesMap("SHA1", signatureList);
      }

      if (signatureList != null && signatureList.size() != 0) {
         return (String) signatureList.get(0);
      }

      return "";
   }

   private static String getSignatureByteString(byte[] bytes) {
      String result = null;
      try {
         MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
         if (messageDigest != null) {
            byte[] digest = messageDigest.digest(bytes);
            StringBuilder stringBuilder = new StringBuilder();
            int length = digest.length;
            int index = 0;
            while (true) {
               if(index < length){
                  byte b = digest[index];
                  // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps exactly
                  // two. For example, 0x0A gives "10a" and then "0A", while -1 masks to 0xFF,
                  // gives "1ff" and then "FF".
                  stringBuilder.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3).toUpperCase());
                  stringBuilder.append(":");
                  ++index;
               }else{
                  break;
               }
            }
            // Drops the trailing colon, so a 20-byte SHA-1 digest gives 20 pairs in 59 characters.
            result = stringBuilder.substring(0, stringBuilder.length() - 1);
         }

      } catch (Exception exception) {
         Log.e("a", "getSignatureByteString: " + exception.getMessage());
      }
      if(result != null)
         return result;
      // When hashing fails, this marker is returned, and getSha1Signature adds it to the list like
      // a real fingerprint.
      return "error!";
   }

   private static void setSignaturesMap(String key, List signatures) {
      signatureCache.put(key, signatures);
   }
}

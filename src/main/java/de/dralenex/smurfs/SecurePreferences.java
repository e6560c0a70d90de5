package de.dralenex.smurfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences file whose values, and keys when encryptKeys is set, are stored AES-encrypted
 * with a key derived from secureKey; a value that does not decrypt under that key reads as the
 * default.
 */
public class SecurePreferences {
	
	private final SharedPreferences preferences;
	private final boolean encryptKeys;
	private final SecretKeySpec secretKey;
	private final IvParameterSpec iv;
	
	public SecurePreferences(Context context, String prefsName, String secureKey, boolean encryptKeys) {
		this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
		try {
			// SHA-256 gives 32 bytes, so this is an AES-256 key, and the IV is the first 16 bytes
			// of that same hash.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes(StandardCharsets.UTF_8));
			secretKey = new SecretKeySpec(hash, "AES");
			// The same key must give the same stored name, so the IV is derived, not random.
			iv = new IvParameterSpec(Arrays.copyOf(hash, 16));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public void put(String key, String value) {
		// commit writes at once rather than in the background, and its result is ignored.
		preferences.edit().putString(toKey(key), encrypt(value)).commit();
	}
	
	public String getString(String key, String defaultValue) {
		String stored = preferences.getString(toKey(key), null);
		if (stored == null) {
			return defaultValue;
		}
		try {
			return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return defaultValue;
		}
	}
	
	private String toKey(String key) {
		// The key and IV are fixed, so the same name always encrypts to the same stored key and
		// can be found again.
		return encryptKeys ? encrypt(key) : key;
	}
	
	private String encrypt(String value) {
		try {
			return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private byte[] crypt(int mode, byte[] input) throws GeneralSecurityException {
		// A fresh Cipher is used per call, so no state carries over between calls.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, iv);
		return cipher.doFinal(input);
	}
}

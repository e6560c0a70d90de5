/*
 * Converts a Serializable object to a Base64 string by Java serialization, and turns such a string
 * back into an object, so whole object graphs fit in string storage.
 */
package de.dralenex.smurfs;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base of the catalogue classes: turns a serializable object into a Base64 string and back.
 */
public class SerializableObject {
	
	public static String toString(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream's buffer before the bytes are taken.
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}
	
	public static Object fromString(String string) throws IOException, ClassNotFoundException {
		byte[] bytes;
		try {
			bytes = Base64.decode(string, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			// Bad Base64 makes decode throw IllegalArgumentException; wrapping it means callers
			// handle only IOException and ClassNotFoundException.
			throw new IOException(e);
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			// The stream is closed even when readObject throws.
			in.close();
		}
	}
}

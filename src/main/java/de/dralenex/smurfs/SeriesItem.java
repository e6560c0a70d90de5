/*
 * Serializable record of one series item: id, title, version, is_new.
 */
package de.dralenex.smurfs;

import java.io.Serializable;

public class SeriesItem extends SerializableObject implements Serializable {
    private static final long serialVersionUID = 1692844958737530672L;
	public String id, title, version, is_new;
}

/*
 * Serializable series record: id, title, version, is_new flag and its item list.
 */
package de.dralenex.smurfs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Series extends SerializableObject implements Serializable {
    private static final long serialVersionUID = 6307737784404658343L;
	public String id, title, version, is_new;
	public List<SeriesItem> items = new ArrayList<SeriesItem>();
}

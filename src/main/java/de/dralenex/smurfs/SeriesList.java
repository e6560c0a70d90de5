/*
 * Serializable wrapper around the series list that MainActivity saves, restores and passes on.
 */
package de.dralenex.smurfs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeriesList extends SerializableObject implements Serializable {
    private static final long serialVersionUID = -4421122362327706443L;
	public List<Series> items = new ArrayList<Series>();
}

/*
 * Plain holder for an id and a title string, with no behaviour.
 */
package de.dralenex.smurfs;

public class Preview
{
	public Preview(){
		super();
	}
	public String id, title;
}

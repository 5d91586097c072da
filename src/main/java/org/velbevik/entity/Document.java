/*
 * Plain article record with text fields and an int view count.
 */
package org.velbevik.entity;

public class Document {

    public String category;
    public String content;
    public String id;
    public String postTime;
    public String thumb;
    public String title;
    public String type;
    public String brief;
    public int viewNum;

	public Document() {

	}

}

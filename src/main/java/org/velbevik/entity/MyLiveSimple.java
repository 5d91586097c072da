/*
 * Serializable wrapper pairing a total count with a list of live items.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLiveSimple implements Serializable {
    public int count;
    public ArrayList<MyLiveListItem> list;
}

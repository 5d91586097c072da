/*
 * Policy record for Gson; the JSON key "id" fills policyId, and answers holds an ordered list of
 * string sets.
 */
package org.velbevik.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;

public class LocalPolicy {

	@SerializedName("id")
	public int policyId;
	public String name;
	public HashSet<String> questions;
    public String line;
    public String condition;
    public ArrayList<HashSet<String> > answers;
    public String infoReceive;
    public String material;
}

/*
 * Extends Document with a basis, a result and tags for a policy case.
 */
package org.velbevik.entity;

public class PolicyCaseDocument extends Document {
    public String basis;
    public String result;
    public String tags;
}

/*
 * Serializable holder of a search name; the no-argument constructor leaves name null.
 */
package org.velbevik.search.model.local;

import java.io.Serializable;

public class LocalSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;

    public LocalSearch() {
    }

    public LocalSearch(String name) {
        this.name = name;
    }
}

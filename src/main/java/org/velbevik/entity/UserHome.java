/*
 * Serializable pair of a statistics object and a list of Program objects.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserHome implements Serializable {
    private static final long serialVersionUID = 1L;

    public UserStatInfo userinfo;
    public ArrayList<Program> myfavor;

}

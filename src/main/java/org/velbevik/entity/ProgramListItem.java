/*
 * Pairs a section name with its Program list.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgramListItem implements Serializable {

    public String name;
    public ArrayList<Program> programs;

    /**
     * Stores the given list itself, so changes made through either reference are shared.
     */
    public ProgramListItem(String name, ArrayList<Program> programs) {
        this.name = name;
        this.programs = programs;
    }
}

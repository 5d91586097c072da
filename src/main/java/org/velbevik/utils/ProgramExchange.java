/*
 * Builds a Program from a GoodPro by copying seven fields: name, presenter, id, producer, tags,
 * image path and type.
 */
package org.velbevik.utils;

import org.velbevik.entity.GoodPro;
import org.velbevik.entity.Program;

public class ProgramExchange {
    //GoodPro转为Program
    public static Program goodProgramExProgram(GoodPro goodPro) {
        Program program;
        // Null input yields a default Program rather than null, so callers need no null check.
        if (goodPro == null) {
            program = new Program();
        } else {
            program = new Program();
            program.name = goodPro.name;
            program.presenter = goodPro.presenter;
            program.programId = goodPro.programId;
            program.producer = goodPro.producer;
            program.tags = goodPro.tags;
            program.imgPath = goodPro.imgPath;
            program.programType = goodPro.programType;
        }
        return program;
    }
}

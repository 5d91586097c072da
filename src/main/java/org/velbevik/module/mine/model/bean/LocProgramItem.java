/*
 * Serializable list entry whose Type says which row kind it is: header text, a program, or a
 * marker carrying neither. Each constructor fills at most one of header or program. The getters
 * swap a missing value for an empty string or a new Program, so callers never receive null.
 */
package org.velbevik.module.mine.model.bean;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;

public class LocProgramItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mHeader;
    private Program mProgram;
    private Type mType;

    public LocProgramItem(LocProgramItem.Type type) {
        this.mType = type;
    }

    public LocProgramItem(LocProgramItem.Type type, String header) {
        this.mType = type;
        this.mHeader = header;
    }

    public LocProgramItem(LocProgramItem.Type type, Program program) {
        this.mType = type;
        this.mProgram = program;
    }

    public void setType(LocProgramItem.Type type) {
        this.mType = type;
    }

    public LocProgramItem.Type getType() {
        return this.mType;
    }

    public String getHeader() {
        return this.mHeader == null ? "" : this.mHeader;
    }

    public Program getProgram() {
        // When no program was set, a fresh Program is built on every call, so changes made to the
        // returned object are not kept.
        return this.mProgram == null ? new Program() : this.mProgram;
    }

    public static enum Type {
        AisHeader,
        BisFavProgram,
        CisRecFav,
        DisTip,
        GG;

        private Type() {
        }
    }
}

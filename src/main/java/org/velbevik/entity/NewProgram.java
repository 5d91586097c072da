/*
 * Extends Program with introduction and schedule text; toString prints only these two fields, and
 * getIntro returns an empty string for null.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class NewProgram extends Program implements Serializable {
    private static final long serialVersionUID = -204999462870065911L;

    public String intro;//节目介绍
    public String schedule;//节目表

    @Override
    public String toString() {
        return "NewProgram{" +
                "intro='" + intro + '\'' +
                ", schedule='" + schedule + '\'' +
                '}';
    }

    public String getIntro() {
        return intro== null ? "" : intro;
    }
}

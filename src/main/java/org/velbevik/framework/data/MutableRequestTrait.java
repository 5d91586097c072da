/*
 * A RequestTrait whose inherited public fields can be set one at a time after construction, so a
 * trait can be built up step by step. The first constructor starts from a fresh empty command list
 * holding at most the one command given. The second keeps whatever list the caller passes. The
 * setters assign fields directly, storing the caller's list references without copying or checks.
 */
package org.velbevik.framework.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A request trait that the server configuration fills in while it parses.
 */
public class MutableRequestTrait extends RequestTrait {

    /**
     * The super call receives a new empty list, so a null command leaves an empty list rather than
     * null, and commands.add below always has a list to work on.
     */
    public MutableRequestTrait(String type, String dataSource, String command, String method, String dataType,
            List<String> roots, List<String> defaultRoots, String encoding, String proxy, String commandParamEncode) {
        super(type, dataSource, new ArrayList<String>(), method, dataType, roots, defaultRoots, encoding, proxy,
                commandParamEncode);
        if (command != null) {
            commands.add(command);
        }
    }

    /**
     * The given list is stored as it is and may be null; later addCommand calls add to this same
     * list object.
     */
    public MutableRequestTrait(String type, String dataSource, List<String> commands, String method, String dataType,
            List<String> roots, List<String> defaultRoots, String encoding, String proxy, String commandParamEncode) {
        super(type, dataSource, commands, method, dataType, roots, defaultRoots, encoding, proxy, commandParamEncode);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    /**
     * The list is created on first use when it is null, e.g. after setCommands(null) or the second
     * constructor given null; duplicates are kept, in call order.
     */
    public void addCommand(String command) {
        if (commands == null) {
            commands = new ArrayList<String>();
        }
        commands.add(command);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setRoots(List<String> roots) {
        this.roots = roots;
    }

    public void setDefaultRoots(List<String> defaultRoots) {
        this.defaultRoots = defaultRoots;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setCommandParamEncode(String commandParamEncode) {
        this.commandParamEncode = commandParamEncode;
    }

    /**
     * cache has no constructor argument, so until this is called getCache returns null.
     */
    public void setCache(String cache) {
        this.cache = cache;
    }
}

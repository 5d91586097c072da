package org.velbevik.framework.data;

import java.util.ArrayList;
import java.util.List;

/**
 * How one request type is served, as the server configuration gives it: the data source that
 * answers it, its commands (paths) and roots (base addresses, else the source's default roots),
 * the HTTP method, data type, encoding, the proxy it goes through and whether it is cached.
 */
public class RequestTrait {

    public String type;
    public String dataSource;
    public List<String> commands;
    public String method;
    public String dataType;
    public List<String> roots;
    public List<String> defaultRoots;
    public String encoding;
    public String proxy;
    public String commandParamEncode;
    public String cache;

    public RequestTrait(String type, String dataSource, List<String> commands, String method, String dataType,
            List<String> roots, List<String> defaultRoots, String encoding, String proxy, String commandParamEncode) {
        this.type = type;
        this.dataSource = dataSource;
        this.commands = commands;
        this.method = method;
        this.dataType = dataType;
        this.roots = roots;
        this.defaultRoots = defaultRoots;
        this.encoding = encoding;
        this.proxy = proxy;
        this.commandParamEncode = commandParamEncode;
    }

    public String getType() {
        return type;
    }

    public String getDataSource() {
        return dataSource;
    }

    public List<String> getCommands() {
        return commands;
    }

    public String getMethod() {
        return method;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * The request's own roots, else the default roots of its data source; may be null.
     */
    public List<String> getRoots() {
        return (roots != null && !roots.isEmpty()) ? roots : defaultRoots;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getProxy() {
        return proxy;
    }

    public String getCommandParamEncode() {
        return commandParamEncode;
    }

    public String getCache() {
        return cache;
    }

    /**
     * Each command with each root before it, roots first, e.g. roots [a/, b/] and command c give
     * a/c then b/c; with no roots, the commands as they are.
     */
    public List<String> getFullCommands() {
        List<String> full = new ArrayList<String>();
        List<String> rs = getRoots();
        if (commands == null) {
            return full;
        }
        if (rs == null || rs.isEmpty()) {
            full.addAll(commands);
            return full;
        }
        for (String root : rs) {
            for (String command : commands) {
                full.add(root + command);
            }
        }
        return full;
    }
}

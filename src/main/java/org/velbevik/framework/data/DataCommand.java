package org.velbevik.framework.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as DataManager hands it to a data source: the request type, the caller's
 * parameters and how the type is served (its request trait, null for a type the configuration
 * does not name).
 */
public class DataCommand {

    private final String type;
    private final Map<String, ?> param;
    private final Map<String, Object> extendedParam;
    private final RequestTrait trait;

    public DataCommand(String type, Map<String, ?> param, RequestTrait trait) {
        this.type = type;
        this.param = param == null ? new HashMap<String, Object>() : param;
        this.extendedParam = new HashMap<String, Object>(this.param);
        this.trait = trait;
    }

    public String getType() {
        return type;
    }

    /**
     * The caller's parameters; never null.
     */
    public Map<String, ?> getParam() {
        return param;
    }

    /**
     * The parameters as they are sent: a copy of the caller's.
     */
    public Map<String, Object> getExtendedParam() {
        return extendedParam;
    }

    public RequestTrait getTrait() {
        return trait;
    }

    /**
     * The command to run: the first command of the trait behind its first root (an address for
     * the network sources, the command name for the local ones); the type when the trait names
     * no command.
     */
    public String getCurrentCommand() {
        if (trait != null) {
            List<String> full = trait.getFullCommands();
            if (!full.isEmpty()) {
                return full.get(0);
            }
        }
        return type;
    }

    public String getMethod() {
        return trait == null ? null : trait.getMethod();
    }

    public String getEncoding() {
        return trait == null ? null : trait.getEncoding();
    }
}

package org.velbevik.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * What DataManager.getData returns: the request (type, parameters, the caller's object) and, once
 * known, its result. Callers match an answer to their request by this token; a cancelled token
 * gets no answer.
 */
public class ResultToken {

    private final String type;
    private final Map<String, ?> parametets;
    private final Object object;
    private OnRecvResultListener listener;
    private IDataToken dataToken;
    private Result<?> result;
    private volatile boolean cancelled;

    public ResultToken(String type, Map<String, ?> parametets, Object object, OnRecvResultListener listener) {
        this.type = type;
        this.parametets = parametets == null ? new HashMap<String, Object>() : parametets;
        this.object = object;
        this.listener = listener;
    }

    public String getType() {
        return type;
    }

    /**
     * The request's parameters; never null.
     */
    public Map<String, ?> getParametets() {
        return parametets;
    }

    public Object getObject() {
        return object;
    }

    /**
     * The result, once the source has given one (at once for a local source); else null.
     */
    public Result<?> getResult() {
        return result;
    }

    void setResult(Result<?> result) {
        this.result = result;
    }

    OnRecvResultListener getListener() {
        return listener;
    }

    IDataToken getDataToken() {
        return dataToken;
    }

    void setDataToken(IDataToken dataToken) {
        this.dataToken = dataToken;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        listener = null;
        if (dataToken != null) {
            dataToken.cancel();
        }
    }
}

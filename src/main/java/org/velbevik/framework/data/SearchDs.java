/*
 * A single shared data source that runs each DataCommand as a NetRequest on its own new thread and
 * delivers the reply to the token it hands back. doCommand stores a request-to-token entry in
 * _cbMap. onRecvData and onRecvError look up that entry by their source argument, remove it under
 * the same lock, and dispatch on the token. Replies go through the parser chain when one has been
 * added; otherwise the raw data is wrapped in a successful Result.
 */
package org.velbevik.framework.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.framework.net.NetRequest;

public class SearchDs implements IDataSource, NetRequest.IDataHandler
{
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still share
     * one instance.
     */
    private static SearchDs instance = null;
    private IDataParser _parser;
    /**
     * Copied onto each new request when it is built, so a later change affects only commands
     * issued after it.
     */
    private String agent = null;

    public static synchronized SearchDs getInstance(){
        if(instance == null){
            instance = new SearchDs();
        }
        return instance;
    }

    /**
     * Pending requests keyed by NetRequest. An entry is removed on the first callback for its
     * request, so any later callback for the same source finds nothing and is ignored.
     */
    private Map<NetRequest, DataToken> _cbMap;

    private SearchDs(){
        _cbMap = new HashMap<NetRequest, DataToken>();
    }

    public void setAgent(String agent){
        this.agent = agent;
    }

    @SuppressWarnings("unchecked")
    public synchronized IDataToken doCommand(DataCommand command, IDataRecvHandler dataRecvHandler) {
        DataToken dt = new DataToken();
        dt.setDataRecvHandler(dataRecvHandler);
        dt.setDataInfo(command);
        NetRequest r = new NetRequest(command.getCurrentCommand(), this, convertParam(command.getExtendedParam()), command.getMethod(), command.getEncoding());
        r.setAgent(agent);
        // The entry is stored before the thread starts. Because doCommand holds the instance lock,
        // a callback from the new thread waits until the mapping exists.
        _cbMap.put(r, dt);
        Thread t = new Thread(r);
        t.start();
        return dt;
    }

    public String dataSourceName() {
        return "search";
    }

    public void onRecvData(Object data, Object source, IDataToken dataToken,
            Object dataInfo) {
        DataToken dt;
        synchronized (this) {
            dt = _cbMap.get(source);
            _cbMap.remove(source);
        }

        // A null token means the source was unknown or already handled, so nothing is dispatched.
        if(dt != null){
            DataCommand dc = (DataCommand)dt.getDataInfo();
            HashMap<String, Object> extendAttr = new HashMap<String, Object>();
            extendAttr.put("command", dc);

            Result<?> r;
            if(_parser == null){
                r = new Result<Object>(true, data);
            }
            else{
                // Runs the most recently added parser, which heads the chain.
                r = _parser.parse(dc.getType(), dc.getParam(), data);
            }

            // A null Result from the parser is reported as DATA_ERROR instead of being delivered
            // as data.
            if (r == null){
                dt.dispatchErrorEvent(DataError.DATA_ERROR.getCode(), DataError.DATA_ERROR.getMessage(), this, null);
            }
            else{
                dt.dispatchDataEvent(r, this, null);
            }
        }
    }

    public void onRecvError(String code, String message, Object source,
            IDataToken dataToken, Object dataInfo) {
        DataToken dt;
        synchronized (this) {
            dt = _cbMap.get(source);
            _cbMap.remove(source);
        }
        if (dt != null) {
            dt.dispatchErrorEvent(code, message, this, null);
        }
    }

    public void addParser(IDataParser dataParser) {
        // The new parser becomes the head and the previous head becomes its next, so the last
        // parser added runs first.
        dataParser.setNextParser(_parser);
        _parser = dataParser;
    }

    public boolean isSynchronous(String type, Map<String, ?> param){
        // Always asynchronous, whatever the type or parameters, since every command runs on its
        // own thread.
        return false;
    }

	/**
	 * Returns a copy in which UploadFile, String and List values are kept as they are, null
	 * becomes "" and anything else is turned into its toString. For example, Integer 5 becomes
	 * "5". A null input map returns null.
	 */
	private Map<String, Object> convertParam(Map<String, Object> inputParam) {
    	Map<String, Object> outputParam = (inputParam == null) ? null : new HashMap<String, Object>();
    	if (inputParam != null) {
    		Iterator<String> iter = inputParam.keySet().iterator();
    		while(iter.hasNext()) {
    			String key = iter.next();
    			Object value = inputParam.get(key);
    			if((value instanceof UploadFile) || value instanceof String || value instanceof List) {
    				outputParam.put(key, value);
    			} else {
    				if(value == null) {
    					outputParam.put(key, "");
    				} else {
    					outputParam.put(key, value.toString());
    				}
    			}
    		}
    	}
    	return outputParam;
    }
}

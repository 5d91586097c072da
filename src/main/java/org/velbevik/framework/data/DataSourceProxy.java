/*
 * Routes commands to a data source through one internal handler and relays each reply or error to
 * the caller's token. doCommand wraps the caller's handler in a DataToken, pairs it with the
 * command and source in a RequestData, and gives the command to the source with dataRecvAgency as
 * handler. A request still pending when the source call returns waits in requests under the
 * source's token, while a reply during the call is matched through syncRequest. The agency removes
 * the entry, offers it to the onDataDid hooks, and dispatches to the token only if the hook
 * returns false.
 */
package org.velbevik.framework.data;

import java.util.HashMap;
import java.util.Map;

public class DataSourceProxy implements IDataSourceProxy
{
	/**
	 * Holds pending requests only; an entry is added once the source call returns unanswered and
	 * removed when its reply or error arrives.
	 */
	protected HashMap<IDataToken, RequestData> requests = new HashMap<IDataToken, DataSourceProxy.RequestData>();

	@Override
	public String  dataSourceName()
	{
		return "DataSourceProxy";
	}
	
	/**
	 * The interface methods here return fixed values; the overloads taking an IDataSource do the
	 * actual work.
	 */
	@Override
	public IDataToken  doCommand(DataCommand dataInfo, IDataRecvHandler eventHandler)
	{
		return null;
	}
	
	@Override
	public void addParser(IDataParser dataParser)
	{
		
	}
	
	@Override
	public boolean isSynchronous(String dataCmd, Map<String, ?> params)
	{
		return false;
	}
	
	
	public boolean isSynchronous(String dataCmd, Map<String, ?> params, IDataSource dataSource)
	{
		return dataSource.isSynchronous(dataCmd, params);
	}
	
	public IDataToken  doCommand(DataCommand dataInfo, IDataRecvHandler eventHandler, IDataSource dataSource)
	{
		// The caller receives this outer token; the source is given dataRecvAgency, and
		// eventHandler is reached only through this token.
		DataToken dt = new DataToken();
		dt.setDataRecvHandler(eventHandler);
		dt.setDataInfo(dataInfo);
		
		RequestData requestData = new RequestData(dataInfo, dt, dataSource);
		
		doCommandWithRequestData(requestData);
		
		return dt;
	}

	@Override
	public boolean requestProxy(DataCommand dataCmd, IDataSource dataSource)
	{
		return false;
	}

	@Override
	public boolean updateCommand(DataCommand dataCmd, IDataSource dataSource)
	{
		return false;
	}

	@Override
	public boolean responseProxy(Result result, DataCommand dataCmd, IDataSource dataSource)
	{
		return false;
	}

	@Override
	public boolean updateResult(Result result, DataCommand dataCmd, IDataSource dataSource)
	{
		return false;
	}
	
	/**
	 * The outer token is keyed in the map by the token the source returns, so replies arriving later on
	 * the agency handler can be matched back to the original request; a reply delivered during the
	 * call is matched to the request in progress.
	 */
	public IDataToken doCommandWithRequestData(RequestData requestData)
	{
		// Saving and restoring the previous value keeps a nested call, made while a source call is
		// in progress, from losing the outer request.
		RequestData outerRequest = syncRequest;
		syncRequest = requestData;
		boolean answered;
		IDataToken responseDT;
		try
		{
			responseDT = requestData.dataSource.doCommand(requestData.dataCommand, dataRecvAgency);
		}
		finally
		{
			// onRecvData sets syncRequest to null when it uses it, so a changed value means the
			// reply came during the call.
			answered = syncRequest != requestData;
			syncRequest = outerRequest;
		}
		if (!answered)
		{
			requests.put(responseDT, requestData);
		}
		
		return responseDT;
	}
	
	private RequestData syncRequest;
	
	private IDataRecvHandler dataRecvAgency = new IDataRecvHandler(){
        
        @Override
        public void onRecvError(String errCode, String errMsg, IDataToken dataToken, IDataSource dataSource, IDataSourceProxy dataSourceProxy)
        {
        	if (requests != null)
        	{	
            	RequestData requestData = requests.get(dataToken);
            	if (requestData != null)
            	{
            		DataToken dt = requestData.dataToken;
            		requests.remove(dataToken);
            		
            		// The entry is already removed, so a hook returning true ends handling for
            		// this request with nothing dispatched.
            		if (onDataDidError(errCode, errMsg, dataToken, requestData))
            		{
            			return;
            		}
            		
            		if(dt != null)
            		{
            			dt.dispatchErrorEvent(errCode, errMsg, dataSource, DataSourceProxy.this);
            		}
            	}
        	}
        }
        
        @Override
        public void onRecvData(Object data, IDataToken dataToken, IDataSource dataSource, IDataSourceProxy dataSourceProxy)
        {
        	// Unlike the error path, there is no check here for an unknown token, so a reply with
        	// no map entry and no request in progress throws.
        	RequestData requestData = requests.get(dataToken);
        	if (requestData == null && syncRequest != null)
        	{
        		requestData = syncRequest;
        		syncRequest = null;
        	}
    		DataToken dt = requestData.dataToken;
    		requests.remove(dataToken);
    		
    		if (onDataDidReceive(data, dataToken, requestData))
    		{
    			return;
    		}
    		
    		if(dt != null)
    		{
    			dt.dispatchDataEvent(data, dataSource, DataSourceProxy.this);
    		}
        }
	};
	
	/**
	 * Subclass hooks called before dispatch; returning true keeps the reply or error from reaching
	 * the caller's token.
	 */
	public boolean onDataDidReceive(Object data, IDataToken dataToken, RequestData requestData)
    {
    	return false;
    }
    
    public boolean onDataDidError(String errCode, String errMsg, IDataToken dataToken, RequestData requestData)
    {
    	return false;
    }
    
    public static class RequestData
	{
    	public DataCommand dataCommand;
    	public DataToken dataToken;
    	public IDataSource dataSource;
    	
    	public RequestData( DataCommand dataCommand, DataToken dataToken, IDataSource dataSource)
    	{
    		this.dataCommand = dataCommand;
    		this.dataToken = dataToken;
    		this.dataSource = dataSource;
    	}
	}
}

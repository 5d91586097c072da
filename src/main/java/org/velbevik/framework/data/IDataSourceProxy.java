/*
 * Extends a data source with variants that act for another source, plus hooks to rewrite a command
 * or result and to step in on requests and responses; FavoriteProgramDS uses the response hook to
 * mark programs as favourited.
 */
package org.velbevik.framework.data;

import java.util.Map;

public interface IDataSourceProxy extends IDataSource {

	public IDataToken doCommand(DataCommand dataCommand, IDataRecvHandler eventHandler, IDataSource proxySource);
	
	public boolean isSynchronous(String type, Map<String, ?> param, IDataSource proxySource);

	public boolean updateCommand(DataCommand dataCommand, IDataSource proxySource);

	public boolean updateResult(Result result, DataCommand dataCommand, IDataSource proxySource);
	
	public boolean requestProxy(DataCommand dataCommand, IDataSource proxySource);
	
	public boolean responseProxy(Result result, DataCommand dataCommand, IDataSource proxySource);
}

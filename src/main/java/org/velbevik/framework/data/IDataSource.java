/*
 * Names a data source that turns commands into tokens, says whether a command answers
 * synchronously, and accepts parsers.
 */
package org.velbevik.framework.data;

import java.util.Map;

public interface IDataSource {

	public String dataSourceName();

	public IDataToken doCommand(DataCommand dataCommand, IDataRecvHandler eventHandler);
	
	public boolean isSynchronous(String type, Map<String, ?> param);

	public void addParser(IDataParser parser);

}

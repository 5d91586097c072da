/*
 * Receives either data or an error for a token, along with the source and proxy that produced it.
 */
package org.velbevik.framework.data;

public interface IDataRecvHandler {

	void onRecvData(Object obj, IDataToken dt, IDataSource dataSource, IDataSourceProxy proxy);

	void onRecvError(String errorCode, String errorMessage, IDataToken dt, IDataSource dataSource, IDataSourceProxy proxy);

}

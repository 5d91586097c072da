/*
 * Fixed set of error kinds, each pairing a code string of the form err_NNNN with a message; both
 * are set in the constructor and only read afterwards.
 */
package org.velbevik.framework.data;

public enum DataError
{
	
	NETWORK_ERROR	("err_1000", "您的网络连接不顺畅，请检查下吧~"),
	REQUEST_ERROR	("err_1001", "无效请求"),
	CONFIG_ERROR ("err_1002", "配置文件错误"), 
	DATASOURCE_ERROR ("err_1003", "无效数据源"), 
	DATA_ERROR ("err_1004", "数据错误");
	
	private String _code;
	private String _message;
	
	private DataError(String code, String message)
	{
		_code = code;
		_message = message;
	}
	
	public String getCode()
	{
		return _code;
	}
	
	public String getMessage()
	{
		return _message;
	}
}

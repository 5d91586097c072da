/*
 * Chain link that does no parsing itself: parse hands all three arguments to the next parser, or
 * returns null when none is set.
 */
package org.velbevik.framework.data;

public class DataParserImpl implements IDataParser {

	private IDataParser nextParser;
	
	public Result parse(String dataFullName, Object cmd, Object data) {
		return nextParser != null ? nextParser.parse(dataFullName, cmd, data) : null;
	}

	@Override
	public IDataParser getNextParser()
	{
		return nextParser;
	}

	@Override
	public void setNextParser(IDataParser parser)
	{
		nextParser = parser;
	}
	
}

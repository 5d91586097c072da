/*
 * Declares a parser that turns typed data into a Result and links to a next parser.
 */
package org.velbevik.framework.data;

public interface IDataParser {

	public Result parse(String type, Object data, Object objInfo);

	public void setNextParser(IDataParser nextParser);

	public IDataParser getNextParser();
}

/*
 * Pairs one page of untyped list items with the Navigation paging state that describes it.
 */
package org.velbevik.framework.data;

import java.util.List;

public class ListData
{
	public List	        data;
	public Navigation	navigation;

	public ListData(List data, Navigation navigation)
	{
		super();
		this.data = data;
		this.navigation = navigation;
	}
}

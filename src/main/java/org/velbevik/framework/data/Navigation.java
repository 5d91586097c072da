/*
 * Paging state holding the current page, the page size and the total item count; it defaults to
 * page 1 with a size of 10.
 */
package org.velbevik.framework.data;

public class Navigation
{
	public int	page;	// 当前页数
	public int	size;	// 每页数量
	public int	count;	// 总数量

	public Navigation()
	{
		page = 1;
		size = 10;
		count = 0;
	}

	/**
	 * Setting the size equal to the count puts every item on one page, so HasNext returns false.
	 */
	public Navigation(int count)
	{
		page = 1;
		this.count = this.size = count;
	}

	public Navigation(int page, int size, int count)
	{
		this.page = page;
		this.size = size;
		this.count = count;
	}

	public boolean HasNext()
	{
		// Tells whether pages remain after the current one. Example: count 25 and size 10 give
		// ceil(2.5) = 3 pages, so pages 1 and 2 have a next page and page 3 does not.
		return ((float)page < Math.ceil((float)count / (float)size));
	}

	public void reset()
	{
		page = 1;
		size = 10;
		count = 0;
	}
}

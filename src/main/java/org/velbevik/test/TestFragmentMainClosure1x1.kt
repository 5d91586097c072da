package org.velbevik.test

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 计算两个方法返回的 Int 总和
 */
internal class TestFragmentMainClosure1x1(private val fragment: TestFragment) : suspend (CoroutineScope) -> Unit {

    /**
     * Both calls run in order on the IO dispatcher, because two() takes the result of one().
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val sum: Int = withContext(Dispatchers.IO) {
            val r1 = fragment.one()
            val r2 = fragment.two(r1)
            r1 + r2
        }
        // The sum is printed in the caller's context after withContext returns.
        println("两个方法返回值的和：$sum")
    }
}

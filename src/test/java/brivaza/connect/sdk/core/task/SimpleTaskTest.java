/*
 * Tests SimpleTask's one-shot completion. The first of setResult or setException wins and later
 * calls change nothing, and a failed task rethrows from getResult.
 */
package brivaza.connect.sdk.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimpleTaskTest {

    @Test
    public void completesOnceWithTheFirstOutcome() {
        SimpleTask<String> task = new SimpleTask<>();
        assertFalse(task.isComplete());

        task.setResult("first");
        task.setException(new IllegalStateException("late"));
        task.setResult("second");

        assertTrue(task.isComplete());
        assertTrue(task.isSuccess());
        assertEquals("first", task.getResult());
        assertNull(task.getException());
    }

    /**
     * The expectation is met only by the final getResult. A failing assertion before it throws
     * AssertionError, which is not a RuntimeException, so the test still fails.
     */
    @Test(expected = RuntimeException.class)
    public void failedTaskRethrowsOnGetResult() {
        SimpleTask<String> task = new SimpleTask<>();
        IllegalStateException cause = new IllegalStateException("boom");
        task.setException(cause);

        assertTrue(task.isComplete());
        assertFalse(task.isSuccess());
        assertSame(cause, task.getException());
        task.getResult();
    }
}

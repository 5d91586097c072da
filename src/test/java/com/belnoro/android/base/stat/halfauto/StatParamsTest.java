/*
 * Turns a pipe-separated descriptor into stat parameters. The first field becomes "v", the second
 * is dropped, and the third to sixth become t1 to t4. parseParam1 leaves out fields holding ept,
 * while parseParam1All keeps them as empty strings.
 */
package com.belnoro.android.base.stat.halfauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;

import org.junit.Test;

public class StatParamsTest {

    /**
     * This descriptor has six fields, and the two ept fields land on t2 and t3. That is why the
     * "all" form ends with five keys: v plus t1 to t4.
     */
    private static final String DESCRIPTOR = "2.5.9|判断通知权限是否打开|pushstatus|ept|ept|state";

    @Test
    public void descriptorFieldsBecomeParamsWithoutEmptyOnes() {
        HashMap<String, Object> params = StatParams.parseParam1(DESCRIPTOR);
        assertEquals("2.5.9", params.get("v"));
        assertEquals("pushstatus", params.get("t1"));
        assertEquals("state", params.get("t4"));
        assertFalse(params.containsKey("t2"));
        assertFalse(params.containsValue("判断通知权限是否打开"));
    }

    @Test
    public void allKeepsEmptyFieldsAsBlank() {
        HashMap<String, Object> params = StatParams.parseParam1All(DESCRIPTOR);
        assertEquals("", params.get("t2"));
        assertEquals(5, params.size());
    }
}

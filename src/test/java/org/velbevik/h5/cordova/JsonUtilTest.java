package org.velbevik.h5.cordova;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/**
 * How the web pages' bridge reads an int argument: the first element of the argument array is a
 * JSON string, and a missing or unreadable value counts as 0.
 */
public class JsonUtilTest {

    @Test
    public void readsTheKeyFromTheFirstArgument() throws JSONException {
        JSONArray args = new JSONArray().put("{\"type\":1,\"maxNum\":9}");
        assertEquals(1, JsonUtilKt.getIntFromJsonArray(args, "type"));
        assertEquals(9, JsonUtilKt.getIntFromJsonArray(args, "maxNum"));
    }

    @Test
    public void emptyArgumentsAndMissingOrNonNumericKeysGiveZero() throws JSONException {
        assertEquals(0, JsonUtilKt.getIntFromJsonArray(new JSONArray(), "type"));
        JSONObject data = new JSONObject("{\"isSecret\":\"yes\"}");
        assertEquals(0, JsonUtilKt.getIntFromJsonObject(data, "isSecret"));
        assertEquals(0, JsonUtilKt.getIntFromJsonObject(data, "maxNum"));
    }

    @Test(expected = JSONException.class)
    public void aFirstArgumentThatIsNotJsonThrows() throws JSONException {
        JsonUtilKt.getIntFromJsonArray(new JSONArray().put("not json"), "type");
    }
}

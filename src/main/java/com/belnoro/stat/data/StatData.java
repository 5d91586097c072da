/*
 * Base statistics record carrying an action tag (t1) and a millisecond timestamp (ts), with
 * helpers that render the record as JSON.
 */
package com.belnoro.stat.data;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StatData {

    /**
     * Stays 0 until StatStorage.saveData stamps it with the current time.
     */
    protected long ts = 0;
    protected String t1 = "";

    @Override
    public String toString() {
        return String.format("{\"t1\": \"%s\", \"ts\": %d}", this.t1, this.ts);
    }

    /**
     * Copies the subclass fields and then writes "t1" and "ts", so these two always overwrite any
     * same-named keys in the input.
     */
    public String toString(HashMap<String, Object> data) {
        HashMap<String, Object> jsonData = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            jsonData.put(entry.getKey(), entry.getValue());
        }
        jsonData.put("t1", this.t1);
        jsonData.put("ts", this.ts);
        return new Gson().toJson(jsonData);
    }

}

/*
 * A batch of stat records already rendered as JSON text, plus the files it came from, which
 * completeDataPackage receives back after a successful send.
 */
package com.belnoro.android.stat.data;

import java.util.ArrayList;

public class DataPackage {
    public ArrayList<String> packageFiles = null;
    public String data = null;

    public DataPackage(ArrayList<String> packageFiles, String data) {
        this.packageFiles = packageFiles;
        this.data = data;
    }

    public String getSendData() {
        // data is inserted unquoted, so it must already be JSON: "[...]" becomes {"data":[...]}.
        return "{\"data\":" + data + "}";
    }
}

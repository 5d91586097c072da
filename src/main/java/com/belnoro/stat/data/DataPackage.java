/*
 * Pairs a JSON payload with the names of the storage files it was read from, so those files can be
 * deleted once the payload is sent.
 */
package com.belnoro.stat.data;

import java.util.ArrayList;

public class DataPackage {

    public ArrayList<String> packageFiles = null;
    public String data = null;

    public DataPackage(ArrayList<String> packageFiles, String data) {
        this.packageFiles = packageFiles;
        this.data = data;
    }

}

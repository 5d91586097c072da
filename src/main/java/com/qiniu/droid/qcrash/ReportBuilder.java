/*
 * Collects the data for one crash report (the exception, its thread, custom key-value data and
 * named report fields) through chained setters, then hands itself to ReportSender. Only the report
 * fields go into the JSON built by toJson, and send logs the outcome and swallows any Exception
 * the sender throws.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {

    public Context context;
    public Throwable exception;
    public Thread thread;
    public Map<String, String> customData = new HashMap<>();
    /**
     * Keyed by the ReportField constant's name, so putting the same field twice keeps only the
     * last value.
     */
    public Map<String, String> reportFields = new HashMap<>();

    /**
     * Build report
     */
    public ReportBuilder(Context context) {
        this.context = context;
    }

    /**
     * Set the thread that throws the exception
     */
    public ReportBuilder setThread(Thread thread) {
        this.thread = thread;
        return this;
    }

    public Throwable getException() {
        return exception;
    }

    public Thread getThread() {
        return thread;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        // The fields become a single object inside a one-element array, e.g.
        // {"__logs__":[{...fields...}]}.
        array.put(new JSONObject(reportFields));
        object.put("__logs__", array);
        return object;
    }

    /**
     * Set the exception to be reported
     */
    public ReportBuilder setException(Throwable exception) {
        this.exception = exception;
        return this;
    }

    /**
     * Custom Data Fields
     */
    public ReportBuilder putAllCustomData(Map<String, String> datas) {
        // Incoming entries overwrite existing keys, and a null map makes putAll throw
        // NullPointerException.
        customData.putAll(datas);
        return this;
    }

    public ReportBuilder putCustomData(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public String getCustomData(String key) {
        return customData.get(key);
    }


    /**
     * Used to set some basic report fields, see ReportField
     */
    public ReportBuilder putReportField(ReportField key, String value) {
        reportFields.put(key.name(), value);
        return this;
    }

    public String getReportField(ReportField key) {
        return reportFields.get(key.name());
    }

    /**
     * Send the report
     */
    public void send() {
        ReportSender reporter = new ReportSender(context, this);
        try {
            // Failures are only logged, so a caller such as an uncaught-exception handler is not
            // interrupted by a sending error.
            reporter.send();
            CrashLogger.i("ReportBuilder", "ReportBuilder build report success");
        } catch (Exception e) {
            CrashLogger.e("ReportBuilder", "ReportBuilder build report failed " + e);
        }
    }
}

/*
 * Each record's LogType is fixed when it is constructed. The static factories choose that type
 * (task, element or custom) and wrap the new record in a builder whose setters write straight into
 * its fields. build() returns that same record, so calling build twice on one builder gives one
 * shared object. toJson flattens the record into text, turning every bundle value into a string.
 */
package com.kwai.component.kanas;

import android.os.Bundle;

import com.kwai.common.internal.log.model.LogType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log event handed from the SDK's report calls (Report, SDKReport, ReporterManager) to
 * KanasHelper, which sends it as a Kanas element, task, page, launch or custom event by its type.
 */
public class LogData {
    private final LogType kanasType;
    private String action;
    /**
     * Starts as an empty Bundle so getParams and toJson never see null, and TaskBuilder.params
     * keeps it that way.
     */
    private Bundle params = new Bundle();
    private boolean realTime;
    private String sessionId;
    private int status;
    private int operationType;
    private int type;
    private String details;
    private int actionType;
    private String name;
    /**
     * Stamped when a factory constructs the record, not when build() is called.
     */
    private long createTime = System.currentTimeMillis();
    private int mode;
    private int source;

    private LogData(LogType kanasType) {
        this.kanasType = kanasType;
    }

    public static TaskBuilder createTaskBuilder() {
        return new TaskBuilder(new LogData(LogType.TASK));
    }

    public static ElementBuilder createElementBuilder() {
        return new ElementBuilder(new LogData(LogType.Element));
    }

    /**
     * A custom event carries its JSON text as the one bundle entry, keyed by its action.
     */
    public static TaskBuilder createCustomBuilder(String action, String json) {
        // For example createCustomBuilder("pay", "{\"a\":1}") gives action "pay" and params
        // {"pay": "{\"a\":1}"}. A later params(...) call on the returned builder replaces this
        // bundle, and the JSON entry goes with it.
        LogData data = new LogData(LogType.CUSTOM);
        data.action = action;
        data.params.putString(action, json);
        return new TaskBuilder(data);
    }

    public LogType getKanasType() { return kanasType; }
    public Bundle getParams() { return params; }
    public String getAction() { return action; }
    public int getActionType() { return actionType; }
    public String getName() { return name; }
    public int getStatus() { return status; }
    public long getCreateTime() { return createTime; }
    public String getDetails() { return details; }
    public boolean isRealTime() { return realTime; }
    public int getOperationType() { return operationType; }
    public String getSessionId() { return sessionId; }
    public int getType() { return type; }
    public int getMode() { return mode; }
    public int getSource() { return source; }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key, so an unset action, sessionId or
            // details is absent from the output rather than written as null.
            json.put("kanasType", kanasType.name()).put("action", action).put("sessionId", sessionId)
                    .put("status", status).put("operationType", operationType).put("type", type)
                    .put("realTime", realTime).put("details", details);
            JSONObject p = new JSONObject();
            for (String key : params.keySet()) {
                // String.valueOf turns any bundle value into text: an int 3 becomes "3" and a null
                // value becomes "null".
                p.put(key, String.valueOf(params.get(key)));
            }
            json.put("params", p);
        } catch (JSONException ignored) {
            // values are plain strings and numbers
        }
        return json.toString();
    }

    /**
     * Shared by the task and custom factories; it sets every field toJson writes except kanasType.
     */
    public static class TaskBuilder {
        private final LogData data;

        TaskBuilder(LogData data) { this.data = data; }

        public TaskBuilder action(String action) { data.action = action; return this; }
        /**
         * A null argument becomes a fresh empty bundle, keeping params non-null.
         */
        public TaskBuilder params(Bundle params) { data.params = params == null ? new Bundle() : params; return this; }
        public TaskBuilder realTime(boolean realTime) { data.realTime = realTime; return this; }
        public TaskBuilder sessionId(String sessionId) { data.sessionId = sessionId; return this; }
        public TaskBuilder status(int status) { data.status = status; return this; }
        public TaskBuilder operationType(int operationType) { data.operationType = operationType; return this; }
        public TaskBuilder type(int type) { data.type = type; return this; }
        public TaskBuilder detail(String detail) { data.details = detail; return this; }
        public LogData build() { return data; }
    }

    /**
     * Only action and details can be set here; every other field keeps its default (0, false,
     * null, or the empty bundle).
     */
    public static class ElementBuilder {
        private final LogData data;

        ElementBuilder(LogData data) { this.data = data; }

        public ElementBuilder action(String action) { data.action = action; return this; }
        public ElementBuilder detail(String detail) { data.details = detail; return this; }
        public LogData build() { return data; }
    }
}

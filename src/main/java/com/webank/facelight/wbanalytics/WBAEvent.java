package com.webank.facelight.wbanalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * One analytics event as EventSender's batch sends it (serialised from its fields): the event id
 * and parameter, its properties, when it happened and the user it belongs to.
 */
public class WBAEvent {

    public String event_id;
    public String event_type;
    public String event_param;
    public Map<String, String> properties;
    public long timestamp;
    public String open_id;
    public String union_id;
    public String ecif_no;

    /**
     * A custom event; the user fields are the ones AnalyticsParams holds now.
     */
    public static WBAEvent customEvent(String eventId, String eventParam, Properties properties) {
        WBAEvent event = new WBAEvent();
        event.event_id = eventId;
        event.event_type = "custom";
        event.event_param = eventParam;
        if (properties != null) {
            event.properties = new HashMap<>();
            for (String key : properties.stringPropertyNames()) {
                event.properties.put(key, properties.getProperty(key));
            }
        }
        event.timestamp = System.currentTimeMillis();
        event.open_id = AnalyticsParams.getOpenId();
        event.union_id = AnalyticsParams.getUnionId();
        event.ecif_no = AnalyticsParams.getEcifNo();
        return event;
    }
}

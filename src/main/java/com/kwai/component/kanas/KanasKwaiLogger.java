/*
 * Adapts Azeroth's IKwaiLogger interface onto Kanas: each Azeroth event is sampled, copied field
 * by field into the matching Kanas builder and passed to Kanas.get(). Fields that Azeroth gives as
 * names are turned into protobuf integer constants by reflection through convertToPbEnum. Azeroth
 * common params and page tags are rebuilt as their Kanas counterparts. The string and map
 * overloads build a full event and funnel into the single-event methods, so sampling is decided in
 * one place per event kind. Going the other way, the build*Package methods ask Kanas for its
 * protobuf packages and turn them back into Azeroth types.
 */
package com.kwai.component.kanas;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.PageTag;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.network.HttpEventLogListener;
import com.kwai.middleware.azeroth.logger.CustomEvent;
import com.kwai.middleware.azeroth.logger.CustomProtoEvent;
import com.kwai.middleware.azeroth.logger.CustomStatEvent;
import com.kwai.middleware.azeroth.logger.ElementPackage;
import com.kwai.middleware.azeroth.logger.ElementShowEvent;
import com.kwai.middleware.azeroth.logger.EntryTagHolder;
import com.kwai.middleware.azeroth.logger.ExceptionEvent;
import com.kwai.middleware.azeroth.logger.ExceptionType;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.middleware.azeroth.logger.Page;
import com.kwai.middleware.azeroth.logger.TaskEvent;
import com.kwai.middleware.azeroth.logger.UrlPackage;
import com.kwai.middleware.azeroth.utils.CommonUtils;
import com.kwai.middleware.azeroth.utils.JavaCalls;
import com.kwai.middleware.azeroth.utils.SampleUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.List;
import java.util.Map;

import okhttp3.EventListener;

public class KanasKwaiLogger implements IKwaiLogger {

    public static final String TAG = "KanasKwaiLogger";

    /**
     * Looks up a static field named fieldName on clazz and returns it as an int. Any failure, such
     * as no field by that name or a value that is not an Integer, is caught and yields defValue,
     * so an unknown name falls back quietly instead of throwing.
     */
    private int convertToPbEnum(Class<?> clazz, String fieldName, int defValue) {
        try {
            return (Integer) JavaCalls.getStaticFieldOrThrow(clazz, fieldName);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Copies every Azeroth common-param field onto a new Kanas CommonParams, so the sampling
     * ratio, encryption, realtime, H5 and container settings chosen by the Azeroth caller survive
     * the hand-off.
     */
    private CommonParams buildCommonParams(com.kwai.middleware.azeroth.logger.CommonParams params) {
        return CommonParams.builder()
                .sdkName(params.sdkName())
                .subBiz(params.subBiz())
                .needEncrypt(params.needEncrypt())
                .realtime(params.realtime())
                .sampleRatio(params.sampleRatio())
                .h5ExtraAttr(params.h5ExtraAttr())
                .container(params.container())
                .build();
    }

    private PageTag convertToKanasPageTag(com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        if (pageTag != null) {
            PageTag.Builder builder = PageTag.builder()
                    .pageName(pageTag.pageName())
                    .pageIdentity(pageTag.pageIdentity());
            // A tag without an activity converts to null, as does a null tag, because the Kanas
            // PageTag is built from an activity.
            return pageTag.activity() != null ? builder.build(pageTag.activity()) : null;
        }
        return null;
    }

    /**
     * Maps the protobuf page-type int to Azeroth's string names. Any other value, 0 included,
     * gives "UNKNOWN_PAGE_TYPE".
     */
    private String convertPageType(int pageType) {
        switch (pageType) {
            case 1:
                return "NATIVE";
            case 2:
                return "H5";
            case 3:
                return "MINA";
        }
        return "UNKNOWN_PAGE_TYPE";
    }

    private UrlPackage convertUrlPackage(ClientEvent.UrlPackage urlPackage) {
        // Null in, null out. Otherwise a null params string becomes empty.
        if (urlPackage == null) {
            return null;
        }
        return UrlPackage.builder()
                .identity(urlPackage.identity)
                .page(urlPackage.page)
                .pageType(convertPageType(urlPackage.pageType))
                .params(TextUtils.emptyIfNull(urlPackage.params))
                .build();
    }


    @Nullable
    @Override
    public EventListener.Factory getNetworkEventListenerFactory() {
        // The okhttp EventListener factory is supplied by Kanas' HttpEventLogListener.
        return HttpEventLogListener.createEventListenerFactory();
    }

    @Override
    public void addCustomStatEvent(String sdkName, String subBiz, String key, JsonObject jsonObject) {
        // A null JsonObject becomes an empty value; otherwise its JSON text is the value.
        addCustomStatEvent(sdkName, subBiz, key, jsonObject == null ? "" : jsonObject.toString());
    }

    @Override
    public void addCustomStatEvent(String sdkName, String subBiz, String key, Map<String, String> valueMap) {
        // A map is serialized with Gson; for example, {a=1} is sent as {"a":"1"}, and a null map
        // as an empty value.
        addCustomStatEvent(sdkName, subBiz, key, valueMap == null ? "" : CommonUtils.GSON.toJson(valueMap));
    }

    @Override
    public void addCustomStatEvent(String sdkName, String key, String value) {
        // A missing subBiz defaults to the empty string.
        addCustomStatEvent(sdkName, "", key, value);
    }

    @Override
    public void addCustomStatEvent(String sdkName, String subBiz, String key, String value) {
        // Only sdkName and subBiz are set, so sampleRatio and the other common fields keep
        // whatever the Azeroth builder defaults them to when the event is sampled.
        addCustomStatEvent(CustomStatEvent.builder()
                .commonParams(com.kwai.middleware.azeroth.logger.CommonParams.builder()
                        .sdkName(sdkName)
                        .subBiz(subBiz)
                        .build())
                .key(key)
                .value(value)
                .build());
    }

    @Override
    public void addExceptionEvent(String sdkName, String subBiz, String message, @ExceptionType int type) {
        addExceptionEvent(ExceptionEvent.builder()
                .commonParams(
                        com.kwai.middleware.azeroth.logger.CommonParams.builder()
                                .sdkName(sdkName)
                                .subBiz(subBiz)
                                .build())
                .message(message)
                .type(type)
                .build());
    }

    @Override
    public void addExceptionEvent(String sdkName, String subBiz, Throwable throwable) {
        // The stack trace text becomes the message, and type 2 is passed through the int overload.
        addExceptionEvent(sdkName, subBiz, Log.getStackTraceString(throwable), 2);
    }

    @Override
    public void addExceptionEvent(String sdkName, Throwable throwable) {
        addExceptionEvent(sdkName, "", throwable);
    }

    @Override
    public void setCurrentPage(Page page) {
        // Status, action type and page type arrive as names and are resolved against the ShowEvent
        // and UrlPackage protobuf classes, each falling back to 1 when the name does not resolve.
        // Unlike the event methods below, pages are not sampled.
        Kanas.get().setCurrentPage(com.kwai.kanas.interfaces.Page.builder()
                .identity(page.identity())
                .name(page.name())
                .eventId(page.eventId())
                .params(page.params())
                .details(page.details())
                .createDuration(page.createDuration())
                .status(convertToPbEnum(ClientEvent.ShowEvent.Status.class, page.status(), 1))
                .actionType(convertToPbEnum(ClientEvent.ShowEvent.ActionType.class, page.actionType(), 1))
                .pageType(convertToPbEnum(ClientEvent.UrlPackage.PageType.class, page.pageType(), 1))
                .commonParams(buildCommonParams(page.commonParams()))
                .build());
    }

    @Override
    public void addElementShowEvent(ElementShowEvent elementShowEvent) {}

    @Override
    public void addElementShowEvent(ElementShowEvent event, com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        // SampleUtils.sample decides from sampleRatio whether to keep the event. A dropped event
        // is only logged at debug level and never reaches Kanas.
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a ElementShowEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        // The page tag is converted separately and may be null when it has no activity.
        Kanas.get().addElementShowEvent(Element.builder()
                        .action(event.action())
                        .eventId(event.eventId())
                        .params(event.params())
                        .details(event.details())
                        .commonParams(buildCommonParams(event.commonParams()))
                        .build(),
                convertToKanasPageTag(pageTag));
    }

    @Override
    public void addTaskEvent(TaskEvent taskEvent) {}

    @Override
    public void addTaskEvent(TaskEvent event, com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        // Same sampling gate as for element events.
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a TaskEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        // Type and operationType fall back to 1, while status and operationDirection fall back to
        // 0, when a name does not resolve.
        Kanas.get().addTaskEvent(Task.builder()
                        .action(event.action())
                        .eventId(event.eventId())
                        .params(event.params())
                        .details(event.details())
                        .type(convertToPbEnum(ClientEvent.TaskEvent.Type.class, event.type(), 1))
                        .status(convertToPbEnum(ClientEvent.TaskEvent.Status.class, event.status(), 0))
                        .operationType(convertToPbEnum(ClientEvent.TaskEvent.OperationType.class, event.operationType(), 1))
                        .operationDirection(convertToPbEnum(ClientEvent.TaskEvent.OperationDirection.class, event.operationDirection(), 0))
                        .sessionId(event.sessionId())
                        .commonParams(buildCommonParams(event.commonParams()))
                        .build(),
                convertToKanasPageTag(pageTag));
    }

    @Override
    public void addCustomStatEvent(CustomStatEvent event) {
        // Dropped by sampling exactly like task and element events, logging the key.
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a CustomStatEvent log, key: " + event.key() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas.get().addCustomStatEvent(com.kwai.kanas.interfaces.CustomStatEvent.builder()
                .eventId(event.eventId())
                .key(event.key())
                .value(event.value())
                .commonParams(buildCommonParams(event.commonParams()))
                .build());
    }

    @Override
    public void addCustomEvent(CustomEvent event) {}

    @Override
    public void addExceptionEvent(ExceptionEvent event) {
        // Sampled like the other events. The exception type name is resolved on
        // ClientStat.ExceptionEvent.Type with 2 as the fallback.
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a ExceptionEvent log, message: " + event.message() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas.get().addExceptionEvent(com.kwai.kanas.interfaces.ExceptionEvent.builder()
                .eventId(event.eventId())
                .message(event.message())
                .type(convertToPbEnum(ClientStat.ExceptionEvent.Type.class, event.type(), 2))
                .commonParams(buildCommonParams(event.commonParams()))
                .build());
    }

    @Override
    public void addCustomProtoEvent(CustomProtoEvent event) {
        // Sampled like the other events. The type and payload are copied across unchanged.
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a CustomProtoEvent log, type: " + event.type() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas.get().addCustomProtoEvent(com.kwai.kanas.interfaces.CustomProtoEvent.builder()
                .eventId(event.eventId())
                .type(event.type())
                .payload(event.payload())
                .commonParams(buildCommonParams(event.commonParams()))
                .build());
    }

    @Override
    public UrlPackage buildUrlPackage(com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        // Kanas builds a protobuf UrlPackage for the converted tag, which is mapped back by
        // convertUrlPackage; a null result stays null.
        return convertUrlPackage(Kanas.get().buildUrlPackage(convertToKanasPageTag(pageTag)));
    }

    @Override
    public ElementPackage buildElementPackage(String action, String params) {
        // Built locally without asking Kanas; a null params becomes empty.
        return ElementPackage.builder().action(action).params(TextUtils.emptyIfNull(params)).build();
    }

    @Override
    public UrlPackage buildReferUrlPackage(com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        return convertUrlPackage(Kanas.get().buildReferUrlPackage(convertToKanasPageTag(pageTag)));
    }

    @Override
    public ElementPackage buildReferElementPackage(com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        ClientEvent.ElementPackage elementPackage = Kanas.get().buildReferElementPackage(convertToKanasPageTag(pageTag));
        // Null when Kanas has no refer element package for the tag.
        if (elementPackage == null) {
            return null;
        }
        return ElementPackage.builder().action(elementPackage.action)
                .params(TextUtils.emptyIfNull(elementPackage.params))
                .build();
    }

    @Override
    public void setEntryTag(EntryTagHolder entryTag) {}

    @Override
    public List<Map<String, JsonElement>> getEntryTags() {
        return null;
    }

    @Override
    public List<Map<String, JsonElement>> getEntryTags(com.kwai.middleware.azeroth.logger.PageTag pageTag, String recordName) {
        return null;
    }

    @Override
    public void setPendingEntryTag(EntryTagHolder entryTag) {}

    @Override
    public void consumeEntryTag(@Nullable com.kwai.middleware.azeroth.logger.PageTag pageTag, String recordName) {}

    @Override
    public void clearEntryTag(@Nullable com.kwai.middleware.azeroth.logger.PageTag pageTag, String recordName, boolean containSelf) {}

    @Override
    public boolean isRecordInStack(@Nullable com.kwai.middleware.azeroth.logger.PageTag pageTag, String recordName) {
        return false;
    }
}

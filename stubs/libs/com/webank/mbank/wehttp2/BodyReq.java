// Stand-in for the closed WeBank HTTP library (wehttp2): a request with a JSON or multipart body.
package com.webank.mbank.wehttp2;

import com.google.gson.Gson;
import com.webank.normal.net.BaseParam;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A request with a body: bodyJson sends the object as JSON (a BaseParam's own toJson, else its
 * fields); body sends its public fields as a multipart form, a File field as a file part, null
 * fields left out.
 */
public class BodyReq extends WeReq {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private RequestBody body;

    BodyReq(WeConfig config, String method, String url) {
        super(config, method, url);
    }

    public BodyReq bodyJson(Object value) {
        String json = value instanceof BaseParam ? ((BaseParam) value).toJson() : new Gson().toJson(value);
        body = RequestBody.create(JSON, json);
        return this;
    }

    public BodyReq body(Object value) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object fieldValue;
            try {
                fieldValue = field.get(value);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (fieldValue instanceof File) {
                File file = (File) fieldValue;
                builder.addFormDataPart(field.getName(), file.getName(), RequestBody.create(OCTET, file));
            } else if (fieldValue != null) {
                builder.addFormDataPart(field.getName(), String.valueOf(fieldValue));
            }
        }
        body = builder.build();
        return this;
    }

    @Override
    RequestBody requestBody() {
        return body != null ? body : RequestBody.create(JSON, "");
    }
}

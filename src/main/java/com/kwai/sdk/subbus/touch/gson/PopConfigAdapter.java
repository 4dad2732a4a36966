/*
 * Gson adapter that reads a pop-up config of any JSON type into one String. Null stays null, a
 * JSON string yields its content, and anything else is kept as its JSON text. Writing always emits
 * a JSON string value.
 */
package com.kwai.sdk.subbus.touch.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 弹窗的 config 字段：服务端给对象或字符串，都按 JSON 文本保存，由各弹窗再解析
 */
public class PopConfigAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.STRING) {
            return in.nextString();
        }
        // Objects, arrays, numbers and booleans are consumed whole here, e.g. {"a":1} returns the
        // text {"a":1}.
        JsonElement element = JsonParser.parseReader(in);
        return element.toString();
    }
}

// Stand-in for the closed WeBank HTTP library (wehttp, the first one): reads answers into objects and writes bodies.
package com.webank.mbank.wehttp;

import com.webank.mbank.wejson.WeJsonException;

public interface TypeAdapter {
    <T> T from(String json, Class<T> type) throws WeJsonException;

    <T> String to(T object);
}

package com.webank.normal.net;

/**
 * A request body of the face SDK; toJson gives the JSON the request sends.
 */
public abstract class BaseParam {

    public abstract String toJson();
}

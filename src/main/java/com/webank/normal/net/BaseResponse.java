/*
 * Serializable response envelope with public fields for status, messages and codes, a typed result
 * payload and a list of return code and message pairs.
 */
package com.webank.normal.net;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基类回应
 */
public class BaseResponse<T extends Serializable> implements Serializable {
    public String transactionTime;
    public String msg;
    public String status;
    public String code;
    public String submitKey; //幂等号
    public String bizSeqNo;//订单号
    /**
     * T is bounded to Serializable so the payload can travel with the envelope.
     */
    public T result;
    public String ecifNo;
    public String csrfToken;
    public ArrayList<RetList> retList;

    public static class RetList implements Serializable {
        public String retCode;
        public String retMessage;
    }
}

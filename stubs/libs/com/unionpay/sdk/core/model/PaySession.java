// Stand-in for the UnionPay card-pay plug-in's pay session: the state its pages share. Nothing here marks an order paid.
package com.unionpay.sdk.core.model;

import java.util.List;
import org.json.JSONObject;

public final class PaySession {
    public static final class CancelInfo {
        public String status;
    }

    public static boolean deviceDisabled;
    public static List<ServiceDevice> serviceDevices;

    public final CancelInfo cancelInfo = new CancelInfo();
    public int state;
    public int orderType;
    public boolean busy;
    public boolean autoRetry;
    public String firstAction;
    public String secondAction;
    public String pageContent;
    public int pageFlag;
    public String tokenA;
    public String tokenB;
    public String errorMessage;
    public String extraInfo;
    public String applyRequest;
    public String statusMessage;
    public JSONObject actionJson;
}

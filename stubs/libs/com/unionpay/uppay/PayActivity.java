// Stand-in for the UnionPay card-pay plug-in's PayActivity. Its device modules (HCE, secure element)
// are not in this build, so no module is found.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
    public Object getModule(String name) {
        return null;
    }
}

/*
 * A NoCardView page that adds a Summary line when constructed and builds list rows from cards. It
 * forwards pay requests to the controller as a "pay" action carrying two tokens joined by a comma.
 * resumePay repeats the request with the tokens held in the session data.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.sdk.core.event.Constants;
import com.unionpay.sdk.core.model.CardItem;
import com.unionpay.sdk.core.model.PaySession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The plug-in's page that pays with a card kept on the phone (HCE). */
class HceController extends NoCardView {
    /** One line about the cards. */
    static final class Summary extends TextView {
        Summary(Context context) {
            super(context);
        }

        void setSummary(String text) {
            setText(text);
        }
    }

    /**
     * Row maps as produced by toItemMap.
     */
    final ArrayList<Map<Object, Object>> items = new ArrayList<Map<Object, Object>>();
    final Summary summary;
    View extraView;
    String pendingMessage;

    HceController(Context context, PaySession data) {
        super(context, data);
        summary = new Summary(context);
        view.addView(summary);
    }

    /**
     * Builds a card's row map: text1 holds the bank name and text2 the card type.
     */
    static Map<Object, Object> toItemMap(CardItem card) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("text1", card.getBankName());
        map.put("text2", card.getCardType());
        return map;
    }

    final void stopWaiting() {
        dismissDialog();
    }

    final void reportCancel() {
        Logger.debug("uppay", "pay " + data.cancelInfo.status);
    }

    final void loadPage(Constants.PageAction_t action, String content, int flag, boolean reload) {
        // Clears every child of view, including the Summary added by the constructor, before
        // showing the new content.
        view.removeAllViews();
        showContent(content);
    }

    final void requestPay(String tokenA, String tokenB) {
        // Example: tokens "a" and "b" are sent as the data "a,b".
        controller.sendAction("pay", tokenA + "," + tokenB);
    }

    final void resumePay() {
        // Sends again using the tokens stored in the session data, not ones passed in.
        requestPay(data.tokenA, data.tokenB);
    }

    final void showResult(int code, String message) {
        Logger.debug("uppay", "result " + code);
        showError(message);
    }
}

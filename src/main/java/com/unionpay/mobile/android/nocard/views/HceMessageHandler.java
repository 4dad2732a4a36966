/*
 * Handles the message that HCE card data is ready. It stops the waiting indicator and flags
 * PaymentData as ready, and, only while the order is still in the LIST state, rebuilds the item
 * list from PaymentData.cardList. With no cards it drops back to the default page; otherwise it
 * fills the list, puts the first card into the summary and hides the extra view.
 */
package com.unionpay.mobile.android.nocard.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.views.order.OrderState;
import com.unionpay.sdk.core.event.Constants;
import com.unionpay.sdk.core.model.CardItem;
import com.unionpay.sdk.core.model.PaymentData;

import java.util.HashMap;
import java.util.Map;

final class HceMessageHandler
implements Handler.Callback {
    final HceController target;

    HceMessageHandler(HceController hceController) {
        this.target = hceController;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i;
        Logger.debug("uppay", "mHceHandler. handleMessage");
        this.target.stopWaiting();
        PaymentData.hceReady = true;
        // If the state left LIST while waiting, the ready flag is still set but the list is left
        // untouched.
        if (this.target.data.state != OrderState.LIST.intValue()) return true;
        this.target.items.clear();
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        this.target.items.remove(hashMap);
        // without cards fall back to the default page
        if (PaymentData.cardList == null || PaymentData.cardList.size() <= 0) {
            // The current page is popped before the default page is loaded with the stored content
            // and flag.
            this.target.popPage();
            this.target.data.state = OrderState.DEFAULT;
            this.target.loadPage(Constants.PageAction_t.SHOW_PAGE, this.target.data.pageContent, this.target.data.pageFlag, true);
            return true;
        }
        int size = PaymentData.cardList.size();
        i = 0;
        while (i < size) {
            CardItem cardItem = PaymentData.cardList.get(i);
            Map<Object, Object> map = HceController.toItemMap(cardItem);
            this.target.items.add(map);
            if (i == 0) {
                // Only the first card sets the summary: bank name, then card type, a space, then
                // the map's text2 value.
                this.target.summary.setSummary(cardItem.getBankName() + cardItem.getCardType() + " " + map.get("text2"));
            }
            ++i;
        }
        this.target.summary.setVisibility(View.VISIBLE);
        // The extra view is optional; when present it is hidden once the cards are shown, and
        // every path returns true so the message counts as handled.
        if (this.target.extraView == null) return true;
        this.target.extraView.setVisibility(View.GONE);
        return true;
    }
}

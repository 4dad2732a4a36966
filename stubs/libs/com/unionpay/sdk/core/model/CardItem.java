// Stand-in for the UnionPay card-pay plug-in's card entry.
package com.unionpay.sdk.core.model;

public final class CardItem {
    private final String bankName;
    private final String cardType;

    public CardItem(String bankName, String cardType) {
        this.bankName = bankName;
        this.cardType = cardType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }
}

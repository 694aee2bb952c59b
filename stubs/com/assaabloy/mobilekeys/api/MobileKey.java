// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): a key
// issued to this endpoint.
package com.assaabloy.mobilekeys.api;

import java.util.Calendar;

public class MobileKey {

    private final String label;
    private final String cardNumber;
    private final Calendar beginDate;
    private final Calendar endDate;

    MobileKey(String label, String cardNumber, Calendar beginDate, Calendar endDate) {
        this.label = label;
        this.cardNumber = cardNumber;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public String getLabel() {
        return label;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Calendar getBeginDate() {
        return beginDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }
}

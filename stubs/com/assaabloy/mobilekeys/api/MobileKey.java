// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): a key
// issued to this endpoint.
package com.assaabloy.mobilekeys.api;

import java.util.Date;

public class MobileKey {

    private final String label;
    private final String cardNumber;
    private final Date beginDate;
    private final Date endDate;

    MobileKey(String label, String cardNumber, Date beginDate, Date endDate) {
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

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}

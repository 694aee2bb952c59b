// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): the outcome
// of an opening.
package com.assaabloy.mobilekeys.api.ble;

public class OpeningResult {

    private final OpeningType openingType;
    private final OpeningStatus openingStatus;

    public OpeningResult(OpeningType openingType, OpeningStatus openingStatus) {
        this.openingType = openingType;
        this.openingStatus = openingStatus;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    @Override
    public String toString() {
        return openingType + ":" + openingStatus;
    }
}

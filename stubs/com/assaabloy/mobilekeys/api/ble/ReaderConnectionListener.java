// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): hears of
// reader connections and their outcome.
package com.assaabloy.mobilekeys.api.ble;

public interface ReaderConnectionListener {
    void onReaderConnectionOpened(Reader reader, OpeningType openingType);

    void onReaderConnectionClosed(Reader reader, OpeningResult openingResult);

    void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus);
}

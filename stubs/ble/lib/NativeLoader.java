// Stand-in for the BLE library's native library loader: loads nothing.
package ble.lib;

/** Stand-in for the BLE library's native-library loader: there is no native part here, so it loads nothing. */
final class NativeLoader {
    private NativeLoader() {
    }

    static void load() {
    }
}

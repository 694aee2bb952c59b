// Stand-in for the image-picker library (com.github.dhaval2404:imagepicker, not served): receives a
// choice, or null when none was made.
package com.github.dhaval2404.imagepicker.listener;

public interface ResultListener<T> {
    void onResult(T t);
}

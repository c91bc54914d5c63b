// Stand-in for a hidden platform interface of old Android versions that Fresco 1.5.0 still calls;
// the Android 15 classes that Robolectric runs no longer hold it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

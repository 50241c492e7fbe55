// Stand-in for Google Play services' com.google.android.gms.common.data.DataBuffer.
package com.google.android.gms.common.data;

public interface DataBuffer<T> extends Iterable<T> {
    void release();
}

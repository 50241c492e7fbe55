/*
 * Byte array helpers that join several arrays end to end and unbox a List<Byte> into a byte array.
 */
package at.solvonex.mobile.csslib.primitives;

import java.util.List;

public class Bytes {

    /**
     * Folds the arrays pairwise from the left, copying the running result at each step. It needs
     * at least one argument, and with exactly one it returns that same array, not a copy.
     */
    public static byte[] concat(byte[]... bytes) {
        byte[] result = bytes[0];
        for (int i = 1; i < bytes.length; i++) {
            result = Bytes.concat(result, bytes[i]);
        }

        return result;
    }

    public static byte[] toArray(List<Byte> bytes) {
        byte[] result = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            result[i] = bytes.get(i);
        }

        return result;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}

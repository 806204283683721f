/*
 * Packs three 8-bit channels into one int, with low in bits 0-7, mid in bits 8-15 and high in bits
 * 16-23, and unpacks them again.
 */
package app.graphics;

public final class ArgbPacking {
    public static final int pack(int low, int mid, int high) {
        return packChannels(low, mid, high);
    }

    public static final int component0(int i) {
        return lowByte(i);
    }

    public static final int component1(int i) {
        return midByte(i);
    }

    public static final int component2(int i) {
        return highByte(i);
    }

    private static final int packChannels(int low, int mid, int high) {
        // Inputs are not masked, so each must lie within 0..255 or its extra bits spill into the
        // next channel. For example, pack(1, 2, 3) gives 0x030201.
        return low | (mid << 8) | (high << 16);
    }

    private static final int lowByte(int i) {
        return 255 & i;
    }

    private static final int midByte(int i) {
        return (i >> 8) & 255;
    }

    private static final int highByte(int i) {
        return (i >> 16) & 255;
    }
}

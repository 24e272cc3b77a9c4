package matrix;

/**
 * A grid of modules read from a scanned code: width by height bits, one row after another.
 */
public final class BitGrid {
    public final int width;
    public final int height;
    public final boolean[] bits;

    public BitGrid(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }

    public void flip(int x, int y) {
        bits[y * width + x] = !bits[y * width + x];
    }
}

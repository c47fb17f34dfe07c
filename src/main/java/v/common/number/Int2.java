/*
 * Mutable pair of ints implementing NumberN. Each arithmetic method applies the same operation to
 * x and y in place and keeps no other state.
 */
package v.common.number;

public class Int2 implements NumberN {
    public int x, y;

    public Int2() {
    }

    public Int2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return String.format("[%d,%d]", x, y);
    }

    @Override
    public void div(double res) {
        // Compound assignment casts the double result back to int, truncating toward zero, so 7 /
        // 2.0 leaves 3 and 6 / 4.0 leaves 1.
        x /= res;
        y /= res;
    }

    @Override
    public void div(long res) {
        x /= res;
        y /= res;
    }

    @Override
    public void mul(double inc) {
        x *= inc;
        y *= inc;
    }

    @Override
    public void mul(long inc) {
        x *= inc;
        y *= inc;
    }

    @Override
    public void add(double inc) {
        x += inc;
        y += inc;
    }

    @Override
    public void add(long inc) {
        x += inc;
        y += inc;
    }
}

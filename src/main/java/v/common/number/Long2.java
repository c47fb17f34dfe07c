/*
 * A mutable pair of longs that applies each NumberN scalar to both components in place; equals is
 * not overridden, so instances compare by identity.
 */
package v.common.number;

public class Long2 implements NumberN {
    public long x, y;

    public Long2() {
    }

    public Long2(long x, long y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return String.format("[%d,%d]", x, y);
    }

    @Override
    public void div(double res) {
        // The quotient is computed in double and truncated back to long, so values beyond 2^53 can
        // lose low digits.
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

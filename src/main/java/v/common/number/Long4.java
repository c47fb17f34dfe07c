/*
 * Adds a long a to Long3, updated after x, y and z have gone through the superclass chain.
 */
package v.common.number;

public class Long4 extends Long3 {
    public long a;

    public Long4() {
    }

    public Long4(long x, long y, long z, long a) {
        super(x, y, z);
        this.a = a;
    }

    @Override
    public String toString() {
        return String.format("[%d,%d,%d,%d]", x, y, z, a);
    }

    @Override
    public void div(double res) {
        super.div(res);
        a /= res;
    }

    @Override
    public void div(long res) {
        super.div(res);
        a /= res;
    }

    @Override
    public void mul(double res) {
        super.mul(res);
        a *= res;
    }

    @Override
    public void mul(long res) {
        super.mul(res);
        // The long product wraps silently on overflow, as in the other components.
        a *= res;
    }

    @Override
    public void add(double inc) {
        super.add(inc);
        // The sum is computed in double and truncated: a = 5, inc = 0.7 leaves 5.
        a += inc;
    }

    @Override
    public void add(long inc) {
        super.add(inc);
        a += inc;
    }

}

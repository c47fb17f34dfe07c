/*
 * Adds a long z to Long2; each operation calls the superclass for x and y, then applies the same
 * scalar to z.
 */
package v.common.number;

public class Long3 extends Long2 {
    public long z;

    public Long3() {
    }

    public Long3(long x, long y, long z) {
        super(x, y);
        this.z = z;
    }

    @Override
    public String toString() {
        return String.format("[%d,%d,%d]", x, y, z);
    }

    @Override
    public void div(double res) {
        super.div(res);
        z /= res;
    }

    @Override
    public void div(long res) {
        super.div(res);
        // If res is 0, the division of x in Long2 throws ArithmeticException before z is reached.
        z /= res;
    }

    @Override
    public void mul(double res) {
        super.mul(res);
        z *= res;
    }

    @Override
    public void mul(long res) {
        super.mul(res);
        z *= res;
    }

    @Override
    public void add(double inc) {
        super.add(inc);
        z += inc;
    }

    @Override
    public void add(long inc) {
        super.add(inc);
        z += inc;
    }
}

/*
 * Adds an int z to Int2; each scalar operation runs the superclass first, then narrows z's result
 * back to int.
 */
package v.common.number;

public class Int3 extends Int2 {
    public int z;

    public Int3() {
    }

    public Int3(int x, int y, int z) {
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
        // Computed in double and cast to int, truncating toward zero: z = 7, res = 2.0 gives 3.
        z /= res;
    }

    @Override
    public void div(long res) {
        super.div(res);
        // A zero divisor throws ArithmeticException here.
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

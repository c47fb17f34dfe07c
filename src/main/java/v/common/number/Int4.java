/*
 * Adds an int a to Int3, updating it after the superclass has updated the earlier components.
 */
package v.common.number;

public class Int4 extends Int3 {
    public int a;

    public Int4() {
    }

    public Int4(int x, int y, int z, int a) {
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
        // With res = 0, Int3's division of z throws first, so a is left unchanged.
        a /= res;
    }

    @Override
    public void mul(double res) {
        super.mul(res);
        // The product is computed in double and narrowed to int, so overflow saturates at
        // Integer.MAX_VALUE or MIN_VALUE.
        a *= res;
    }

    @Override
    public void mul(long res) {
        super.mul(res);
        // Computed in long and cast to int, which keeps the low 32 bits, so overflow wraps instead
        // of saturating.
        a *= res;
    }

    @Override
    public void add(double inc) {
        super.add(inc);
        a += inc;
    }

    @Override
    public void add(long inc) {
        super.add(inc);
        a += inc;
    }

}

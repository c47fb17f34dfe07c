/*
 * Adds a fourth double a to Double3; every operation runs the superclass chain for x, y and z
 * before applying the same scalar to a.
 */
package v.common.number;

public class Double4 extends Double3 {
    public double a;

    public Double4() {
    }

    public Double4(double x, double y, double z, double a) {
        super(x, y, z);
        this.a = a;
    }

    @Override
    public String toString() {
        // %s formats each boxed double through its toString, giving the same text as the other
        // classes, for example [1.0,2.0,3.0,4.0].
        return String.format("[%s,%s,%s,%s]", x, y, z, a);
    }

    @Override
    public boolean equals(final Object obj) {
        // super checks the class and the earlier components.
        return super.equals(obj)
            && Double.doubleToLongBits(this.a) == Double.doubleToLongBits(((Double4) obj).a);
    }

    @Override
    public void div(double res) {
        super.div(res);
        // Runs after super.div, so all four components see the same divisor.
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

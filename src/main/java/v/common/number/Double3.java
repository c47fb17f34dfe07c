/*
 * Extends the pair with a third double z; each operation first updates x and y through the
 * superclass, then applies the same scalar to z.
 */
package v.common.number;

public class Double3 extends Double2 {
    public double z;

    public Double3() {
    }

    public Double3(double x, double y, double z) {
        super(x, y);
        this.z = z;
    }

    @Override
    public String toString() {
        // Prints the same bracketed form as Double2, for example [1.0,2.0,3.0].
        return new StringBuilder().append('[')
            .append(x)
            .append(',')
            .append(y)
            .append(',')
            .append(z)
            .append(']')
            .toString();
    }

    /**
     * hashCode is inherited and reads only x and y, which still gives equal objects equal hashes.
     */
    @Override
    public boolean equals(final Object obj) {
        // super checks the class and the earlier components.
        return super.equals(obj)
            && Double.doubleToLongBits(this.z) == Double.doubleToLongBits(((Double3) obj).z);
    }

    @Override
    public void div(double res) {
        super.div(res);
        // Division by zero yields infinity or NaN in z, as in x and y, without an exception.
        z /= res;
    }

    @Override
    public void div(long res) {
        super.div(res);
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

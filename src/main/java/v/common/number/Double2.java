/*
 * A mutable pair of doubles whose NumberN operations apply one scalar to every component in place,
 * so each call changes the receiver and returns nothing. Equality and hashing work on the raw bits
 * of each component.
 */
package v.common.number;

public class Double2 implements NumberN {
    public double x, y;

    public Double2() {
    }

    public Double2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return new StringBuilder().append('[')
            .append(x)
            .append(',')
            .append(y)
            .append(']')
            .toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means a Double2 never equals a Double3, even when x and y match.
        if (this.getClass() != obj.getClass())
            return false;
        final Double2 other = (Double2) obj;
        // Bit comparison makes NaN equal NaN but keeps 0.0 and -0.0 apart.
        if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(other.x))
            return false;
        if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(other.y))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Double.hashCode hashes the same bits that equals compares.
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public void div(double res) {
        x /= res;
        y /= res;
    }

    @Override
    public void div(long res) {
        // The long is widened to double, so dividing by 0 gives infinity or NaN instead of
        // throwing.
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

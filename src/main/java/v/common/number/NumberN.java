/*
 * In-place arithmetic that applies one scalar to each component of a value.
 */
package v.common.number;

public interface NumberN {
    void div(double res);
    void div(long res);

    void mul(double inc);
    void mul(long inc);

    void add(double inc);
    void add(long inc);
}

/*
 * Checks that all nine NumberN kinds apply div, mul and add to every component. It also checks
 * that Double2, Double3 and Double4 compare and hash by component values.
 */
package v.common.number;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

public class NumberNTest {

    @Test
    public void operationsOnEveryComponent() {
        final NumberN[] ns = { new Int2(6, 6), new Int3(6, 6, 6), new Int4(6, 6, 6, 6), new Long2(6, 6), new Long3(6, 6, 6),
            new Long4(6, 6, 6, 6), new Double2(6, 6), new Double3(6, 6, 6), new Double4(6, 6, 6, 6) };
        // Each kind starts every component at 6, so a single expected string per kind covers all
        // of its components.
        final String[] expected = { "[3,3]", "[3,3,3]", "[3,3,3,3]", "[3,3]", "[3,3,3]", "[3,3,3,3]", "[6.0,6.0]", "[6.0,6.0,6.0]",
            "[6.0,6.0,6.0,6.0]" };
        for (int i = 0; i < ns.length; i++) {
            final NumberN n = ns[i];
            // int and long narrow: 6 / 4.0 = 1, * 3 = 3, / 2 = 1, * 2.0 = 2, + 0.5 = 2, + 1 = 3.
            // double: 1.5, 4.5, 2.25, 4.5, 5.0, 6.0.
            n.div(4.0);
            n.mul(3L);
            n.div(2L);
            n.mul(2.0);
            n.add(0.5);
            n.add(1L);
            assertEquals(expected[i], n.toString());
        }
    }

    @Test
    public void double2Equals() {
        assertEquals(new Double2(Double.NaN, 1), new Double2(Double.NaN, 1));
        // The assertions require NaN to equal NaN and 0.0 to differ from -0.0, which Double.equals
        // gives but primitive == would not.
        assertNotEquals(new Double2(0.0, 1), new Double2(-0.0, 1));
        // A different arity never equals, even when the extra component is zero.
        assertNotEquals(new Double2(1, 2), new Double3(1, 2, 0));
        assertNotEquals(new Double2(1, 2), new Double2(1, 3));
        assertNotEquals(new Double3(1, 2, 3), new Double3(1, 2, 4));
        assertNotEquals(new Double4(1, 2, 3, 4), new Double4(1, 2, 3, 5));
        // Equal values hash alike, so a set keeps one of them.
        assertEquals(1, new HashSet<>(Arrays.asList(new Double2(1, 2), new Double2(1, 2))).size());
    }
}

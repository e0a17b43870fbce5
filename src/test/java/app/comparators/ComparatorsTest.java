/*
 * Tests NaturalOrder and ReverseNaturalOrder on Integers. It checks an ascending sort, a
 * descending sort through reversed(), that reversing the reverse order gives back the NaturalOrder
 * singleton, and that a null first argument throws NullPointerException.
 */
package app.comparators;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ComparatorsTest {

    /**
     * The unchecked cast lets Integers fill a List<Comparable<Object>>, the element type these
     * comparators sort.
     */
    @SuppressWarnings("unchecked")
    private static Comparable<Object> c(Object o) {
        return (Comparable<Object>) o;
    }

    @Test
    public void naturalOrderSortsAscendingAndReversedDescending() {
        List<Comparable<Object>> list = Arrays.asList(c(3), c(1), c(2));
        list.sort(NaturalOrder.INSTANCE);
        assertEquals(Arrays.asList(1, 2, 3), list);
        list.sort(NaturalOrder.INSTANCE.reversed());
        assertEquals(Arrays.asList(3, 2, 1), list);
        assertSame(NaturalOrder.INSTANCE, ReverseNaturalOrder.INSTANCE.reversed());
    }

    @Test
    public void nullFirstArgumentThrows() {
        assertThrows(NullPointerException.class, () -> NaturalOrder.INSTANCE.compare(null, c(1)));
    }
}

/*
 * Orders comparable values in descending order by swapping the arguments to compareTo, so
 * compare(1, 2) evaluates 2.compareTo(1) and gives a positive result; reversed() returns the
 * NaturalOrder singleton.
 */
package app.comparators;

import java.util.Comparator;

final class ReverseNaturalOrder implements Comparator<Comparable<Object>> {
    public static final ReverseNaturalOrder INSTANCE = new ReverseNaturalOrder();

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return NaturalOrder.INSTANCE;
    }

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return b.compareTo(a);
    }

    private ReverseNaturalOrder() {
    }
}

/*
 * Orders comparable values by their own compareTo through one shared instance, whose reversed()
 * returns the ReverseNaturalOrder singleton instead of building a new comparator.
 */
package app.comparators;

import java.util.Comparator;

final class NaturalOrder implements Comparator<Comparable<Object>> {
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return ReverseNaturalOrder.INSTANCE;
    }

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return a.compareTo(b);
    }

    private NaturalOrder() {
    }
}

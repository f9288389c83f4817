package com.hk1949.doctor.report;

import java.util.Collection;
import java.util.HashSet;

/**
 * A HashSet in which adding an element equal to one already held replaces it, so the set keeps
 * the latest version of each.
 */
public class UpdateHashSet<E> extends HashSet<E> {
    public UpdateHashSet() {
    }

    public UpdateHashSet(Collection<? extends E> items) {
        addAll(items);
    }

    @Override
    public boolean add(E item) {
        boolean replaced = remove(item);
        super.add(item);
        return !replaced;
    }
}

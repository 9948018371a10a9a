package com.fenlazo.finder.android.core.model.persister;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a list of domain objects to an ArrayList of their stored forms, and back.
 */
public interface ListConverter<E, F> extends Converter<List<E>, ArrayList<F>> {
}

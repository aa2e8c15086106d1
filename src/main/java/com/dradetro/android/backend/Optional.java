package com.dradetro.android.backend;

/**
 * Holds a value that may be null, so that an RxJava 2 Single, which cannot emit null, can still
 * deliver "no result".
 */
public class Optional<T> {

    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public T get() {
        return value;
    }
}

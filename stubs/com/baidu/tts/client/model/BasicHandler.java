// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// holds the answer of a model lookup.
package com.baidu.tts.client.model;

public class BasicHandler<T> {
    private final T result;

    BasicHandler(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}

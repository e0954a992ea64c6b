// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// what went wrong with an utterance.
package com.baidu.tts.client;

public class SpeechError {
    public final int code;
    public final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}

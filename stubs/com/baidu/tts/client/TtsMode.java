// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// how the synthesizer works; the app asks for online and offline mixed.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}

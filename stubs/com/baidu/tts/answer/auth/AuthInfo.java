// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// the answer of SpeechSynthesizer.auth.
package com.baidu.tts.answer.auth;

public class AuthInfo {
    private final TtsError ttsError;

    /**
     * A null error means the authorisation succeeded.
     */
    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public TtsError getTtsError() {
        return ttsError;
    }

    public static class TtsError {
        private final String detailMessage;

        public TtsError(String detailMessage) {
            this.detailMessage = detailMessage;
        }

        public String getDetailMessage() {
            return detailMessage;
        }
    }
}

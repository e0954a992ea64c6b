// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// one speech model: a language and a voice gender, named by its server id.
package com.baidu.tts.client.model;

public class ModelInfo {
    final String language;
    final String gender;

    ModelInfo(String language, String gender) {
        this.language = language;
        this.gender = gender;
    }

    public String getServerId() {
        return language + "_" + gender;
    }
}

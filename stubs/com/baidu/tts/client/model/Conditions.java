// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// the languages and genders a speech model is looked up by; an empty set allows any.
package com.baidu.tts.client.model;

import java.util.HashSet;
import java.util.Set;

public class Conditions {
    final Set<String> languages = new HashSet<>();
    final Set<String> genders = new HashSet<>();

    public void appendLanguage(String language) {
        languages.add(language);
    }

    public void appendGender(String gender) {
        genders.add(gender);
    }

    boolean allows(ModelInfo info) {
        return (languages.isEmpty() || languages.contains(info.language))
                && (genders.isEmpty() || genders.contains(info.gender));
    }
}

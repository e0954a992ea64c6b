// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// the models a lookup found.
package com.baidu.tts.client.model;

import java.util.List;

public class ModelBags {
    private final List<ModelInfo> modelInfos;

    ModelBags(List<ModelInfo> modelInfos) {
        this.modelInfos = modelInfos;
    }

    public List<ModelInfo> getModelInfos() {
        return modelInfos;
    }

    public boolean isEmpty() {
        return modelInfos.isEmpty();
    }
}

// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// the speech models kept in the app's files dir. Android's TextToSpeech does the speaking, so a
// model is only a language and a gender: its text model file holds the language and its speech
// model file the gender. The model server is out of reach, so it offers one model for each
// language and gender asked for, and a download writes that model's two files.
package com.baidu.tts.client.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class ModelManager {
    private static final String TEXT_MODEL = "text.dat";
    private static final String SPEECH_MODEL = "speech.dat";

    private final File directory;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ModelManager(Context context) {
        directory = new File(context.getFilesDir(), "tts-models");
    }

    public BasicHandler<ModelBags> getLocalModels(Conditions conditions) {
        List<ModelInfo> found = new ArrayList<>();
        File[] models = directory.listFiles();
        if (models != null) {
            for (File model : models) {
                try {
                    ModelInfo info = new ModelInfo(read(new File(model, TEXT_MODEL)), read(new File(model, SPEECH_MODEL)));
                    if (conditions.allows(info)) {
                        found.add(info);
                    }
                } catch (IOException e) {
                    // a model whose files are missing is not there
                }
            }
        }
        return new BasicHandler<>(new ModelBags(found));
    }

    public BasicHandler<ModelBags> getServerModels(Conditions conditions) {
        List<ModelInfo> offered = new ArrayList<>();
        for (String language : conditions.languages) {
            for (String gender : conditions.genders) {
                offered.add(new ModelInfo(language, gender));
            }
        }
        return new BasicHandler<>(new ModelBags(offered));
    }

    /**
     * Writes the model's files on a thread of its own and reports on the main looper.
     */
    public void download(final String serverId, final OnDownloadListener listener) {
        new Thread() {
            @Override
            public void run() {
                int split = serverId.lastIndexOf('_');
                File model = new File(directory, serverId);
                int errorCode = 0;
                try {
                    model.mkdirs();
                    write(new File(model, TEXT_MODEL), serverId.substring(0, split));
                    write(new File(model, SPEECH_MODEL), serverId.substring(split + 1));
                } catch (IOException e) {
                    errorCode = -1;
                }
                final int result = errorCode;
                final long size = new File(model, TEXT_MODEL).length() + new File(model, SPEECH_MODEL).length();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(serverId);
                        listener.onProgress(serverId, size, size);
                        listener.onFinish(serverId, result);
                    }
                });
            }
        }.start();
    }

    public String getTextModelFileAbsPath(String serverId) {
        return new File(new File(directory, serverId), TEXT_MODEL).getAbsolutePath();
    }

    public String getSpeechModelFileAbsPath(String serverId) {
        return new File(new File(directory, serverId), SPEECH_MODEL).getAbsolutePath();
    }

    private static String read(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void write(File file, String value) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(value.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}

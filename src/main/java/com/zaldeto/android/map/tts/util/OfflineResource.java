package com.zaldeto.android.map.tts.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 离线资源: the text and speech model files of one voice, under files/tts/VOICE in the app's
 * files dir.
 */
public class OfflineResource {

    private final File dir;

    public OfflineResource(Context context, String voiceName) throws IOException {
        dir = new File(new File(context.getFilesDir(), "tts"), voiceName);
        // An existing directory is reused. If it is missing and cannot be made, this throws rather
        // than hand out paths into a folder that is not there.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    public String getTextFilename() {
        // Only the path is built; the file itself may not exist yet.
        return new File(dir, "text_model.dat").getAbsolutePath();
    }

    public String getModelFilename() {
        return new File(dir, "speech_model.dat").getAbsolutePath();
    }
}

/*
 * Process-wide setup that runs before any activity, service or worker, so Realm and Fresco are
 * ready by the time the app's screens or refresh workers touch them.
 */
package com.ixralor.english100rhymes2018;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import io.realm.Realm;

/**
 * Starts the store and the image pipeline; WorkManager initialises on demand from this
 * configuration.
 */
public class RhymesApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        // The superclass call comes first, before the app's own setup.
        super.onCreate();
        // Realm.init must run before any Realm.getDefaultInstance call, including those made by
        // the tests and workers.
        Realm.init(this);
        // BUFFER_MEMORY chunks are backed by ByteBuffers rather than by the native memory chunk
        // type.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // An empty builder gives WorkManager its default executor and worker factory.
        return new Configuration.Builder().build();
    }
}

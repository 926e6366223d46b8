/*
 * Lets Glide fetch GlideUrl models as input streams through OkHttp. The factory holds one
 * Call.Factory and passes it to each loader it builds. Each loader wraps every request in an
 * OkHttpStreamFetcher that uses that same Call.Factory.
 */
package com.cyravio.premium.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override

    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {

        // The GlideUrl itself is the cache key. Width, height and options are ignored, so the
        // requested size never changes what is fetched.
        return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl without any check.
        return true;
    }

    /**
     * Factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory callFactory;

        public OkHttpUrlLoaderFactory(Call.Factory coll) {
            this.callFactory = coll;
        }

        @Override
        public @NonNull ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing is released here, and the Call.Factory is left as it is.
         */
        @Override
        public void teardown() {
        }
    }
}

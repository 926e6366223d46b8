package com.cyravio.premium.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.n.j;

import d.b.a.i_2;
import d.b.a.k;
import d.b.a.l;

/**
 * Builder that narrows every chaining method to AppRequestBuilder so typed chains hold. Each cast
 * assumes the superclass returns this builder or a copy of it; any other type would throw
 * ClassCastException.
 */
@SuppressWarnings("unused")
public class AppRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {
    /**
     * Package-private: builders are created only inside this package, as AppRequestManager does.
     */
    AppRequestBuilder(@NonNull d.b.a.e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> r0(@Nullable d.b.a.s.e_2<TranscodeType> requestListener) {
        // Returns this and ignores the superclass result, so the listener is set on this builder
        // in place.
        super.r0(requestListener);
        return this;
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> b(@NonNull d.b.a.s.a_2<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.b(other);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @NonNull
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast relies on super.clone() keeping the runtime class.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> f(@NonNull Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.f(clazz);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> g(@NonNull j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(strategy);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> i(@NonNull com.bumptech.glide.load.p.c.k downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> j(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.j(resourceId);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> E0(@Nullable Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.E0(resourceId);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> F0(@Nullable Object model) {
        // Returns this, so the model is set on this builder itself rather than on a copy.
        super.F0(model);
        return this;
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> G0(@Nullable String string) {
        // Returns this, so the string model is set on this builder in place.
        super.G0(string);
        return this;
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> W() {
        return (AppRequestBuilder<TranscodeType>) super.W();
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> X() {
        return (AppRequestBuilder<TranscodeType>) super.X();
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Y() {
        return (AppRequestBuilder<TranscodeType>) super.Y();
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> c0(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.c0(overrideWidth, overrideHeight);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> d0(int priority) {
        return (AppRequestBuilder<TranscodeType>) super.d0(priority);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> e0(@NonNull i_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.e0(priority);
    }


    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestBuilder<TranscodeType> i0(@NonNull h_2<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.i0(option, value);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> j0(@NonNull g_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.j0(key);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> k0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.k0(sizeMultiplier);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> l0(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppRequestBuilder<TranscodeType>) super.l0(useUnlimitedSourceGeneratorsPool);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> m0(@NonNull com.bumptech.glide.load.l<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.m0(transformation);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> q0(boolean isTransformationRequired) {
        return (AppRequestBuilder<TranscodeType>) super.q0(isTransformationRequired);
    }

}

package com.cyravio.premium.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.n.j;
import com.bumptech.glide.load.p.c.k;

import d.b.a.i_2;
import d.b.a.s.f_2;

/**
 * Overrides each chaining option only to return this type, so chains keep AppRequestOptions; the
 * behaviour is the superclass's. The casts assume the superclass returns an AppRequestOptions,
 * either this object or a copy. Any other type would throw ClassCastException.
 */
@SuppressWarnings("unused")
public final class AppRequestOptions extends f_2 implements Cloneable {

    @NonNull
    @Override
    public AppRequestOptions g(@NonNull j diskCacheStrategy) {
        return (AppRequestOptions) super.g(diskCacheStrategy);
    }


    @NonNull
    @Override
    public AppRequestOptions i(@NonNull k downsampleStrategy) {
        return (AppRequestOptions) super.i(downsampleStrategy);
    }


    @NonNull
    @Override
    public AppRequestOptions j(int resourceId) {
        return (AppRequestOptions) super.j(resourceId);
    }


    @NonNull
    @Override
    public AppRequestOptions V() {
        // Returns this whatever the superclass call returns, so the options are changed in place.
        super.V();
        return this;
    }


    @NonNull
    @Override
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }


    @NonNull
    @Override
    public AppRequestOptions X() {
        return (AppRequestOptions) super.X();
    }


    @NonNull
    @Override
    public AppRequestOptions Y() {
        return (AppRequestOptions) super.Y();
    }


    @NonNull
    @Override
    public AppRequestOptions c0(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.c0(overrideWidth, overrideHeight);
    }


    @NonNull
    @Override
    public AppRequestOptions d0(int priority) {
        return (AppRequestOptions) super.d0(priority);
    }


    @NonNull
    @Override
    public AppRequestOptions e0(@NonNull i_2 priority) {
        return (AppRequestOptions) super.e0(priority);
    }


    @NonNull
    @Override
    public <Y> AppRequestOptions i0(@NonNull h_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.i0(option, value);
    }

    @NonNull
    @Override
    public AppRequestOptions j0(@NonNull g_2 signature) {
        return (AppRequestOptions) super.j0(signature);
    }


    @NonNull
    @Override
    public AppRequestOptions k0(float sizeMultiplier) {
        return (AppRequestOptions) super.k0(sizeMultiplier);
    }


    @NonNull
    @Override
    public AppRequestOptions l0(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppRequestOptions) super.l0(useUnlimitedSourceGeneratorsPool);
    }


    @NonNull
    @Override
    public AppRequestOptions m0(@NonNull l<Bitmap> transformation) {
        return (AppRequestOptions) super.m0(transformation);
    }


    @NonNull
    @Override
    public AppRequestOptions q0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.q0(isTransformationRequired);
    }


    @NonNull
    @Override
    public AppRequestOptions b(@NonNull d.b.a.s.a_2<?> other) {
        return (AppRequestOptions) super.b(other);
    }


    @NonNull
    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }


    @NonNull
    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }


    @SuppressWarnings({"CheckResult", "MethodDoesntCallSuperMethod"})
    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // The cast relies on super.clone() keeping the runtime class.
        return (AppRequestOptions) super.clone();
    }


    @NonNull
    @Override
    public AppRequestOptions f(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }
}

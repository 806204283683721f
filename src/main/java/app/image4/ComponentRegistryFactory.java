/*
 * Takes a registry builder and the loader arguments and returns the same chained builder. It has
 * the same shape as the identity modifier, but args is accepted and never read.
 */
package app.image4;

import app.fetch2.FileMapper;

import java.io.File;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.Reflection;

import app.image.fetch.ByteBufferFetcherFactory;
import app.image.fetch.HttpUrlMapperFactory;

/**
 * Registers the File mapper and the HttpUrl and ByteBuffer fetcher factories.
 */
public final class ComponentRegistryFactory {
    /**
     * Each add returns the builder, so the calls chain, and the Kotlin class objects from
     * Reflection are passed as the key for each entry.
     */
    public static final DimensionCalculator.Builder createComponentRegistry(DimensionCalculator.Builder builder, RealImageLoader.Args args) {
        return builder.add(new FileMapper(), Reflection.getOrCreateKotlinClass(File.class))
                     .add(new HttpUrlMapperFactory(), Reflection.getOrCreateKotlinClass(HttpUrl.class))
                     .add(new ByteBufferFetcherFactory(), Reflection.getOrCreateKotlinClass(ByteBuffer.class));
    }
}

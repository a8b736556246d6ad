/*
 * Wraps an androidx Pools.Pool so an empty pool is filled on demand. acquire asks the wrapped pool
 * first and calls a Factory only when that returns null. release runs a Resetter before offering
 * the instance back. threadSafe builds this around a SynchronizedPool with a shared resetter that
 * does nothing. threadSafeList builds it around one whose factory makes ArrayLists and whose
 * resetter clears them. For Poolable objects, acquire passes false and release passes true to b on
 * the object returned by getVersionKey.
 */
package com.bumptech.glide.t.l;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建和复用实例的{@link Pools.Pool}工具类。
 */
public final class FactoryPools {
    /**
     * Logging in acquire happens only when Log.isLoggable reports VERBOSE for this tag.
     */
    private static final String TAG = "FactoryPools";

    /**
     * 不做任何重置的重置器。
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };

    /**
     * With the no-op resetter, release leaves a Poolable's own state as it was; the b(true) call
     * on its version key is the only change.
     */
    @NonNull
    private static <T extends Poolable> Pools.Pool<T> withDefaultResetter(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory) {
        return create(pool, factory, FactoryPools.<T>emptyResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> create(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> emptyResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * 返回一个新的线程安全的池，池为空时通过工厂创建新实例。
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, @NonNull Factory<T> factory) {
        // size becomes the SynchronizedPool capacity and must be above 0, which SimplePool checks.
        // Once that many instances are held, further releases return false and the instance is not
        // kept.
        return withDefaultResetter(new Pools.SynchronizedPool<T>(size), factory);
    }


    /**
     * 返回一个最大容量为 20 的线程安全的List池，列表释放时会被清空。
     *
     * @param <T> 列表元素的数据类型。
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> threadSafeList() {
        return threadSafeList(20 /*size*/);
    }


    /**
     * 创建线程安全的List池，有一个特定的最大尺寸，列表释放时会被清空。
     *
     * @see #threadSafeList()
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
        // New lists start empty and reused ones were cleared when released, so each list handed
        // out by acquire is empty.
        return create(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * 一个池实现：池为空时通过{@link Factory}创建对象，释放时先用{@link Resetter}重置对象。
     */
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The wrapped pool yields null when it holds nothing; only then is the factory used,
            // so each creation log line marks a pool miss.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Covers new and reused instances alike, so b(false) runs on every acquire.
            if (result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) result).getVersionKey().b(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The b(true) call and the reset both come before the wrapped pool sees the instance.
            // Both happen even when that pool is full and release then returns false.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getVersionKey().b(true /*isReleased*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * 可由池管理的对象，获取和释放时会通过{@link #getVersionKey()}返回的对象标记其是否已被释放。
     */
    public interface Poolable {
        @NonNull
        c_2 getVersionKey();
    }

    /**
     * 池为空时用于创建新实例的工厂。
     *
     * @param <T> The type of object managed by the pool.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * 对象被释放回池之前调用，用于重置对象的状态。
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }
}

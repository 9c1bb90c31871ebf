package com.ralvitro.camera.fast.util;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File path and file name helpers.
 */
public class FileNameUtils {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** Collapses repeated and trailing separators. */
    public static String normalizePath(String path) {
        return new File(path).getPath();
    }

    /** A name unique within this process: the time plus a counter. */
    public static String generateName() {
        return System.currentTimeMillis() + "_" + COUNTER.incrementAndGet();
    }
}

/*
 * Hands out one lazily created single-thread executor, so every task submitted through it runs one
 * at a time, in submission order.
 */
package com.selnetec.chuangyingdiy.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorsUtils {
    private static ExecutorService executorService;

    public static ExecutorService getSingleExcutorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }
}

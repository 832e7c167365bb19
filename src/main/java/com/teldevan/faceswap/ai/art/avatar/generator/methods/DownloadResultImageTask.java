/*
 * Holds one process-wide cached thread pool that grows on demand and reuses idle threads; Callback
 * declares no methods.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadResultImageTask{
    public static final ExecutorService executor = Executors.newCachedThreadPool();
public  interface Callback {
    }

}

package com.zaldeto.android.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application's thread pool; tasks wait in an unbounded queue when the core threads are busy.
 */
public class TimeoutThreadPoolExecutor extends ThreadPoolExecutor {

    public TimeoutThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit) {
        // With an unbounded queue, extra tasks always wait. The pool never grows past
        // corePoolSize, so maximumPoolSize has no effect and nothing is rejected.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>());
    }
}

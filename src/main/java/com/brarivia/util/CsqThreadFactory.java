/*
 * One process-wide cached thread pool, which creates threads as needed and reuses idle ones. Its
 * daemon threads are named csq-1, csq-2 and so on. execute and getExecutorService reach the same
 * pool.
 */
package com.brarivia.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 共用后台线程池
 */
public class CsqThreadFactory implements ThreadFactory {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new CsqThreadFactory());

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "csq-" + COUNT.incrementAndGet());
		// Daemon threads do not keep the process's JVM alive on their own.
		thread.setDaemon(true);
		return thread;
	}

	public static ExecutorService getExecutorService() {
		return EXECUTOR;
	}

	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}

/*
 * Shares one process-wide ReentrantLock through a lazily created singleton, and callers lock and
 * unlock it themselves.
 */
package com.jalbemex.core.utils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RTMLock {

	private Lock lock = new ReentrantLock();
	private static RTMLock instance;
	private RTMLock(){}
	/**
	 * synchronized stops two first callers from each creating an instance.
	 */
	public static synchronized RTMLock getInstance() {
		if(instance == null){
			instance = new RTMLock();
		}
		return instance;
	}
	public Lock getLock() {
		return lock;
	}
}

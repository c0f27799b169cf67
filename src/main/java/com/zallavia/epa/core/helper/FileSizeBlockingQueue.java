/*
 * Bounded queue of backup items that limits both the item count and the summed file size.
 * Producers block in put until both measures leave room. take and the timed poll subtract the
 * item's size and wake waiting producers. One lock with two conditions coordinates this: isEmpty
 * wakes consumers after a put, and isFull wakes producers after a removal.
 */
package com.zallavia.epa.core.helper;

import com.zallavia.epa.core.to.BackupTO;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FileSizeBlockingQueue<T extends BackupTO> {
	private ArrayBlockingQueue<T> queue;
	private long fileSizeLimit;
	/**
	 * Running total of queued file sizes; it is changed only while the lock is held.
	 */
	private AtomicLong currentSize = new AtomicLong();
	private final ReentrantLock lock;
	private Condition isFull;
	private Condition isEmpty;

	public FileSizeBlockingQueue(int noOfFiles, long limit) {
		queue = new ArrayBlockingQueue<T>(noOfFiles);
		fileSizeLimit = limit;
		this.currentSize.set(0);
		this.lock = new ReentrantLock(false);
		isFull = lock.newCondition();
		isEmpty = lock.newCondition();
	}

	public Long getCurrentSize() {
		return currentSize.get();
	}

	public T peek() {
		return queue.peek();
	}

	public T poll() {
		ReentrantLock lockPoll = this.lock;
		lockPoll.lock();
		try {
			T fileTO = queue.poll();
			if (fileTO != null) {
				isFull.signalAll();
			}
			return fileTO;
		} finally {
			lockPoll.unlock();
		}
	}

	public T poll(long time, TimeUnit t) throws InterruptedException {
		ReentrantLock lockPoll = this.lock;
		long current;
		T fileTO = null;
		lockPoll.lockInterruptibly();
		try {
			long nanos = t.toNanos(time);
			while (queue.isEmpty() && nanos > 0) {
				// awaitNanos returns the time left, so a spurious wakeup keeps the overall
				// timeout; once the time runs out, the poll below returns null.
				nanos = isEmpty.awaitNanos(nanos);
			}
			fileTO = queue.poll();
			if (fileTO != null) {
				do {
					current = currentSize.get();
				} while (!currentSize
						.compareAndSet(current, current - fileTO.getFileSize()));
				isFull.signalAll();
			}
		} finally {
			lockPoll.unlock();
		}
		return fileTO;
	}

	public void put(T e) throws InterruptedException {
		ReentrantLock lockPut = this.lock;
		lockPut.lockInterruptibly();
		try {
			// wait while the total size limit would be exceeded, but always admit at least one file
			while (((e.getFileSize() + currentSize.get() >= fileSizeLimit)
					&& !queue.isEmpty()) || queue.remainingCapacity() == 0) {
				isFull.await();
			}
			currentSize.getAndAdd(e.getFileSize());
			queue.put(e);
			isEmpty.signalAll();
		} finally {
			lockPut.unlock();
		}
	}

	public T take() throws InterruptedException {
		ReentrantLock lockTake = this.lock;
		lockTake.lockInterruptibly();
		T fileTO;
		try {
			while (queue.isEmpty()) {
				isEmpty.await();
			}
			fileTO = queue.take();
			long current;
			do {
				current = currentSize.get();
			} while (!currentSize
					.compareAndSet(current, current - fileTO.getFileSize()));
			isFull.signalAll();
		} finally {
			lockTake.unlock();
		}
		return fileTO;
	}

	public int size() {
		return queue.size();
	}
}

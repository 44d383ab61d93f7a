/*
 * Runs submitted tasks on a thread pool with at most maxConcurrent running at once, and queues the
 * rest in pending. submit and every task completion call runPending, which dispatches queued tasks
 * while slots remain. All of this happens under the object's lock.
 */
package com.lanviza.util;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {

	public Executor executor;
	public LinkedList pending = new LinkedList();
	public int maxConcurrent;
	public int runningCount;



	public TaskExecutor(int maxConcurrent) {
		this.maxConcurrent = maxConcurrent;
		// With one slot, a single-thread executor runs tasks in submission order.
		// newFixedThreadPool rejects a count below 1.
		if(maxConcurrent == 1) {
			// to keep order, use single thread
			this.executor = Executors.newSingleThreadExecutor();
		} else {
			this.executor = Executors.newFixedThreadPool(maxConcurrent);
		}
	}

	public static void finishTask(TaskExecutor executor) {
		executor.onTaskFinished();
	}

	private synchronized void onTaskFinished() {
		runningCount--;
		this.runPending();
	}

	private synchronized void runPending() {
		while(!this.pending.isEmpty() && this.runningCount < this.maxConcurrent) {
			final Runnable task = (Runnable)this.pending.removeFirst();
			this.runningCount++;
			Runnable wrapped = new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						// Runs in finally, so a task that throws still frees its slot. Example:
						// with maxConcurrent 2, submitting A, B and C runs A and B while C waits;
						// when A ends, runningCount drops to 1 and C is dispatched.
						TaskExecutor.finishTask(TaskExecutor.this);
					}

				}
			};
			executor.execute(wrapped);
		}
	}



	public synchronized void submit(Runnable task) {
		pending.add(task);
		this.runPending();
	}


	public synchronized void clearPending() {
		// Drops only queued tasks; tasks already running finish.
		pending.clear();
	}


}

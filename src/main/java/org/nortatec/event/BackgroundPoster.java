/*
 * Queues subscription/event pairs and delivers them on a single executor task at a time. enqueue
 * submits the runnable only when it is not already running. run invokes subscribers in order until
 * the queue stays empty, then clears the running flag.
 */
package org.nortatec.event;

import android.util.Log;

// Posts events to subscribers on a background thread.
final class BackgroundPoster implements Runnable {
	private final PendingPostQueue queue;
	private final EventBus eventBus;

	private volatile boolean executorRunning;

	BackgroundPoster(EventBus eventBus) {
		this.eventBus = eventBus;
		queue = new PendingPostQueue();
	}

	public void enqueue(Subscription subscription, Object event) {
		PendingPost pendingPost = PendingPost.obtainPendingPost(subscription,
				event);
		synchronized (this) {
			queue.enqueue(pendingPost);
			if (!executorRunning) {
				executorRunning = true;
				eventBus.getExecutorService().execute(this);
			}
		}
	}

	@Override
	public void run() {
		try {
			try {
				while (true) {
					// Waits up to 1000 ms for a new post before deciding the queue is drained.
					PendingPost pendingPost = queue.poll(1000);
					if (pendingPost == null) {
						synchronized (this) {
							// Check again, this time in synchronized
							pendingPost = queue.poll();
							if (pendingPost == null) {
								executorRunning = false;
								return;
							}
						}
					}
					eventBus.invokeSubscriber(pendingPost);
				}
			} catch (InterruptedException e) {
				Log.w("Event", Thread.currentThread().getName()
						+ " was interruppted", e);
			}
		} finally {
			// Clearing the flag on any exit lets the next enqueue start a new runner.
			executorRunning = false;
		}
	}

}

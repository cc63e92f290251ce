package org.nortatec.event;

import java.lang.reflect.Method;

// A subscriber's event method, and whether it runs on the main thread or in the background.
final class Subscription {
	final Object subscriber;
	final Method method;
	final boolean mainThread;

	Subscription(Object subscriber, Method method, boolean mainThread) {
		this.subscriber = subscriber;
		this.method = method;
		this.mainThread = mainThread;
	}
}

/*
 * Registers subscribers by reflection, keeping one Subscription for each public one-parameter
 * method named onEventMainThread or onEventBackgroundThread. post sends an event to every
 * subscription whose parameter type accepts it, through the main Handler or through
 * BackgroundPoster. invokeSubscriber runs the method only while that subscription is still
 * registered.
 */
package org.nortatec.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers posted events to the registered subscribers' methods onEventMainThread(T), on the main thread,
 * and onEventBackgroundThread(T), on a background thread through BackgroundPoster.
 */
public class EventBus {
	private static final EventBus defaultInstance = new EventBus();

	/**
	 * Copy-on-write, so post and unregister loop over a snapshot while other threads add or
	 * remove, and removing inside the loop is allowed.
	 */
	private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
	private final ExecutorService executorService = Executors.newCachedThreadPool();
	private final BackgroundPoster backgroundPoster = new BackgroundPoster(this);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		// getMethods includes inherited public methods. Registering the same object twice adds
		// every method again, so each event then reaches it twice.
		for (Method method : subscriber.getClass().getMethods()) {
			String name = method.getName();
			if ((name.equals("onEventMainThread") || name.equals("onEventBackgroundThread"))
					&& method.getParameterTypes().length == 1) {
				subscriptions.add(new Subscription(subscriber, method, name.equals("onEventMainThread")));
			}
		}
	}

	public void unregister(Object subscriber) {
		for (Subscription subscription : subscriptions) {
			if (subscription.subscriber == subscriber) {
				subscriptions.remove(subscription);
			}
		}
	}

	public void post(final Object event) {
		for (final Subscription subscription : subscriptions) {
			// Matching uses isInstance, so an event of a subtype reaches a parameter of its
			// supertype, and a null event reaches no one.
			if (!subscription.method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			if (subscription.mainThread) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						invokeSubscriber(PendingPost.obtainPendingPost(subscription, event));
					}
				});
			} else {
				backgroundPoster.enqueue(subscription, event);
			}
		}
	}

	ExecutorService getExecutorService() {
		return executorService;
	}

	void invokeSubscriber(PendingPost pendingPost) {
		Subscription subscription = pendingPost.subscription;
		// A subscription removed between post and delivery is skipped. Subscription does not
		// override equals, so this check is by identity.
		if (!subscriptions.contains(subscription)) {
			return;
		}
		try {
			subscription.method.invoke(subscription.subscriber, pendingPost.event);
		} catch (InvocationTargetException e) {
			Log.e("Event", "Could not dispatch event to " + subscription.subscriber.getClass(), e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}

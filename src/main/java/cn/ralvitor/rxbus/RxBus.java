/*
 * Process-wide registry of subscriber objects, reached through the lazily made singleton from
 * get(); register and unregister may be called from any thread because the list is copy-on-write.
 */
package cn.ralvitor.rxbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus; subscribers register while they are alive.
 */
public class RxBus {
    private static volatile RxBus sInstance;

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static RxBus get() {
        // Double-checked locking; volatile on sInstance keeps another thread from seeing a partly
        // built instance.
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void register(Object subscriber) {
        // Null objects and objects already registered (compared by equals) are ignored, so each
        // subscriber is listed once; the list holds it strongly until unregister.
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // Has no effect when the object was never registered.
        subscribers.remove(subscriber);
    }
}

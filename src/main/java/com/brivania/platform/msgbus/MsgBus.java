/*
 * Delivers tagged messages by reflection on the main thread. register scans a subscriber's public
 * methods for one-parameter @OnReceiveMsg methods and keeps them in registration order. post runs
 * deliver at once when it is called on the main thread, and otherwise queues it there. deliver
 * copies the receivers under the lock, then calls each method whose tags list the posted tag and
 * whose parameter type accepts the object; a null object matches any parameter type.
 */
package com.brivania.platform.msgbus;

import android.os.Handler;
import android.os.Looper;

import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Message bus: post(obj, tag) calls, on the main thread, every registered object's @OnReceiveMsg
 * methods that list the tag and take the posted object's type.
 */
public class MsgBus {
    private static MsgBus instance;
    /**
     * The LinkedHashMap keeps delivery in registration order, and registering the same object
     * again replaces its method list.
     */
    private final Map<Object, List<Method>> receivers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MsgBus get() {
        if (instance == null) {
            instance = new MsgBus();
        }
        return instance;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // getMethods sees only public methods, inherited ones included, so a non-public receiver
        // method is never found.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(OnReceiveMsg.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        receivers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        receivers.remove(subscriber);
    }

    public void post(final Object obj, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(obj, tag);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(obj, tag);
                }
            });
        }
    }

    private void deliver(Object obj, String tag) {
        List<Map.Entry<Object, List<Method>>> entries;
        synchronized (this) {
            // Works on a copy, so receivers can register or unregister during delivery without
            // breaking this loop.
            entries = new ArrayList<>(receivers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : entries) {
            for (Method method : entry.getValue()) {
                if (!hasTag(method, tag) || (obj != null && !method.getParameterTypes()[0].isInstance(obj))) {
                    continue;
                }
                // A receiver unregistered by an earlier receiver of this post is skipped.
                synchronized (this) {
                    if (!receivers.containsKey(entry.getKey())) {
                        // This leaves only the current subscriber's method loop, and the next
                        // subscriber is still tried.
                        break;
                    }
                }
                try {
                    method.invoke(entry.getKey(), obj);
                } catch (InvocationTargetException e) {
                    // The receiver's own exception is rethrown unchecked, which stops delivery to
                    // the receivers after it.
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private boolean hasTag(Method method, String tag) {
        for (Tag t : method.getAnnotation(OnReceiveMsg.class).tags()) {
            if (t.value().equals(tag)) {
                return true;
            }
        }
        return false;
    }
}

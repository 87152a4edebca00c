package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to the @Subscribe methods of the registered objects whose parameter
 * takes the event, always on the main thread.
 */
public class EventBus {
    private static final List<Object> subscribers = new CopyOnWriteArrayList<>();

    /**
     * Registering an object that is already registered changes nothing.
     */
    public static void register(Object target) {
        for (Object subscriber : subscribers) {
            if (subscriber == target) return;
        }
        subscribers.add(target);
    }

    public static void unregister(Object target) {
        subscribers.remove(target);
    }

    public static void post(Object event) {
        post(null, event);
    }

    /**
     * Delivers at once on the main thread; from any other thread the delivery is queued on it.
     */
    public static void post(Object sender, final Object event) {
        Logger.log("EventBus", "post " + event.getClass().getSimpleName() + " from " + sender);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private static void deliver(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscribe.class) && parameters.length == 1
                        && parameters[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}

/*
 * Holds one object and adds it to EventBus's subscribers on register; repeats add nothing.
 */
package unnamed;

/**
 * Registers its target with EventBus.
 */
public class EventBusRegistrar {
    private final Object target;

    public EventBusRegistrar(Object target) {
        this.target = target;
    }

    public void register() {
        EventBus.register(target);
    }
}

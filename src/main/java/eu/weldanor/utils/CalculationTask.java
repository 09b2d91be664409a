package eu.weldanor.utils;

/**
 * A calculation run synchronously by calling {@link #calculation()}.
 *
 * @param <V> the result type
 */
@FunctionalInterface
public interface CalculationTask<V> {

    /**
     * Runs the calculation on the calling thread.
     *
     * @return its result
     */
    V calculation();
}

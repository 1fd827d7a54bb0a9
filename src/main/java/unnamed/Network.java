package unnamed;

/**
 * performRequest declares no exceptions, so implementations can let only unchecked ones escape.
 */
public interface Network {
     rs performRequest(rv<?> request);
}

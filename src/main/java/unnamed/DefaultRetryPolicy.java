/*
 * A Volley retry policy that grows the timeout on each retry and rethrows once the retry count
 * passes the limit. With the defaults, 2500 ms becomes 5000 ms after the first retry (2500 + 2500
 * × 1.0). The count is then 1, still within the one allowed retry, so only the second retry call
 * raises the error.
 */
package unnamed;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeout;
    private int currentRetryCount;

    private final int maxRetries;

    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1.0f);
    }

    public DefaultRetryPolicy(int initialTimeout, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeout;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        currentRetryCount++;
        currentTimeout += currentTimeout * backoffMultiplier;
        if (!hasAttemptRemaining()) {
                throw error;
        }
    }

    protected boolean hasAttemptRemaining() {
        return currentRetryCount <= maxRetries;
    }
}

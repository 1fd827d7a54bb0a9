package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.android.volley.VolleyError;

import org.junit.Test;

public class DefaultRetryPolicyTest {

    @Test
    public void theTimeoutGrowsOnEachRetryAndTheRetryPastTheLastThrowsItsError() throws VolleyError {
        DefaultRetryPolicy policy = new DefaultRetryPolicy(1000, 2, 0.5f);
        VolleyError error = new ConnectionException();
        policy.retry(error);
        assertEquals(1500, policy.getCurrentTimeout());
        policy.retry(error);
        assertEquals(2250, policy.getCurrentTimeout());
        assertEquals(2, policy.getCurrentRetryCount());
        try {
            policy.retry(error);
            fail("a third retry of two allowed");
        } catch (VolleyError thrown) {
            assertSame(error, thrown);
        }
    }
}

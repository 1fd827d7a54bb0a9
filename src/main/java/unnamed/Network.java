/*
 * Declares one call that performs a Volley request and returns its raw response.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

public interface Network {
     NetworkResponse performRequest(Request<?> request);
}

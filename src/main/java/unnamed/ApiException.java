/*
 * A VolleyError subtype whose constructors pass straight to the matching VolleyError ones;
 * ConnectionException builds on it.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ApiException extends VolleyError {
    public ApiException() {
        super();
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(NetworkResponse response) {
        super(response);
    }
}

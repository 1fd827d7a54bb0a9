package unnamed;

import com.android.volley.VolleyError;

/**
 * Extends VolleyError directly, not ApiException, so catching ApiException does not catch it.
 */
public class ParseException extends VolleyError {

    public ParseException() {
        super();
    }

    public ParseException(Throwable cause) {
        super(cause);
    }

}

/*
 * A VolleyError that reports a fixed message about re-entering credentials when its intent field
 * is set, and otherwise the usual VolleyError message.
 */
package unnamed;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class CredentialsException extends VolleyError{
    private Intent intent;

    public CredentialsException() {
        super();
    }

    public CredentialsException(NetworkResponse response) {
        super(response);
    }

    @Override
    public String getMessage() {
        if(intent != null) {
            return "User needs to (re)enter credentials.";
        }

        return super.getMessage();
    }
}

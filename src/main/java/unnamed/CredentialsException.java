package unnamed;

import android.content.Intent;

/**
 * getMessage gives the credentials text only while intent is non-null; otherwise it returns the
 * superclass message.
 */
public class CredentialsException extends sc{
    private Intent intent;

    public CredentialsException() {
        super();
    }

    public CredentialsException(rs response) {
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

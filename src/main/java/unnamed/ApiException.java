package unnamed;

/**
 * Base type for ConnectionException; its constructors only forward to the superclass.
 */
public class ApiException extends sc {
    public ApiException() {
        super();
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(rs response) {
        super(response);
    }
}

package unnamed;

/**
 * Extends sc directly, not ApiException, so catching ApiException does not catch it.
 */
public class ParseException extends sc {

    public ParseException() {
        super();
    }

    public ParseException(Throwable cause) {
        super(cause);
    }

}

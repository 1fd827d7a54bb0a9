/*
 * An ApiException raised with no detail or wrapping a cause.
 */
package unnamed;

public class ConnectionException extends ApiException {

    public ConnectionException() {
        super();
    }

    public ConnectionException(Throwable throwable){
        super(throwable);
    }

}

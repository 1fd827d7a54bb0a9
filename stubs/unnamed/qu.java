/* Stand-in for the helper that hides the API's address: the address comes from the setting
   "groupfor.api.url", by default the stand-in API server on this machine; the hidden string is
   not read. */
package unnamed;

public class qu {

    public static String a(String hidden) {
        return System.getProperty("groupfor.api.url", "http://localhost:18080/api");
    }
}

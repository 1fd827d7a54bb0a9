package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Sends a JSON body to the given URL and returns the reply text.
 */
public class HttpPoster {

    public String post(String jsondata,String url){
        // Stays "" when an IOException is thrown, so callers see a reply that fails JSON parsing.
        String response = "";
        acy MEDIA_TYPE = acy.a("application/json; charset=utf-8");

        try {

            // A new client with timeouts of 20, 20 and 40 seconds is built on every call.
            acz client = new acz.a().a(20, TimeUnit.SECONDS).c(20, TimeUnit.SECONDS).b(40, TimeUnit.SECONDS).a();


            adc request = new adc.a()
                    .a(url)
                    .a(add.a(MEDIA_TYPE, jsondata))
                    .a();

            response = client.a(request).a().e().e();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

}

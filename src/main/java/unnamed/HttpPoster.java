/*
 * Sends a JSON string by HTTP POST with OkHttp and returns the reply body as text. Each call
 * builds its own client with 20 s connect, 20 s write and 40 s read timeouts. execute blocks the
 * calling thread, and an IOException yields an empty string instead of an exception.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpPoster {

    public String post(String jsondata,String url){
        String response = "";
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

        try {

            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE, jsondata))
                    .build();

            response = client.newCall(request).execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

}

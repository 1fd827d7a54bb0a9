/*
 * Submits a new group to the server and reports whether it was accepted. addGroup builds a JSON
 * body whose keys and method value come from string resources, posts it synchronously through
 * HttpPoster and passes the reply to parseResponse, which sets result and message. getMessage
 * returns an empty string until a parsed reply replaces it.
 */
package unnamed;

import android.content.Context;

import obnoro.groupfor.whatsapp.KetanApplication;
import obnoro.groupfor.whatsapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupRequest {

    private Context context;
    private KetanApplication app;
    private ArrayList<Category> categories;
    private int result;
    private String message = "";

    public AddGroupRequest(Context context) {
        this.context = context;
        app = (KetanApplication) context.getApplicationContext();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 1 when the server's status is "true" and 0 in every other case, including a network
     * failure. It blocks on the network, so it has to run off the main thread.
     */
    public int addGroup(String groupName, String groupUrl, String categoryId) {
        String url = qu.a("D34A0EA4B974C6EBC748586019DE58396E1EEF0ABAD97461E3370526FE1D556EC87B93A979EF860105865973CE6ED9EC");
        Logger.log("url", url);
        HttpPoster poster = new HttpPoster();
        String jsonResponse = poster.post(buildRequestBody(groupName, groupUrl, categoryId), url);
        return parseResponse(jsonResponse);
    }


    /**
     * The body holds the add-group method value plus the three arguments, each under a key read
     * from resources.
     */
    public String buildRequestBody(String groupName, String groupUrl, String categoryId) {
        // JSON object to bundle the post data
        JSONObject postData = new JSONObject();
        try {
            // Adding request data...

            postData.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.add_group));
            postData.put(context.getResources().getString(R.string.group_name), groupName);
            postData.put(context.getResources().getString(R.string.group_url), groupUrl);
            postData.put(context.getResources().getString(R.string.category_id), categoryId);
            Logger.log("post data", postData.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return postData.toString();
    }

    private int parseResponse(String jsonResponse) {
        Logger.log("response", jsonResponse);
        // HttpPoster yields an empty string after an IOException. That is neither null nor "123",
        // so it reaches the parser, where new JSONObject("") throws and result becomes 0.
        if ((jsonResponse != null) && (!jsonResponse.equals("123"))) {
            categories = new ArrayList<>();
            JSONObject jsonObject;
            try {
                // The reply is URL-decoded as UTF-8 before parsing, so a "+" in the body turns
                // into a space and %XX escapes turn into characters.
                jsonObject = new JSONObject(URLDecoder.decode(jsonResponse, "UTF-8"));
                Logger.log("status", jsonObject.optString("status"));
                Logger.log("message", jsonObject.optString("message"));
                Logger.log("data", jsonObject.optString("data"));
                // Boolean.valueOf accepts "true" in any letter case; a missing status yields ""
                // and so false.
                boolean status = Boolean.valueOf(jsonObject.optString("status"));
                message = jsonObject.optString("message");

                if (status) {
                    result = 1;
                } else {
                    result = 0;
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                result = 0;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = 0;
            }

        } else {

            if ("123".equals(jsonResponse)) {
                result = 0;
            } else {
                result = 0;
            }
        }
        return result;
    }

}

/*
 * Fetches the list of categories from the server. fetchCategories posts a body that holds only the
 * category-list method value, using the same qu.a argument as the other requests, and blocks on
 * the reply. parseResponse then turns each element of the reply's data array into a Category.
 * getCategories returns that list, which stays null until a reply other than null or "123" has
 * been parsed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import obnoro.groupfor.whatsapp.KetanApplication;
import obnoro.groupfor.whatsapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListRequest {

    private Context context;
    private KetanApplication app;
    private ArrayList<Category> categories;
    private int result;
    private String message = "";

    public CategoryListRequest(Context context) {
        this.context = context;
        app = (KetanApplication) context.getApplicationContext();
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    /**
     * Returns 1 when status is "true" and the data array parsed, otherwise 0. It blocks on the
     * network.
     */
    public int fetchCategories() {
        String url = qu.a("D34A0EA4B974C6EBC748586019DE58396E1EEF0ABAD97461E3370526FE1D556EC87B93A979EF860105865973CE6ED9EC");
        Logger.log("url", url);
        Log.w("hi","" +url);
        HttpPoster poster = new HttpPoster();
        String jsonResponse = poster.post(buildRequestBody(), url);
        return parseResponse(jsonResponse);
    }


    public String buildRequestBody() {
        // JSON object to bundle the post data
        JSONObject postData = new JSONObject();
        try {
            // Adding request data...
            postData.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.category_list));
            Logger.log("post data", postData.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return postData.toString();
    }

    private int parseResponse(String jsonResponse) {
        Logger.log("response", jsonResponse);
        if ((jsonResponse != null) && (!jsonResponse.equals("123"))) {
            // The list is replaced before parsing, so a failed parse leaves it empty or partly
            // filled rather than holding an earlier result.
            categories = new ArrayList<>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonResponse);
                Logger.log("status", jsonObject.optString("status"));
                Logger.log("message", jsonObject.optString("message"));
                Logger.log("data", jsonObject.optString("data"));
                boolean status = Boolean.valueOf(jsonObject.optString("status"));
                message = jsonObject.optString("message");

                if (status) {

                    // getString returns the data value as text, which is then parsed as an array.
                    // Data may therefore arrive as a JSON array or as a string holding one; a
                    // missing key throws and gives 0.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

                    // Missing fields in an element become empty strings through optString. An
                    // element that is not an object throws and ends parsing with 0.
                    for (int i = 0; jsonArray.length() > i; i++) {
                        Logger.log("category_title", jsonObject.optString("category_title"));
                        Category category = new Category();
                        category.setCategoryId(jsonArray.getJSONObject(i).optString("category_id"));
                        category.setCategoryImage(jsonArray.getJSONObject(i).optString("category_image"));
                        // Only the "&amp;" entity is unescaped; other HTML entities stay as sent.
                        category.setCategoryTitle(jsonArray.getJSONObject(i).optString("category_title").replace("&amp;","&"));
                        category.setCount(jsonArray.getJSONObject(i).optString("count"));

                        categories.add(category);
                    }

                    result = 1;
                } else {
                    result = 0;
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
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

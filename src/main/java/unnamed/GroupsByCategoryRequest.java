/*
 * Loads the groups of one category. fetchGroups posts the category-wise list method value and the
 * category id, then blocks on the reply. parseResponse fills the group list, putting an empty type
 * 2 entry after every sixth group with a non-blank key. After a call, getGroups, getMessage and
 * getTotalRecords return what that reply held. getTotalRecords gives the server's total_records
 * text, which can differ from the list size because of skipped and inserted entries.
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

public class GroupsByCategoryRequest {

    private Context context;
    private KetanApplication app;
    private String totalRecords = "";
    private ArrayList<Group> groups;
    private int result;
    private String message = "";

    public GroupsByCategoryRequest(Context context) {
        this.context = context;
        app = (KetanApplication) context.getApplicationContext();
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 1 only when status is "true" and data parsed. A network failure, an empty reply or
     * malformed JSON gives 0.
     */
    public int fetchGroups(String categoryId) {
        String url = qu.a("D34A0EA4B974C6EBC748586019DE58396E1EEF0ABAD97461E3370526FE1D556EC87B93A979EF860105865973CE6ED9EC");
        Logger.log("url", url);
        HttpPoster poster = new HttpPoster();
        String jsonResponse = poster.post(buildRequestBody(categoryId), url);
        return parseResponse(jsonResponse);
    }


    public String buildRequestBody(String categoryId) {
        // JSON object to bundle the post data
        JSONObject postData = new JSONObject();
        try {
            // Adding request data...
            postData.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.category_wise_group_list));
            postData.put(context.getResources().getString(R.string.category_id), categoryId);
            // The body is logged through Log.e directly, so it reaches logcat even though Logger
            // discards its messages.
            Log.e("post data==>",postData.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return postData.toString();
    }

    private int parseResponse(String jsonResponse) {
        Logger.log("response", jsonResponse);
        if ((jsonResponse != null) && (!jsonResponse.equals("123"))) {
            // The list is reset first. On a null or "123" reply, the list and total from the
            // previous call are kept.
            groups = new ArrayList<>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonResponse);
                Logger.log("status", jsonObject.optString("status"));
                Logger.log("message", jsonObject.optString("message"));
                Logger.log("data", jsonObject.optString("data"));
                boolean status = Boolean.valueOf(jsonObject.optString("status"));
                message = jsonObject.optString("message");
                // Read before the status check, so it is updated even when status is false, and it
                // becomes "" when the key is absent.
                totalRecords = jsonObject.optString("total_records");

                if (status) {

                    // The data value is read as text and parsed again as an array, so a JSON array
                    // or a string holding one both work.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    int counter = 0;

                    for (int i = 0; jsonArray.length() > i; i++) {

                        // An element with an empty or whitespace group_key is dropped and does not
                        // advance counter.
                        if (jsonArray.getJSONObject(i).optString("group_key").trim().length() > 0) {
                            counter = counter + 1;

                            Logger.log("category_title", jsonObject.optString("category_title"));
                            Group group = new Group();
                            group.setGroupKey("" + jsonArray.getJSONObject(i).optString("group_key"));
                            // Only "&amp;" is turned back into "&" in names.
                            group.setGroupName("" + jsonArray.getJSONObject(i).optString("group_name").replace("&amp;","&"));
                            group.setGroupUrl("" + jsonArray.getJSONObject(i).optString("group_url"));
                            group.setImageUrl("" + jsonArray.getJSONObject(i).optString("group_image_url"));
                            group.setCategoryName("" + jsonArray.getJSONObject(i).optString("group_category_name").replace("&amp;","&"));

                            group.setType(1);

                            // When counter reaches 6, the group and then an empty type 2 Group are
                            // added and counting restarts. Seven usable groups give 8 entries,
                            // with the type 2 entry at index 6.
                            if (counter == 6) {
                                groups.add(group);
                                Group fbBanner = new Group();
                                fbBanner.setType(2);
                                groups.add(fbBanner);
                                counter = 0;

                            } else {
                                groups.add(group);
                            }
                        }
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

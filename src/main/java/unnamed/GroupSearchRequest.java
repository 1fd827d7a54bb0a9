/*
 * Searches groups by name. search posts a body holding the search method value, the query and a
 * search_adult flag, then blocks on the reply. parseResponse builds the group list and inserts an
 * empty type 2 entry after every sixth group. The adult flag depends on two values in the
 * application's shared preferences. getGroups and getMessage read what the last parse stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import obnoro.groupfor.whatsapp.KetanApplication;
import obnoro.groupfor.whatsapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSearchRequest {

    private Context context;
    private KetanApplication app;
    private String totalRecords = "";
    private ArrayList<Group> groups;
    private int result;
    private String message = "";
    /**
     * Taken from the application at construction and read on each search for showAdult and age.
     */
    private SharedPreferences prefs;

    public GroupSearchRequest(Context context) {
        this.context = context;
        app = (KetanApplication) context.getApplicationContext();
        prefs = app.getPreferences();
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 1 when status is "true" and data parsed, otherwise 0. It runs on the calling thread.
     */
    public int search(String groupName) {
        String url = qu.a("D34A0EA4B974C6EBC748586019DE58396E1EEF0ABAD97461E3370526FE1D556EC87B93A979EF860105865973CE6ED9EC");
        Logger.log("url", url);
        HttpPoster poster = new HttpPoster();
        String jsonResponse = poster.post(buildRequestBody(groupName), url);
        return parseResponse(jsonResponse);
    }


    public String buildRequestBody(String groupName) {
        // JSON object to bundle the post data
        JSONObject postData = new JSONObject();
        try {
            // Adding request data...
            postData.put(context.getResources().getString(R.string.method), context.getResources().getString(R.string.search));
            postData.put(context.getResources().getString(R.string.group), groupName);
            // "age" is read only when showAdult is on, and showAdult is turned on only once an age
            // is stored.
            if(prefs.getBoolean("showAdult", false) && Integer.valueOf(prefs.getString("age","")) >=18){
                postData.put("search_adult", "yes");
            }else {
                postData.put("search_adult", "no");
            }
            Logger.log("post data", postData.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return postData.toString();
    }

    private int parseResponse(String jsonResponse) {
        Logger.log("response", jsonResponse);
        if ((jsonResponse != null) && (!jsonResponse.equals("123"))) {
            // The list is replaced before parsing, so after any reply other than null or "123" it
            // holds nothing from an earlier search.
            groups = new ArrayList<>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonResponse);
                Logger.log("status", jsonObject.optString("status"));
                Logger.log("message", jsonObject.optString("message"));
                Logger.log("data", jsonObject.optString("data"));
                boolean status = Boolean.valueOf(jsonObject.optString("status"));
                message = jsonObject.optString("message");
                // Stored before the status check, so it is updated even when status is false.
                totalRecords = jsonObject.optString("total_records");

                if (status) {

                    // The data value is read as text and parsed again, so either a JSON array or a
                    // string holding one works; a missing key gives 0.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    int counter = 0;

                    for (int i = 0; jsonArray.length() > i; i++) {

                        // Entries with a blank group_key are skipped and do not count toward the
                        // six.
                        if (jsonArray.getJSONObject(i).optString("group_key").trim().length() > 0) {
                            counter = counter + 1;

                            Logger.log("category_title", jsonObject.optString("category_title"));
                            Group group = new Group();
                            group.setGroupKey("" + jsonArray.getJSONObject(i).optString("group_key"));
                            group.setGroupName("" + jsonArray.getJSONObject(i).optString("group_name").replace("&amp;","&"));
                            group.setGroupUrl("" + jsonArray.getJSONObject(i).optString("group_url"));
                            group.setImageUrl("" + jsonArray.getJSONObject(i).optString("group_image_url"));
                            group.setCategoryName("" + jsonArray.getJSONObject(i).optString("group_category_name").replace("&amp;","&"));
                            group.setType(1);

                            // Example: 13 usable groups give 15 entries, in this order: six
                            // groups, an empty type 2 entry, six more groups, another type 2
                            // entry, then the last group. The counter resets so that the next
                            // insertion comes six groups later.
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

/*
 * Holds one list entry for the group screens, with every text field starting empty rather than
 * null. The request classes set type 1 for a group parsed from the server and type 2 for an entry
 * they insert after every sixth group. A type 2 entry keeps all its text fields empty.
 */
package unnamed;

public class Group {

    private String groupKey = "";
    private String groupName = "";
    private String groupUrl = "";
    private String imageUrl = "";
    private String categoryName = "";
    private int type;

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

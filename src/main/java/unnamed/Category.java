/*
 * Holds one category as parsed from the server reply: id, title, image address and count, all kept
 * as strings. Count is the only field with a setter but no getter.
 */
package unnamed;

public class Category {

    private String categoryId;
    private String categoryTitle;
    private String categoryImage;
    private String count;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

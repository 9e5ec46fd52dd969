package plobalapps.android.baselib.model;

/**
 * A customer's photo in the image gallery, with its like counts (everyone's and the user's own).
 */
public class CustomerImageModel {

    private String id;
    private String src;
    private int image_likes_count;
    private int my_image_likes_count;

    public String getId() {
        return id;
    }

    public String getSrc() {
        return src;
    }

    public int getImage_likes_count() {
        return image_likes_count;
    }

    public void setImage_likes_count(int image_likes_count) {
        this.image_likes_count = image_likes_count;
    }

    public int getMy_image_likes_count() {
        return my_image_likes_count;
    }

    public void setMy_image_likes_count(int my_image_likes_count) {
        this.my_image_likes_count = my_image_likes_count;
    }
}

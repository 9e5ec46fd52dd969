package plobalapps.android.baselib.model;

/**
 * How product images are shown in lists: "square", "vertical" or the original shape.
 */
public class ImageConfigModel {

    private String image_view_type;

    public String getImage_view_type() {
        return image_view_type;
    }
}

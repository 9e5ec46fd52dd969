package ecommerce.plobalapps.shopify.common;

/**
 * Store image URLs in a given size, in the store's size-suffix form: "name.png" in 300x400,
 * cropped at the top, at twice the density, is "name_300x400_crop_top@2x.png".
 */
public class ImageUtility {

    /**
     * The URL of the image in width x height (0 leaves that side free), with crop ("crop_top",
     * "crop_center"...) and scale ("2x", "3x") when not empty. A URL whose file name has no
     * extension is returned as it is.
     */
    public static String getSizedImageUrl(String url, int width, int height, String crop, String scale) {
        int queryStart = url.indexOf('?');
        String path = queryStart < 0 ? url : url.substring(0, queryStart);
        String query = queryStart < 0 ? "" : url.substring(queryStart);
        int dot = path.lastIndexOf('.');
        if (dot <= path.lastIndexOf('/')) {
            return url;
        }
        StringBuilder suffix = new StringBuilder();
        if (width > 0 || height > 0) {
            suffix.append('_').append(width > 0 ? String.valueOf(width) : "")
                    .append('x').append(height > 0 ? String.valueOf(height) : "");
        }
        if (crop != null && !crop.isEmpty()) {
            suffix.append('_').append(crop);
        }
        if (scale != null && !scale.isEmpty()) {
            suffix.append('@').append(scale);
        }
        return path.substring(0, dot) + suffix + path.substring(dot) + query;
    }
}

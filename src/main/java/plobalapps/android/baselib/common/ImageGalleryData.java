package plobalapps.android.baselib.common;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CustomerImageModel;

/**
 * The image gallery's shared paging state: the images loaded so far, the current page and the
 * number of pages the server reported.
 */
public class ImageGalleryData {

    public static ArrayList<CustomerImageModel> imageList = new ArrayList<>();
    public static int totalPages;
    public static int currentPage;
}

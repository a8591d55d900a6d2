/*
 * Stand-in for the public helper of the maker's patched Picasso (com.squareup.picasso.Utils),
 * which is not served. Only the member the app calls is here.
 */
package com.squareup.picasso;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public final class Utils {

    private Utils() {
    }

    /**
     * Returns the EXIF orientation code of the image file (ExifInterface.ORIENTATION_*, e.g. 6 when
     * the picture must be turned 90 degrees), or ORIENTATION_NORMAL when the file has none.
     */
    public static int readImageInformation(File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }
}

package com.ixvonix.lib;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore.Images;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Utilities that deal with images and pack names.
 */
public class ImageUtils {

    public static final int NO_VALUE = 0;

    /**
     * Ensures that there is a directory at the given path; creating the directory if needed.
     *
     * @param dir the desired directory
     * @return whether that directory is valid
     */
    public static boolean ensureDirectory(File dir) {
        // An existing directory is reused as is. Otherwise mkdirs also creates any missing
        // parents. A plain file at the path falls through to mkdirs, which then returns false.
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    /**
     * Maps an old pack name to its numbered name.
     *
     * @param packName pack path
     * @return normalized pack name
     */
    public static String normalizePackName(String packName) {

        // Entries under "__MACOSX/" are returned whole, with their prefix kept.
        if (packName.startsWith("__MACOSX/")) {
            return packName;
        }
        // Drop the five-character prefix
        if (packName.length() > 5) {
            // Names of five characters or fewer skip this step and are matched whole.
            packName = packName.substring(5);
        }

        // The two arrays are parallel: index i of the old list maps to index i of the new one. For
        // example, "abcdeLeo_witch/x.png" becomes "00004Leo_witch/x.png".
        final String[] PACK_NAMES_OLD = new String[] {

                "Leo_joker_girl_pack", "Leo_joker_pack", "luna_pack_Zombie_bride_pack",
                "Leo_witch", "Mei_pack_clown", "Mei_pack_Halloween_Skull_pack",
                "sj_Halloween_woman_character_pack", "Cland_scarecrow_pack", "Leo_tree_monster_pack",
                "luna_pack_halloween_cat_pack", "Mei_pack_bat_pack",
                "jessica_moon_room_festival_pack", "Mei_pack_Halloween_pack",
                "Mei_pack_Pumpkin_pack"
        };

        final String[] PACK_NAMES_NEW = new String[] {
                "00001Leo_joker_girl_pack", "00002Leo_joker_pack",
                "00003luna_pack_Zombie_bride_pack",
                "00004Leo_witch", "00005Mei_pack_clown", "00006Mei_pack_Halloween_Skull_pack",
                "00007sj_Halloween_woman_character__pack",
                "00008Cland_scarecrow_pack", "00009Leo_tree_monster_pack",
                "00010luna_pack_halloween_cat_pack",
                "00011Mei_pack_bat_pack",
                "00012jessica_moon_room_festival_pack", "00013Mei_pack_Halloween_pack",
                "00014Mei_pack_Pumpkin_pack"
        };

        // The first prefix match wins, and whatever follows the matched prefix is kept. Order
        // matters if one old name ever becomes a prefix of another.
        for (int i = 0; i < PACK_NAMES_OLD.length; i++) {
            if (packName.startsWith(PACK_NAMES_OLD[i])) {
                return PACK_NAMES_NEW[i] + packName.substring(PACK_NAMES_OLD[i].length());
            }
        }
        return packName;
    }

    // Save the image to the gallery and return the URI
    public static final String saveImageToGallery(
            ContentResolver resolver, Bitmap source, String title,
            String description
    ) {
        // Inserts a JPEG row first, then writes the pixels. Returns the row's URI as a string, or
        // null if no row was created, source is null or any exception occurs.
        ContentValues values = new ContentValues();
        values.put(Images.Media.TITLE, title);
        values.put(Images.Media.DESCRIPTION, description);
        values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        Uri url = null;
        String stringUrl = null; /* value to be returned */

        try {
            url = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

            // A null insert means there is nothing to write and nothing to clean up.
            if (url == null) {
                return null;
            }

            if (source != null) {
                OutputStream imageOut = resolver.openOutputStream(url);
                try {
                    // Quality is 90 on the 0 to 100 JPEG scale.
                    source.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);
                } finally {
                    // The stream is closed even if compress throws. The outer catch then deletes
                    // the row.
                    imageOut.close();
                }

                long id = ContentUris.parseId(url);
                // Wait until MINI_KIND thumbnail is generated.
                Bitmap miniThumb = Images.Thumbnails.getThumbnail(resolver, id, Images.Thumbnails.MINI_KIND,
                        null
                );
            } else {
                // Without pixels the empty row is deleted, so the method returns null.
                resolver.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            // Any failure removes the partially written row, and the exception is swallowed. The
            // caller only sees null.
            if (url != null) {
                resolver.delete(url, null, null);
                url = null;
            }
        }

        if (url != null) {
            stringUrl = url.toString();
        }
        return stringUrl;
    }

    /** The picture at filepath drawn over backgroundColor, for formats without alpha. */
    public static Bitmap addBackgroundColorToTransparentBitmap(String filepath, int backgroundColor) {
        Bitmap source = BitmapFactory.decodeFile(filepath);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(source, 0f, 0f, null);
        source.recycle();
        return result;
    }

    /** Writes bitmap as a JPEG named name in the external cache and returns its FileProvider URI. */
    public static Uri getLocalBitmapUri(Context context, String name, Bitmap bitmap) throws IOException {
        File file = new File(context.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return FileProvider.getUriForFile(context, ShareIntentUtilsKt.getFileProviderAuthority(context), file);
    }
}

/* Stand-in: androidx.core's TypefaceCompatBaseImpl (package-private in androidx.core 1.6.0) as the type of the copy
   TypefaceCompat's sImpl; only the members it calls. A font file is loaded through the served
   androidx.core.graphics.TypefaceCompat.createFromResourcesFontFile; a family of font files by its entry closest to
   the asked style (weight 700 for bold, else 400, and the italic flag), as the base implementation picks it. */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

public class TypefaceApi {
    public Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
        return androidx.core.graphics.TypefaceCompat.createFromResourcesFontFile(context, resources, id, path, style);
    }

    public Typeface createFromFiles(Context context, FontFamilyFilesResourceEntry entry, Resources resources,
            int style) {
        int weight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean italic = (style & Typeface.ITALIC) != 0;
        FontFileResourceEntry best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFileResourceEntry file : entry.getEntries()) {
            int score = Math.abs(file.getWeight() - weight) * 2 + (file.isItalic() == italic ? 0 : 1);
            if (best == null || score < bestScore) {
                best = file;
                bestScore = score;
            }
        }
        if (best == null) {
            return null;
        }
        return createFromResource(context, resources, best.getResourceId(), best.getFileName(), style);
    }
}

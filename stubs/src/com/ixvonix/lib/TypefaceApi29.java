/* Stand-in: androidx.core's TypefaceCompatApi29Impl (package-private in androidx.core 1.6.0) under the name the copy
   TypefaceCompat constructs: a family of font files becomes one FontFamily of all its entries (public API 29 Font,
   FontFamily and Typeface.CustomFallbackBuilder), matched to the asked style; a font file loads as TypefaceApi's. */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import java.io.IOException;

public class TypefaceApi29 extends TypefaceApi {
    @Override
    public Typeface createFromFiles(Context context, FontFamilyFilesResourceEntry entry, Resources resources,
            int style) {
        FontFamily.Builder family = null;
        for (FontFileResourceEntry file : entry.getEntries()) {
            try {
                Font font = new Font.Builder(resources, file.getResourceId())
                        .setWeight(file.getWeight())
                        .setSlant(file.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(file.getTtcIndex())
                        .setFontVariationSettings(file.getVariationSettings())
                        .build();
                if (family == null) {
                    family = new FontFamily.Builder(font);
                } else {
                    family.addFont(font);
                }
            } catch (IOException | IllegalArgumentException e) {
                // a file that cannot be read is left out of the family
            }
        }
        if (family == null) {
            return null;
        }
        FontStyle fontStyle = new FontStyle(
                (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        return new Typeface.CustomFallbackBuilder(family.build()).setStyle(fontStyle).build();
    }
}

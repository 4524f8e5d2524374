/*
 * Builds Android Typefaces from font resources or content-provider files using the platform Font
 * and FontFamily API, and chooses the family member whose weight and slant sit closest to a
 * requested style. Each factory method loads every readable font into a single FontFamily.Builder
 * and skips fonts that throw IOException. It returns null if nothing loaded or if any other
 * exception occurs, and otherwise wraps the family in a CustomFallbackBuilder whose style comes
 * from findBestFont. findBestFont and styleDistance are the scoring helpers shared by these paths,
 * while two overrides refuse to run and always throw.
 */
package app.fonts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import compat.TypefaceCompatBaseImpl;

import java.io.IOException;
import java.io.InputStream;

public final class FontFallbackApi29Impl extends TypefaceCompatBaseImpl {
    /**
     * Turns the style bits into a FontStyle: bit 1 gives weight 700 instead of 400, and bit 2
     * gives slant 1 instead of 0. It then scans the family from font 0, keeping a candidate only
     * on a strictly smaller distance, so ties go to the earliest font. For example, style 3 asks
     * for (700, italic); against fonts (400 upright, 700 upright, 400 italic) the scores are 5, 2
     * and 3, so the 700 upright font wins.
     */
    public static Font findBestFont(FontFamily fontFamily, int style) {
        FontStyle fontStyle = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
        Font font = fontFamily.getFont(0);
        int bestDistance = styleDistance(fontStyle, font.getStyle());
        for (int index = 1; index < fontFamily.getSize(); index++) {
            Font candidate = fontFamily.getFont(index);
            int distance = styleDistance(fontStyle, candidate.getStyle());
            if (distance < bestDistance) {
                font = candidate;
                bestDistance = distance;
            }
        }
        return font;
    }

    // One point per 100 weight units apart, plus two when the slant differs.
    public static int styleDistance(FontStyle fontStyle, FontStyle otherStyle) {
        // Integer division truncates, so weights 450 and 400 score 0, the same as an exact match,
        // while 700 against 400 scores 3.
        return Math.abs(fontStyle.getWeight() - otherStyle.getWeight()) / 100 + (fontStyle.getSlant() == otherStyle.getSlant() ? 0 : 2);
    }

    @Override
    public final Typeface createFromFontFamilyFiles(Context context, FontFamilyFilesResourceEntry fontFamilyFiles, Resources resources, int style) {
        Typeface typefaceBuild;
        try {
            FontFileResourceEntry[] fontFileInfoArr = fontFamilyFiles.getEntries();
            int length = fontFileInfoArr.length;
            int index = 0;
            FontFamily fontFamilyBuild = null;
            FontFamily.Builder builder = null;
            // The FontFamily.Builder is created from the first font that loads, because its
            // constructor needs a font; later fonts are added to it. An entry whose load throws
            // IOException is dropped and the loop moves on.
            while (index < length) {
                FontFileResourceEntry fontFileInfo = fontFileInfoArr[index];
                try {
                    Font fontBuild = new Font.Builder(resources, fontFileInfo.getResourceId()).setWeight(fontFileInfo.getWeight()).setSlant(fontFileInfo.isItalic() ? 1 : 0).setTtcIndex(fontFileInfo.getTtcIndex()).setFontVariationSettings(fontFileInfo.getVariationSettings()).build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(fontBuild);
                    } else {
                        builder.addFont(fontBuild);
                    }
                } catch (IOException unused) {
                }
                index++;
            }
            if (builder != null) {
                fontFamilyBuild = builder.build();
            }
            // The family is still null when there were no entries or every entry failed to load,
            // and that case returns null.
            if (fontFamilyBuild == null) {
                return null;
            }
            // The Typeface takes the style of the closest loaded font rather than the requested
            // one, so a bold request against a family with no bold face reports the nearest
            // weight.
            typefaceBuild = new Typeface.CustomFallbackBuilder(fontFamilyBuild).setStyle(findBestFont(fontFamilyBuild, style).getStyle()).build();
        } catch (Exception unused2) {
            typefaceBuild = null;
        }
        return typefaceBuild;
    }

    @Override
    public final Typeface createFromFontInfoArray(Context context, FontInfo[] fontInfArr, int style) {
        Typeface typefaceBuild;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            int length = fontInfArr.length;
            int index = 0;
            FontFamily.Builder builder = null;
            while (index < length) {
                FontInfo fontEntry = fontInfArr[index];
                // The index advances before the try, so the continue on a null descriptor still
                // moves to the next entry; advancing at the loop end would retry the same entry
                // forever.
                index++;
                try {
                    ParcelFileDescriptor parcelFileDescriptorOpenFileDescriptor = contentResolver.openFileDescriptor(fontEntry.getUri(), "r", null);
                    if (parcelFileDescriptorOpenFileDescriptor == null) {
                        continue;
                    }
                    try {
                        Font fontBuild = new Font.Builder(parcelFileDescriptorOpenFileDescriptor).setWeight(fontEntry.getWeight()).setSlant(fontEntry.isItalic() ? 1 : 0).setTtcIndex(fontEntry.getTtcIndex()).build();
                        if (builder == null) {
                            builder = new FontFamily.Builder(fontBuild);
                        } else {
                            builder.addFont(fontBuild);
                        }
                    } catch (Throwable th) {
                        try {
                            parcelFileDescriptorOpenFileDescriptor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    // On the success path the descriptor is closed here. An IOException from open,
                    // build or close drops only this entry, while other exceptions fall to the
                    // outer catch.
                    parcelFileDescriptorOpenFileDescriptor.close();
                } catch (IOException unused) {
                }
            }
            // No font loaded, because the array was empty or every URI failed, so there is no
            // family to build.
            if (builder == null) {
                return null;
            }
            FontFamily fontFamilyBuild = builder.build();
            typefaceBuild = new Typeface.CustomFallbackBuilder(fontFamilyBuild).setStyle(findBestFont(fontFamilyBuild, style).getStyle()).build();
        } catch (Exception unused2) {
            return null;
        }
        return typefaceBuild;
    }

    @Override
    public final Typeface createFromInputStream(Context context, InputStream inputStream) {
        // Always throws: this implementation builds no typeface from a stream.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromResourcesFontFile(Context context, Resources resources, int resourceId, String path, int style) {
        try {
            // The path and style arguments are ignored, and the single font is built from the
            // resource id alone. Its style is read from the font itself and becomes the Typeface
            // style.
            Font fontBuild = new Font.Builder(resources, resourceId).build();
            FontFamily fontFamilyBuild = new FontFamily.Builder(fontBuild).build();
            return new Typeface.CustomFallbackBuilder(fontFamilyBuild).setStyle(fontBuild.getStyle()).build();
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public final FontInfo selectBestFontInfo(FontInfo[] fontInfArr, int style) {
        // Always throws, so callers need a different way to choose among FontInfo entries at this
        // API level.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
}

/*
 * Abstract contract for building a Typeface from four kinds of androidx font source: a parsed
 * font-family resource, a FontInfo array from a font provider, a raw stream, or a single resource
 * font file. selectBestFontInfo picks the entry of a FontInfo array that matches a requested
 * style. Each method is left for subclasses to supply.
 */
package compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.InputStream;

/**
 * Creates typefaces from downloaded fonts, font resources or streams; one implementation per
 * platform level.
 */
public abstract class TypefaceCompatBaseImpl {

    public abstract Typeface createFromFontFamilyFiles(Context context, FontFamilyFilesResourceEntry fontFamilyFiles, Resources resources, int style);

    public abstract Typeface createFromFontInfoArray(Context context, FontInfo[] fontInfos, int style);

    public abstract Typeface createFromInputStream(Context context, InputStream inputStream);

    public abstract Typeface createFromResourcesFontFile(Context context, Resources resources, int resourceId, String path, int style);

    public abstract FontInfo selectBestFontInfo(FontInfo[] fontInfos, int style);
}

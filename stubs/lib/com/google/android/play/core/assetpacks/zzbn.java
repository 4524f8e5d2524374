package com.google.android.play.core.assetpacks;

/**
 * Stand-in for a Play Core asset-pack class (com.google.android.play:core; no served version has
 * it). The code uses it only as a type that a value is cast to and handed on.
 */
public class zzbn {
}

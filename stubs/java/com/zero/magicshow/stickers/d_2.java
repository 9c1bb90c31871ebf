// Stand-in for the magic library's sticker helper (minified name as the app calls it).
package com.zero.magicshow.stickers;

public class d_2 {
    /** Adds a text sticker in the colour to the view. */
    public static void a(StickerView view, String text, int color) {
        view.add(new TextSticker(text, color));
    }
}

/*
 * Holds one barrage entry: its kind (text, gift or like), sender name, content, image, gift count
 * and their colours. cloneBarrage copies the display fields into a fresh instance.
 */
package com.kwai.opensdk.gamelive.ui;

public class Barrage {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_LIKE = 2;
    /**
     * The number of TYPE_ values above, one more than the highest.
     */
    public static final int TYPE_COUNT = 3;

    public int type = TYPE_TEXT;
    public String name;
    public int colorName;
    public String content;
    public int colorContent;
    public String image;
    public int giftCount;

    public boolean isFirstShow = true;

    public Barrage() {
    }

    /**
     * The copy is shallow, and isFirstShow is not copied, so every clone starts with isFirstShow
     * true whatever the source holds.
     */
    public Barrage cloneBarrage() {
        Barrage newBarrage = new Barrage();
        newBarrage.type = type;
        newBarrage.name = name;
        newBarrage.colorName = colorName;
        newBarrage.content = content;
        newBarrage.colorContent = colorContent;
        newBarrage.image = image;
        newBarrage.giftCount = giftCount;
        return newBarrage;
    }

}

/*
 * Draws bitmap text and key-binding buttons by copying small rectangles from one sprite sheet
 * texture to the screen through Render.drawBitmap. initGUI must load the sheet before renderText
 * or renderButton run, since both draw from it. renderText walks a string one character at a time,
 * keeping a pen position, wrapping at a pixel width and stopping after a line limit. Some '~'
 * escapes in the text hand off to renderButton, which draws the key bound in keyboardConfig and
 * returns extra width that renderText adds to its pen. Both methods share two static Rect scratch
 * objects, which are filled just before each draw.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;

import java.util.Locale;

/**
 * All state is static and there are no instances, so the key bindings below are shared by every
 * caller in the program.
 */
public class GUI {
    /**
     * Sheet texture holding every glyph, icon and button face; it is null until initGUI runs.
     */
    private static Texture guiSprite;


    /**
     * Indices into keyboardConfig, keyboardConfigDefault and keyboardConfigNames; renderText
     * passes some of them to renderButton so that buttons show whatever key is currently bound.
     */
    public static final int keyboardConfig_left = 0;
    public static final int keyboardConfig_right = 1;
    public static final int keyboardConfig_up = 2;
    public static final int keyboardConfig_down = 3;

    public static final int keyboardConfig_select = 4;
    public static final int keyboardConfig_cancel = 5;
    public static final int keyboardConfig_inventory = 6;
    public static final int keyboardConfig_map = 7;

    public static final int keyboardConfig_weapon1 = 8;
    public static final int keyboardConfig_weapon2 = 9;
    public static final int keyboardConfig_weapon3 = 10;
    public static final int keyboardConfig_weapon4 = 11;

    public static int menuPickedItem = 0;
    public static int menuSelectedItem = 0;
    public static int menuSelectedItem2 = 0;

    public static int menuSelectedItemCharacter = 0;

    /**
     * Display names, one for each index 0 to 11, in the same order as the index constants above.
     */
    public static String[] keyboardConfigNames = {"left", "right", "up", "down", "select", "cancel", "inventory", "map", "weapon 1", "weapon 2", "weapon 3", "melee"};
    /**
     * Live bindings as libGDX key codes, read by renderButton; keyboardConfigDefault is a separate
     * array literal with the same starting values, so changing an entry here leaves the defaults
     * as they are.
     */
    public static int[] keyboardConfig = {Input.Keys.LEFT, Input.Keys.RIGHT, Input.Keys.UP, Input.Keys.DOWN, Input.Keys.X, Input.Keys.ESCAPE, Input.Keys.I, Input.Keys.M, Input.Keys.NUM_1, Input.Keys.NUM_2, Input.Keys.NUM_3, Input.Keys.NUM_4};
    public static int[] keyboardConfigDefault = {Input.Keys.LEFT, Input.Keys.RIGHT, Input.Keys.UP, Input.Keys.DOWN, Input.Keys.X, Input.Keys.ESCAPE, Input.Keys.I, Input.Keys.M, Input.Keys.NUM_1, Input.Keys.NUM_2, Input.Keys.NUM_3, Input.Keys.NUM_4};

    /**
     * Scratch rectangles reused for every draw: dest is the screen area and src the sheet area.
     * Each draw sets both just before calling Render.drawBitmap, so no value carries over from one
     * draw to the next.
     */
    private static Rect dest = new Rect();
    private static Rect src = new Rect();

    /**
     * Loads the sheet from an internal asset path, with the boolean argument of the Texture
     * constructor asking for mipmaps; every later draw in this class reads guiSprite.
     */
    public static final void initGUI(String fName) {
        guiSprite = new Texture(Gdx.files.internal(fName), true);
    }

    /**
     * startCharacter skips leading characters, a myX of -1 means center horizontally, myWidth is
     * the wrap width from the left edge, myLineCount caps the line breaks and fontID picks a glyph
     * band. Rendering stops at the end of the text, or returns early once a wrap or a '|' brings
     * the line count up to myLineCount. With a limit of 1 it therefore stops at the first break,
     * and with 0 the first line is still drawn.
     */
    public static final void renderText(String myText, int startCharacter, int myX, int myY, int myWidth, int myLineCount, int fontID) {
        // Upper-casing with the root locale keeps the letter mapping the same whatever the device
        // language. The sheet has only A-Z glyphs, so lowercase input uses the same cells.
        myText = myText.toUpperCase(Locale.ROOT);
        final char[] myChars = myText.toCharArray();

        int i;
        int tX = myX;
        int tY = myY;
        int tLineCount = 0;
        // Each font takes an 8 px tall band of the sheet: fontID 0 reads from y 0, fontID 1 from y
        // 8 and fontID 2 from y 16.
        int yOffset = fontID * 8;

        // center if x is -1
        if (tX == -1) {
            // The estimate is half of the text width: fontID 2 counts 3 px per non-space character
            // plus 1 per space, so "GO UP" starts at width/2 - 13. Other fonts count 2 px per
            // character, so "MENU" starts at width/2 - 8.
            if (fontID == 2) {
                int spaces = 0;
                for (i = 0; i < myChars.length; i++) {
                    if (myChars[i] == ' ') {
                        spaces++;
                    }
                }
                tX = (Render.width >> 1) - (((myChars.length - spaces) * (2 + 1)) + (spaces));
            } else {
                tX = (Render.width >> 1) - (myChars.length * 2);
            }
            // Centered text containing a '~' escape starts 4 px further right.
            if ((myText.indexOf("~")) >= 0) {
                tX += 4;
            }
            // myX is overwritten so that wrapped lines and '|' lines return to the same centered
            // left edge, and the wrap limit myX + myWidth is measured from there.
            myX = tX;
        }

        // Each pass draws one character and moves tX by its width; a '~' also takes the next
        // character by advancing i inside the loop.
        for (i = startCharacter; i < myChars.length; i++) {
            int CharValue = myChars[i];
            int wordLength = 0;
            int wordID = i;

            while (wordID < (myChars.length - 1)) {
                if (myChars[wordID] == ' ') {
                    break;
                }
                wordLength++;
                wordID++;
            }

            // The check runs before every character, spaces and '|' included, and it reserves the
            // widest 8 px glyph plus a 1 px gap, so a word can break in the middle. Example: with
            // myX 10 and myWidth 50 the limit is 60, so a character wraps once tX reaches 52, and
            // the next line starts 10 px lower.
            if ((tX + 8 + 1) > (myX + myWidth)) {
                tX = myX;
                tY += 10;
                tLineCount++;

                if (tLineCount >= myLineCount) {
                    return;
                }
            }

            switch (CharValue) {
                // Symbols whose src y uses yOffset follow the chosen font; '+', '-', '/', '<' and
                // '>' read fixed sheet positions and look the same in every font.
                case '+':
                    tX++;
                    dest.set(tX, tY + 2, tX + 2 + 1, tY + 4 + 1);
                    src.set(79, 25, 79 + 2 + 1, 25 + 2 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 3 + 1;
                    break;
                case '-':
                    tX++;
                    dest.set(tX, tY + 3, tX + 2 + 1, tY + 4);
                    src.set(79, 26, 79 + 2 + 1, 26 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                // '|' forces a line break 7 px down, while a wrap moves 10 px, and it counts
                // toward myLineCount in the same way.
                case '|':
                    tY += 7;
                    tX = myX;
                    tLineCount++;
                    if (tLineCount >= myLineCount) {
                        return;
                    }
                    break;
                case '~':
                    // the digit code after '~' selects an icon or button
                    i++;
                    // The code is the character minus '0': digits give 0 to 9, and 19 and 20 come
                    // from 'C' and 'D'. A character must follow '~', because i is advanced and
                    // read without a length check. A code with no case draws nothing but still
                    // takes the 10 px advance below.
                    switch (((int) myChars[i]) - 48) {
                        case 19:
                            tX++;
                            // Blinks: the icon is drawn on 15 of every 30 values of
                            // ArcadeCanvas.worldTicks (0-14 shown, 15-29 hidden). The pen advance
                            // is the same either way, so the text after it does not shift.
                            if ((ArcadeCanvas.worldTicks % 30) < 15) {
                                dest.set(tX, tY, tX + 2 + 1, tY + 4 + 1);
                                src.set(228, 23, 228 + 2 + 1, 23 + 4 + 1);
                                Render.drawBitmap(guiSprite, src, dest);
                            }
                            tX += 3 + 1;
                            break;
                        // Codes 4 to 8 draw the player's current binding for an action, and codes
                        // 7 and 8 both show the map key. renderButton returns 9 for wide keys and
                        // 0 otherwise, and that is added on top of the shared 10 px, so a button
                        // spans 10 or 19 px.
                        case 8:
                            tX += renderButton(tX, tY, keyboardConfig_map, true);
                            break;
                        // The 9 px icons are drawn one pixel above tY; their pen advance comes
                        // only from the shared +10 below.
                        case 1:
                            dest.set(tX, tY - 1, tX + 8 + 1, tY + 8);
                            src.set(10, 23, 10 + 8 + 1, 23 + 8 + 1);
                            Render.drawBitmap(guiSprite, src, dest);
                            break;
                        case 0:
                            dest.set(tX, tY - 1, tX + 8 + 1, tY + 8);
                            src.set(0, 23, 0 + 8 + 1, 23 + 8 + 1);
                            Render.drawBitmap(guiSprite, src, dest);
                            break;
                        case 2:
                            dest.set(tX, tY - 1, tX + 8 + 1, tY + 8);
                            src.set(20, 23, 20 + 8 + 1, 23 + 8 + 1);
                            Render.drawBitmap(guiSprite, src, dest);
                            break;
                        case 3:
                            dest.set(tX, tY - 1, tX + 8 + 1, tY + 8);
                            src.set(30, 23, 30 + 8 + 1, 23 + 8 + 1);
                            Render.drawBitmap(guiSprite, src, dest);
                            break;
                        case 4:
                            tX += renderButton(tX, tY, keyboardConfig_select, true);
                            break;
                        case 5:
                            tX += renderButton(tX, tY, keyboardConfig_inventory, true);
                            break;
                        case 6:
                            tX += renderButton(tX, tY, keyboardConfig_cancel, true);
                            break;
                        case 7:
                            tX += renderButton(tX, tY, keyboardConfig_map, true);
                            break;
                        case 9:
                            dest.set(tX, tY - 1, tX + 8 + 1, tY + 8);
                            src.set(118, 23, 118 + 8 + 1, 23 + 8);
                            Render.drawBitmap(guiSprite, src, dest);
                            break;
                        case 20:
                            dest.set(tX, tY - 1, tX + 8 + 1, tY + 8);
                            src.set(141, 23, 141 + 8 + 1, 23 + 8 + 1);
                            Render.drawBitmap(guiSprite, src, dest);
                            break;
                    }
                    // Every escape ends with this 10 px advance, 8 px for the icon and 2 px of
                    // gap, whatever its code.
                    tX += 8 + 2;
                    break;
                // A space draws nothing and moves 3 px, narrower than a letter.
                case ' ':
                    tX += 3;
                    break;
                case '\'':
                    tX++;
                    dest.set(tX, tY, tX + 3 + 1, tY + 3 + 1);
                    src.set(236, yOffset, 236 + 3 + 1, yOffset + 3 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                case '(':
                    tX++;
                    dest.set(tX, tY, tX + 1 + 1, tY + 5 + 1);
                    src.set(223, yOffset, 223 + 1 + 1, yOffset + 5 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                case ')':
                    tX++;
                    dest.set(tX, tY, tX + 1 + 1, tY + 5 + 1);
                    src.set(228, yOffset, 228 + 1 + 1, yOffset + 5 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                case '.':
                    tX++;
                    dest.set(tX, tY, tX + 2 + 1, tY + 6 + 1);
                    src.set(232, yOffset, 232 + 2 + 1, yOffset + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                // 47 is the character code of '/'.
                case 47:
                    tX++;
                    dest.set(tX, tY + 1, tX + 2 + 1, tY + 5 + 1);
                    src.set(84, 24, 84 + 2 + 1, 24 + 4 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                case ':':
                    tX++;
                    dest.set(tX, tY, tX + 2 + 1, tY + 6 + 1);
                    src.set(250, yOffset, 250 + 2 + 1, yOffset + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                // '<' and '>' start at tX itself, without the 1 px lead the other symbols add
                // first.
                case '<':
                    dest.set(tX, tY, tX + 3 + 1, tY + 6 + 1);
                    src.set(129, 24, 129 + 3 + 1, 24 + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 4 + 1;
                    break;
                case '>':
                    dest.set(tX, tY, tX + 3 + 1, tY + 6 + 1);
                    src.set(135, 24, 135 + 3 + 1, 24 + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 4 + 1;
                    break;
                case '!':
                    tX++;
                    dest.set(tX, tY, tX + 2 + 1, tY + 6 + 1);
                    src.set(247, yOffset, 247 + 2 + 1, yOffset + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 2 + 1;
                    break;
                case '?':
                    tX++;
                    dest.set(tX, tY, tX + 4 + 1, tY + 6 + 1);
                    src.set(241, yOffset, 241 + 4 + 1, yOffset + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    tX += 4 + 1;
                    break;
                default:
                    // For letters, index 0 to 25 counts from 'A', and sheet cells are 6 px apart,
                    // so 'C' (index 2) reads x 12 to 17. Each glyph is drawn 5 px wide, and the
                    // pen then moves 6 px for fontID 2 or 4 px for the other fonts.
                    if (CharValue > 64 && CharValue < 91) {
                        CharValue = CharValue - 65;

                        // extra spacing around the wide "M" and "W"
                        if (CharValue == 12 || CharValue == 22) {
                            tX++;
                        }

                        dest.set(tX, tY, tX + 4 + 1, tY + 6 + 1);
                        src.set(CharValue * 6, yOffset, CharValue * 6 + 4 + 1, yOffset + 6 + 1);
                        Render.drawBitmap(guiSprite, src, dest);

                        if (CharValue == 12 || CharValue == 22) {
                            tX++;
                        }

                        if (fontID == 2) {
                            tX += 6;
                        } else {
                            tX += 4;
                        }
                    } else if (CharValue > 47 && CharValue < 58) {
                        CharValue -= 48;
                        dest.set(tX, tY, tX + 4 + 1, tY + 6 + 1);
                        src.set(156 + CharValue * 6, yOffset, 156 + CharValue * 6 + 4 + 1, yOffset + 6 + 1);
                        Render.drawBitmap(guiSprite, src, dest);
                        if (fontID == 2) {
                            tX += 6;
                        } else {
                            tX += 4;
                        }
                    } else if (CharValue > 255) {
                        String ChineseValues = "\u2014\u201c\u201d\u2026\u3001\u3002\u4e00\u4e07\u4e09\u4e0a\u4e0b\u4e0d\u4e13\u4e14\u4e1c\u4e1d\u4e22\u4e24\u4e2a\u4e2d\u4e3a\u4e3b\u4e45\u4e48\u4e4b\u4e50\u4e5f\u4e71\u4e86\u4e8b\u4e8c\u4e8e\u4e92\u4e9b\u4ea1\u4ea4\u4ea7\u4eba\u4ec0\u4ece\u4ed6\u4ed8\u4ee5\u4eec\u4ef6\u4efb\u4eff\u4f0f\u4f19\u4f1a\u4f20\u4f24\u4f46\u4f4d\u4f4e\u4f4f\u4f53\u4f59\u4f5b\u4f60\u4f73\u4f7f\u4f9b\u4fdd\u4fe1\u4fee\u500d\u5012\u5019\u501f\u503c\u505a\u505c\u5076\u50a8\u50bb\u50cf\u50f5\u513f\u5143\u5149\u5165\u5168\u5173\u5175\u5176\u5177\u5178\u517d\u5185\u518c\u518d\u5192\u519b\u51b2\u51b5\u51c6\u51cf\u51e0\u51ed\u51fa\u51fb\u5200\u5206\u5207\u5212\u521d\u5220\u5229\u522b\u5230\u5236\u5242\u524d\u5267\u5269\u529b\u529e\u52a0\u52a1\u52a8\u52a9\u52aa\u52bf\u5305\u5316\u533a\u5347\u5355\u5360\u5361\u5371\u5377\u5386\u539a\u539f\u53bb\u53c8\u53ca\u53cb\u53cc\u53cd\u53d1\u53d6\u53d7\u53d8\u53e3\u53e4\u53e6\u53ea\u53eb\u53ec\u53ef\u53f0\u53f2\u53f3\u53f7\u5404\u5408\u540c\u540d\u540e\u5411\u5417\u5426\u5427\u542f\u5438\u5443\u544a\u5450\u5462\u5468\u5473\u547d\u548c\u54ac\u54b1\u54c1\u54cd\u54e6\u54ea\u5524\u552f\u554a\u5582\u559c\u55b7\u563b\u5668\u566c\u56db\u56de\u56e0\u56f4\u56fe\u5728\u5730\u574f\u5757\u575a\u578b\u57cb\u57df\u57fa\u5806\u5854\u5883\u589e\u58eb\u5904\u5907\u590d\u5916\u591a\u5927\u5929\u592a\u5931\u5934\u593a\u5947\u5979\u597d\u5982\u5984\u59c6\u59cb\u59d0\u5a01\u5a9b\u5b50\u5b57\u5b58\u5b62\u5b63\u5b66\u5b69\u5b83\u5b87\u5b88\u5b89\u5b99\u5b9a\u5b9d\u5b9e\u5ba2\u5ba4\u5bb3\u5bb6\u5bc4\u5bc6\u5bf8\u5bf9\u5bfa\u5c01\u5c04\u5c06\u5c0f\u5c11\u5c31\u5c38\u5c3d\u5c42\u5c45\u5c4f\u5c55\u5de2\u5de5\u5de6\u5de7\u5de8\u5df1\u5df2\u5e08\u5e0c\u5e26\u5e2e\u5e38\u5e72\u5e74\u5e78\u5e7c\u5e7f\u5e8f\u5e94\u5e95\u5e99\u5e9f\u5ea6\u5ea7\u5ead\u5eca\u5ef6\u5efa\u5f00\u5f02\u5f03\u5f0f\u5f15\u5f39\u5f3a\u5f53\u5f62\u5f71\u5f7b\u5f80\u5f84\u5f85\u5f88\u5f90\u5f97\u5fa1\u5fae\u5fc3\u5fc5\u5fd7\u5fd9\u5fe0\u5feb\u6001\u600e\u6015\u6016\u6025\u6027\u602a\u603b\u6050\u6062\u606d\u606f\u6076\u60c5\u60d5\u60e7\u60f3\u610f\u611f\u6162\u620f\u6210\u6211\u6216\u6218\u623f\u6240\u6247\u624b\u624d\u6253\u6254\u6269\u626b\u626d\u6279\u627e\u627f\u6280\u628a\u6295\u6298\u62a2\u62a4\u62a5\u62c9\u62d6\u62df\u62e5\u62e9\u62f3\u62ff\u6301\u6307\u6309\u6311\u635f\u6362\u636e\u6377\u6389\u6392\u63a0\u63a5\u63a7\u63d0\u63f4\u641e\u6447\u6491\u649e\u64ac\u64cd\u6536\u6539\u653b\u653e\u6545\u6548\u654f\u6551\u6559\u6562\u6570\u6574\u6587\u6597\u6599\u65ad\u65b0\u65b9\u65c1\u65c5\u65e0\u65e5\u65e6\u65e7\u65f6\u660e\u6613\u661f\u662d\u662f\u663e\u666e\u6682\u6697\u66b4\u66f2\u66f4\u66fe\u6700\u6708\u6709\u670b\u670d\u671b\u6728\u672a\u672c\u672f\u673a\u6740\u6746\u6750\u6761\u6765\u677e\u679c\u67aa\u67b6\u67d3\u67e5\u67f1\u6807\u680f\u6837\u6838\u6839\u683c\u68b0\u68c0\u68cd\u690d\u695a\u6982\u69b4\u6a21\u6b21\u6b22\u6b3e\u6b62\u6b63\u6b65\u6b66\u6b7b\u6b8b\u6bc1\u6bcd\u6bcf\u6bd2\u6bd4\u6c14\u6c38\u6c42\u6c49\u6c61\u6ca1\u6cbb\u6cc4\u6cd5\u6ce2\u6ce8\u6d1b\u6d1e\u6d3b\u6d41\u6d4b\u6d4f\u6d6e\u6d77\u6d88\u6db2\u6df1\u6df7\u6e05\u6e38\u6e90\u6eda\u6ee1\u6fc0\u706b\u706d\u7075\u707e\u70ae\u70b8\u70b9\u70c1\u70c2\u70e7\u70ed\u7130\u7136\u7167\u71e5\u7206\u722c\u7231\u7247\u7269\u72c2\u731b\u731c\u7387\u73a9\u73af\u73b0\u7403\u7406\u751f\u7528\u7535\u753b\u7565\u7597\u75af\u75be\u767b\u7684\u76ae\u76d2\u76d7\u76ee\u76f4\u76f8\u7701\u770b\u771f\u773c\u7740\u775b\u7784\u77e5\u77ed\u77f3\u7814\u7834\u786e\u788e\u78c1\u793a\u795e\u7978\u79bb\u79cd\u79d1\u79d8\u79fb\u7a0b\u7a20\u7a74\u7a76\u7a7a\u7a7f\u7adf\u7b26\u7b2c\u7b49\u7b56\u7b80\u7ba1\u7bad\u7bb1\u7c7b\u7c89\u7c98\u7cdf\u7cfb\u7d20\u7d27\u7ea7\u7ebf\u7ec4\u7ec6\u7ecf\u7ed9\u7edc\u7edd\u7edf\u7ee7\u7eea\u7eed\u7f13\u7f1d\u7f51\u7f69\u7f6e\u7f8e\u7fa4\u7fd8\u7ffb\u8001\u8005\u800c\u8017\u8089\u80a2\u80af\u80be\u80cc\u80dc\u80fd\u8109\u8111\u811a\u8138\u813e\u8150\u8155\u817a\u81ea\u81ed\u81f3\u81f4\u822c\u8231\u8239\u826f\u8272\u82d7\u8303\u8349\u8361\u836f\u83b1\u83b7\u83bd\u83dc\u843d\u8457\u8513\u85cf\u866b\u867d\u8680\u86db\u8702\u8718\u8815\u8840\u884c\u8868\u88ab\u88c2\u88c5\u897f\u8981\u89c1\u89c4\u89c6\u89c8\u89d2\u89e3\u89e6\u8b66\u8ba1\u8ba2\u8ba4\u8ba9\u8baf\u8bb0\u8bb8\u8bbe\u8bcd\u8bd1\u8bd5\u8bdd\u8be1\u8be6\u8bf1\u8bf4\u8bf7\u8bfb\u8c01\u8c03\u8c61\u8c8c\u8d27\u8d28\u8d44\u8d5b\u8d64\u8d70\u8d76\u8d77\u8d85\u8d8a\u8db3\u8dc3\u8dd1\u8ddf\u8def\u8df3\u8e2a\u8e81\u8eab\u8eb2\u8f6c\u8f7b\u8f7d\u8f90\u8f93\u8fa8\u8fb9\u8fbe\u8fc7\u8fd0\u8fd1\u8fd4\u8fd8\u8fd9\u8fdb\u8fdc\u8fde\u8feb\u8ff7\u9000\u9001\u9003\u9009\u900f\u9014\u901a\u901f\u9020\u903c\u9047\u9053\u9057\u9065\u906d\u907f\u90a3\u90e8\u90fd\u9178\u91ca\u91cc\u91cd\u91ce\u91cf\u91d1\u9488\u9489\u949f\u94a5\u94b1\u94bb\u94c1\u94fe\u9501\u9519\u952e\u957f\u95e8\u95ea\u95ed\u95ee\u95f4\u9605\u961f\u9631\u9632\u963b\u9644\u9645\u9646\u9662\u9664\u9669\u9677\u968f\u9690\u9699\u969c\u96be\u96c4\u96c6\u96d5\u96f7\u9700\u9759\u975e\u9760\u9762\u9774\u97f3\u9875\u9879\u987b\u9886\u9897\u9898\u989d\u98ce\u98de\u9971\u9975\u997c\u9a8c\u9ad8\u9ae6\u9b3c\u9c81\u9e2d\u9ecf\u9ed1\u9ed8\u9f20\uff01\uff08\uff09\uff0c\uff1a\uff1f";

                        // wordLength is reused here to hold the table position; a character not in
                        // the table gives -1.
                        wordLength = ChineseValues.indexOf((char) CharValue + "");

                        // glyph table row: 35 for the default font, 256 when yOffset is 8
                        int chineseOffset = 35;
                        if (yOffset == 8) {
                            chineseOffset = 256;
                        }

                        // Position 120 gives 120 / 50 = 2 rows, so row y is 35 + 18 = 53 for fonts
                        // 0 and 2, and column 20 gives src x 180. A position of -1 stays in row 0
                        // with remainder -1, which gives src x -9.
                        chineseOffset += 9 * (wordLength / 50);
                        wordLength = wordLength % 50;

                        dest.set(tX, tY, tX + 8, tY + 8 + 1);
                        tX += 8 + 1;

                        src.set(wordLength * (8 + 1), chineseOffset, wordLength * (8 + 1) + 8, chineseOffset + 8 + 1);
                        Render.drawBitmap(guiSprite, src, dest);
                    }


                    break;
            }
        }
    }

    /**
     * Draws the key bound to action index keyboardIDX, which must be 0 to 11, and returns the
     * width beyond a 9 px key: 9 for ESCAPE, TAB and F1 to F12, which use an 18 px cap, and 0 for
     * every other key. With renderBackground false only the label is drawn.
     */
    public static final int renderButton(int myx, int myy, int keyboardIDX, boolean renderBackground) {
        int myReturn = 0;

        // Escape and Tab get a whole 18 px label image drawn over the same rectangle as the cap,
        // instead of a letter.
        if (keyboardConfig[keyboardIDX] == Input.Keys.ESCAPE || keyboardConfig[keyboardIDX] == Input.Keys.TAB) {
            if (renderBackground) {
                // render the background only if needed
                dest.set(myx, myy - 1, myx + 17 + 1, myy + 8);
                src.set(160, 23, 160 + 17 + 1, 23 + 8 + 1);
                Render.drawBitmap(guiSprite, src, dest);
            }
            switch (keyboardConfig[keyboardIDX]) {
                case Input.Keys.ESCAPE:
                    dest.set(myx, myy - 1, myx + 17 + 1, myy + 8);
                    src.set(60, 23, 60 + 17 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    break;
                case Input.Keys.TAB:
                    dest.set(myx, myy - 1, myx + 17 + 1, myy + 8);
                    src.set(100, 23, 100 + 17 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                    break;
            }

            myReturn = 9;

        } else {
            if (keyboardConfig[keyboardIDX] == Input.Keys.ENTER) {
                if (renderBackground) {
                    dest.set(myx, myy - 1, myx + 8 + 1, myy + 8);
                    src.set(40, 23, 40 + 8 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }
                // Enter and the arrows draw a small symbol inset into the 9 px cap.
                dest.set(myx + 1, myy + 1, myx + 6 + 1, myy + 7 + 1);
                src.set(152, 25, 152 + 6, 25 + 7);
                Render.drawBitmap(guiSprite, src, dest);
            } else if (keyboardConfig[keyboardIDX] == Input.Keys.LEFT) {
                if (renderBackground) {
                    dest.set(myx, myy - 1, myx + 8 + 1, myy + 8);
                    src.set(40, 23, 40 + 8 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }
                // The left and right arrows read x 129 and 135, the same sheet area renderText
                // uses for '<' and '>', cropped to 4 by 5 px.
                dest.set(myx + 3, myy + 1, myx + 6 + 1, myy + 5 + 1);
                src.set(129, 25, 129 + 4, 25 + 5);
                Render.drawBitmap(guiSprite, src, dest);

            } else if (keyboardConfig[keyboardIDX] == Input.Keys.RIGHT) {
                if (renderBackground) {
                    dest.set(myx, myy - 1, myx + 8 + 1, myy + 8);
                    src.set(40, 23, 40 + 8 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }
                dest.set(myx + 3, myy + 1, myx + 6 + 1, myy + 5 + 1);
                src.set(135, 25, 135 + 4, 25 + 5);
                Render.drawBitmap(guiSprite, src, dest);

            } else if (keyboardConfig[keyboardIDX] == Input.Keys.UP) {
                if (renderBackground) {
                    dest.set(myx, myy - 1, myx + 8 + 1, myy + 8);
                    src.set(40, 23, 40 + 8 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }
                dest.set(myx + 2, myy + 2, myx + 6 + 1, myy + 5 + 1);
                src.set(179, 23, 179 + 4 + 1, 23 + 3 + 1);
                Render.drawBitmap(guiSprite, src, dest);

            } else if (keyboardConfig[keyboardIDX] == Input.Keys.DOWN) {
                if (renderBackground) {
                    dest.set(myx, myy - 1, myx + 8 + 1, myy + 8);
                    src.set(40, 23, 40 + 8 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }
                dest.set(myx + 2, myy + 2, myx + 6 + 1, myy + 5 + 1);
                src.set(179, 28, 179 + 4 + 1, 28 + 3 + 1);
                Render.drawBitmap(guiSprite, src, dest);

            } else if (keyboardConfig[keyboardIDX] >= Input.Keys.F1 && keyboardConfig[keyboardIDX] <= Input.Keys.F12) {
                if (renderBackground) {
                    dest.set(myx, myy - 1, myx + 17 + 1, myy + 8);
                    src.set(160, 23, 160 + 17 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }
                dest.set(myx + 2, myy + 1, myx + 6 + 1, myy + 7 + 1);
                src.set(30, 16, 30 + 4 + 1, 16 + 6 + 1);
                Render.drawBitmap(guiSprite, src, dest);

                int CharValue = keyboardConfig[keyboardIDX] - Input.Keys.F1;
                dest.set(myx + 5 + 3, myy + 1, myx + 14, myy + 7 + 1);
                src.set(162 + (CharValue * 6), 16, 162 + (CharValue * 6) + 4 + 1, 16 + 6 + 1);
                Render.drawBitmap(guiSprite, src, dest);

                myReturn = 9; // 2 characters space for Fx
            } else {

                // Any other key shows only the first character of libGDX's name for it, taken from
                // band 16, the same band renderText uses for fontID 2.
                int CharValue = Input.Keys.toString(keyboardConfig[keyboardIDX]).charAt(0);
                if (renderBackground) {
                    dest.set(myx, myy - 1, myx + 8 + 1, myy + 8);
                    src.set(40, 23, 40 + 8 + 1, 23 + 8 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }

                // Letters and digits index sheet cells the same way as in renderText. A first
                // character outside both ranges leaves only the cap, and the return stays 0.
                if (CharValue >= 'A' && CharValue <= '[') {
                    CharValue -= 65;
                    dest.set(myx + 2, myy + 1, myx + 6 + 1, myy + 7 + 1);
                    src.set(CharValue * 6, 16, CharValue * 6 + 4 + 1, 16 + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                } else if (CharValue >= '0' && CharValue <= ':') {
                    CharValue -= 48;
                    dest.set(myx + 2, myy + 1, myx + 6 + 1, myy + 7 + 1);
                    src.set(156 + CharValue * 6, 16, 156 + CharValue * 6 + 4 + 1, 16 + 6 + 1);
                    Render.drawBitmap(guiSprite, src, dest);
                }
            }
        }
        // renderText adds this value to its pen before the shared 10 px escape advance.
        return myReturn;
    }

}

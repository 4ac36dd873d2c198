package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.zip.Deflater;

/**
 * Shared drawing state for the canvas: one SpriteBatch on a y-down camera. The batch is begun
 * lazily by the first draw call of a pass; a non-null globalTexture means it is open, and
 * ArcadeCanvas ends it. Colours work like a paint: setARGB sets the fill colour, setAlpha the
 * alpha that bitmaps and fills are drawn with.
 */
public class Render {
    public static int width, height;
    public static SpriteBatch batch;
    public static OrthographicCamera camera;
    public static Texture globalTexture;
    public static boolean needScreenshot;

    private static int paintA = 255, paintR = 255, paintG = 255, paintB = 255;
    private static Texture white;
    private static Pixmap screenshot;

    public static final void initRender() {
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(1f, 1f, 1f, 1f);
        p.fill();
        white = new Texture(p);
        p.dispose();
    }

    private static void use(Texture tex) {
        if (globalTexture == null) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
        }
        globalTexture = tex;
    }

    public static final void drawBitmap(Texture tex, Rect src, Rect dest) {
        use(tex);
        batch.setColor(1f, 1f, 1f, paintA / 255f);
        batch.draw(tex, dest.left, dest.top, dest.right - dest.left, dest.bottom - dest.top, src.left, src.top, src.right - src.left, src.bottom - src.top, false, true);
    }

    /**
     * A sprite with its own alpha (0..255) and a rotation in degrees about its centre.
     */
    public static final void drawBitmap(Texture tex, Rect src, Rect dest, int alpha, int rotation) {
        use(tex);
        float w = dest.right - dest.left, h = dest.bottom - dest.top;
        batch.setColor(1f, 1f, 1f, alpha / 255f);
        batch.draw(tex, dest.left, dest.top, w / 2f, h / 2f, w, h, 1f, 1f, rotation, src.left, src.top, src.right - src.left, src.bottom - src.top, false, true);
    }

    public static final void setAlpha(int a) {
        paintA = a;
    }

    public static final void setARGB(int a, int r, int g, int b) {
        paintA = a;
        paintR = r;
        paintG = g;
        paintB = b;
    }

    public static final void fillRect(int x, int y, int w, int h) {
        fill(x, y, w, h, paintA, paintR, paintG, paintB);
    }

    /**
     * Fills the whole canvas with its own colour; the paint stays as it was.
     */
    public static final void drawPaint(int a, int r, int g, int b) {
        fill(0, 0, width, height, a, r, g, b);
    }

    private static void fill(int x, int y, int w, int h, int a, int r, int g, int b) {
        use(white);
        batch.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
        batch.draw(white, x, y, w, h);
    }

    public static final boolean hasScreenshot() {
        return screenshot != null;
    }

    public static final void takeScreenshot() {
        screenshot = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
    }

    /**
     * Writes the held screenshot as a PNG into local storage; without one nothing is written.
     */
    public static final void saveScreenshot(String fileName) {
        if (screenshot != null) {
            PixmapIO.writePNG(Gdx.files.local(fileName), screenshot, Deflater.DEFAULT_COMPRESSION, true);
        }
    }

    public static final void disposeScreenshot() {
        if (screenshot != null) {
            screenshot.dispose();
            screenshot = null;
        }
    }
}

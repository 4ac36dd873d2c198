/*
 * Gathers the point lights of a frame into fixed parallel arrays and draws each one as a scaled
 * round falloff sprite through the shared Render batch. addLight fills the next free slot up to a
 * cap. render builds the falloff texture on first use and draws each stored light, shifted by the
 * world offset. clearLights only resets the count, so the next frame reuses the slots and their
 * Color objects.
 */
package com.galsaria.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.spacegrunts.TileMap;

/**
 * The lights of one frame. They are added in world pixels during the updates, drawn additively
 * into the light buffer by render() at the world offset, and cleared before the next frame.
 */
public class Light {
    public static Color ambientColor = new Color(1f, 1f, 1f, 1f);

    /**
     * Cap on the lights in one frame; addLight drops any light past it without notice.
     */
    private static final int MAXLIGHTS = 1024;
    private static int lightCount = 0;
    private static final int[] lightX = new int[MAXLIGHTS];
    private static final int[] lightY = new int[MAXLIGHTS];
    private static final float[] lightRadius = new float[MAXLIGHTS];
    private static final Color[] lightColor = new Color[MAXLIGHTS];
    private static Texture lightTexture;

    /**
     * Every kind of light uses the same round falloff; the kind is kept by the callers only.
     */
    public static final void addLight(int x, int y, float radius, int kind, float r, float g, float b, float a) {
        if (lightCount >= MAXLIGHTS) {
            return;
        }
        // Each slot gets its Color once and reuses it after every clearLights, so adding lights in
        // later frames allocates nothing.
        if (lightColor[lightCount] == null) {
            lightColor[lightCount] = new Color();
        }
        lightX[lightCount] = x;
        lightY[lightCount] = y;
        lightRadius[lightCount] = radius;
        // clamp keeps every channel in 0..1, so r = 1.5 is stored as 1.
        lightColor[lightCount].set(r, g, b, a).clamp();
        lightCount++;
    }

    public static final void clearLights() {
        lightCount = 0;
    }

    /**
     * Needs Render.initRender to have run, because it uses the shared batch and camera.
     */
    public static final void render() {
        if (lightTexture == null) {
            lightTexture = createFalloff(64);
        }
        Render.batch.setProjectionMatrix(Render.camera.combined);
        Render.batch.begin();
        // Source alpha times colour is added to what is already there, so overlapping lights
        // brighten each other.
        Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        for (int i = 0; i < lightCount; i++) {
            float r = lightRadius[i];
            Render.batch.setColor(lightColor[i]);
            // Draws a 2r square centred on the light in screen space; x = 100, worldOffsetX = 40
            // and r = 16 put it from 44 to 76.
            Render.batch.draw(lightTexture, lightX[i] - TileMap.worldOffsetX - r, lightY[i] - TileMap.worldOffsetY - r, r * 2, r * 2);
        }
        Render.batch.end();
        // The white tint is restored so later draws are not coloured by the last light.
        Render.batch.setColor(1f, 1f, 1f, 1f);
        // A null globalTexture marks the batch as closed, so the next Render draw begins it again.
        Render.globalTexture = null;
    }

    private static Texture createFalloff(int size) {
        Pixmap p = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        float half = size / 2f;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Distance from the pixel centre to the texture centre, scaled so the edge is 1;
                // with size 64, pixel (31,31) gives about 0.02 and corner pixel (0,0) about 1.39.
                float d = (float) Math.sqrt((x + 0.5f - half) * (x + 0.5f - half) + (y + 0.5f - half) * (y + 0.5f - half)) / half;
                float v = Math.max(0f, 1f - d);
                // Squaring softens the falloff: d = 0.5 gives alpha 0.25, and any d of 1 or more
                // is transparent.
                p.setColor(1f, 1f, 1f, v * v);
                p.drawPixel(x, y);
            }
        }
        Texture t = new Texture(p);
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Once the Texture has been built the pixmap is not needed, so it is freed here.
        p.dispose();
        return t;
    }
}

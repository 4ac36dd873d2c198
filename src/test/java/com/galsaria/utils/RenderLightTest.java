package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.galsaria.spacegrunts.GameHarness;

import org.junit.AfterClass;
import org.junit.Test;

import static com.galsaria.spacegrunts.GameHarness.*;
import static org.junit.Assert.*;

/**
 * Render and Light drawing into a frame as ArcadeCanvas.render composes it: the scene is filled,
 * the light pass multiplies it by the light buffer, and the frame is read back as a screenshot.
 */
public class RenderLightTest {

	static class Scene extends ArcadeCanvas {
		volatile boolean ready;

		@Override
		public void engineInit() {
			isLightRendering = true;
			Light.ambientColor.set(0f, 0f, 0f, 1f);
			ready = true;
		}

		@Override
		public void LogicLoop() {
			Render.setARGB(255, 255, 0, 0);
			Render.fillRect(10, 10, 30, 30);
			Render.fillRect(100, 10, 30, 30);
			Light.clearLights();
			Light.addLight(25, 25, 40f, 5, 1f, 1f, 1f, 1f);
		}
	}

	@AfterClass
	public static void tearDown() throws Exception {
		stop();
	}

	@Test
	public void aFilledRectangleShowsWhereALightFallsAndStaysDarkElsewhere() throws Exception {
		ensureDisplay();
		Scene scene = new Scene();
		GameHarness.open(scene);
		long end = System.currentTimeMillis() + 60000;
		while (!scene.ready && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		frames(3);
		run(() -> Render.needScreenshot = true);
		frames(3);
		Pixmap shot = onFrame(() -> {
			Render.saveScreenshot("scene.png");
			return new Pixmap(Gdx.files.local("scene.png"));
		});
		int scale = shot.getHeight() / Render.height;
		int lit = shot.getPixel(25 * scale, 25 * scale);
		int unlit = shot.getPixel(115 * scale, 25 * scale);
		int outside = shot.getPixel(25 * scale, 100 * scale);
		assertTrue(Integer.toHexString(lit), (lit >>> 24) > 200 && ((lit >> 16) & 0xff) < 60);
		assertTrue(Integer.toHexString(unlit), (unlit >>> 24) < 30);
		assertTrue(Integer.toHexString(outside), (outside >>> 24) < 30);
	}
}

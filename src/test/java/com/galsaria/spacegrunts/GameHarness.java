package com.galsaria.spacegrunts;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.GUI;

import java.io.File;
import java.io.IOException;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/**
 * Runs the game as DesktopLauncher creates it, in a real LWJGL3 window under Xvfb, and drives it
 * from the test thread: code runs on the game's thread between frames, keys go through the
 * game's own input processor.
 */
public class GameHarness {
	public static myCanvas game;
	static Thread loop;

	/**
	 * Starts Xvfb on $DISPLAY when no X server answers there (a socket left by a server that has
	 * ended answers nothing).
	 */
	public static void ensureDisplay() throws Exception {
		String display = System.getenv("DISPLAY");
		String socket = "/tmp/.X11-unix/X" + display.substring(1);
		if (!answers(socket)) {
			// its output goes nowhere: the server outlives this JVM and must hold none of its streams
			new ProcessBuilder("Xvfb", display, "-screen", "0", "1280x800x24", "-nolisten", "tcp")
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			for (int i = 0; i < 100 && !answers(socket); i++) {
				Thread.sleep(100);
			}
		}
	}

	static boolean answers(String socket) {
		try (SocketChannel channel = SocketChannel.open(UnixDomainSocketAddress.of(socket))) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	/**
	 * Starts the game with a clean profile and no levels and waits for its main menu.
	 */
	public static void start(String... args) throws Exception {
		deleteAll(new File("prefs"));
		deleteAll(new File("remote"));
		File[] levels = new File(".").listFiles((dir, name) -> name.endsWith(".sgd") || name.endsWith(".png"));
		for (File f : levels) {
			f.delete();
		}
		launch(args);
		// a player who has seen the tutorials
		run(() -> java.util.Arrays.fill(myCanvas.activePlayer.tutorialShown, true));
	}

	/**
	 * Starts the game on the profile left by the last run.
	 */
	public static void launch(String... args) throws Exception {
		ensureDisplay();
		// a restart is a new process for the game: no audio of the last run is left
		Gdx.app = null;
		Audio.myGameMusic = null;
		Audio.FX_AMBIENCE = null;
		game = DesktopLauncher.createGame(args);
		open(game);
		waitFor(() -> game.GameState == ArcadeCanvas.INMENU, 60000);
		frames(2);
	}

	/**
	 * Opens the listener in the desktop launcher's window.
	 */
	public static void open(ApplicationListener listener) {
		final Lwjgl3ApplicationConfiguration config = DesktopLauncher.createConfig();
		config.setPreferencesConfig("prefs/", Files.FileType.Local);
		loop = new Thread(() -> new Lwjgl3Application(listener, config), "game");
		loop.start();
	}

	public static boolean waitForExit(long millis) throws Exception {
		loop.join(millis);
		return !loop.isAlive();
	}

	public static void stop() throws Exception {
		if (loop != null && loop.isAlive()) {
			Gdx.app.postRunnable(() -> Gdx.app.exit());
			loop.join(10000);
		}
	}

	public static <T> T onFrame(Callable<T> job) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		Gdx.app.postRunnable(() -> {
			try {
				result.set(job.call());
			} catch (Exception e) {
				error.set(e);
			}
			done.countDown();
		});
		assertTrue("game thread stopped", done.await(10, TimeUnit.SECONDS));
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void run(Runnable job) throws Exception {
		onFrame(() -> {
			job.run();
			return null;
		});
	}

	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			run(() -> { });
		}
	}

	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (Gdx.app != null && loop.isAlive() && onFrame(condition)) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/**
	 * A key pressed for a few frames and released.
	 */
	public static void press(int keycode) throws Exception {
		run(() -> input().keyDown(keycode));
		frames(1);
		run(() -> input().keyUp(keycode));
		frames(3);
	}

	public static java.util.List<String> items() throws Exception {
		return onFrame(() -> new java.util.ArrayList<String>(java.util.Arrays.asList(game.menuLabels).subList(0, game.menuCount)));
	}

	/**
	 * Moves the highlight from the top to the item with the arrow keys.
	 */
	public static void highlight(String label) throws Exception {
		int idx = items().indexOf(label);
		assertTrue(label + " in " + items(), idx >= 0);
		run(() -> GUI.menuSelectedItem = 0);
		for (int i = 0; i < idx; i++) {
			press(Keys.DOWN);
		}
	}

	/**
	 * Picks a menu item as a keyboard user does.
	 */
	public static void pick(String label) throws Exception {
		highlight(label);
		press(GUI.keyboardConfig[GUI.keyboardConfig_select]);
	}

	/**
	 * A left click with the mouse at a canvas position.
	 */
	public static void click(int canvasX, int canvasY) throws Exception {
		int sx = (int) Math.ceil((canvasX + 4) * (float) ArcadeCanvas.displayW / com.galsaria.utils.Render.width);
		int sy = (int) Math.ceil((canvasY + 4) * (float) ArcadeCanvas.displayH / com.galsaria.utils.Render.height);
		run(() -> input().mouseMoved(sx, sy));
		frames(2);
		run(() -> input().touchDown(sx, sy, 0, Buttons.LEFT));
		// held past the editor's input throttle, however fast frames come
		frames(5);
		Thread.sleep(100);
		frames(2);
		run(() -> input().touchUp(sx, sy, 0, Buttons.LEFT));
		frames(3);
	}

	/**
	 * Text typed on the keyboard, then enter.
	 */
	public static void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			run(() -> {
				input().keyDown(Keys.A);
				input().keyTyped(c);
			});
			frames(1);
			run(() -> input().keyUp(Keys.A));
			frames(1);
		}
		run(() -> {
			input().keyDown(Keys.ENTER);
			input().keyTyped('\n');
		});
		frames(2);
		run(() -> input().keyUp(Keys.ENTER));
		frames(2);
	}
}

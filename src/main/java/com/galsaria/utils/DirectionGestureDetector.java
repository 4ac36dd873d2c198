package com.galsaria.utils;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;

/**
 * Turns swipes into directions: a fling gives one press in its main direction, a held pan repeats
 * the locked direction, and the end of a pan clears them; the fling that comes with the release
 * ending a pan is dropped, so a drag ends with no direction held. Every callback returns false, so
 * the touch also reaches the next input processor. On the desktop a mouse drag is no swipe: there
 * the detector gives no directions.
 */
public class DirectionGestureDetector extends GestureDetector {

    public interface DirectionListener {
        void onUp();

        void onDown();

        void onLeft();

        void onRight();

        void onUpLocked();

        void onDownLocked();

        void onLeftLocked();

        void onRightLocked();

        void onPanDone();
    }

    public DirectionGestureDetector(DirectionListener listener) {
        super(Gdx.app.getType() == ApplicationType.Desktop ? new GestureAdapter() : new DirectionGestureListener(listener));
    }

    private static class DirectionGestureListener extends GestureAdapter {
        final DirectionListener listener;
        boolean panning;

        DirectionGestureListener(DirectionListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            panning = false;
            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            if (panning) {
                panning = false;
            } else if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0) {
                    listener.onRight();
                } else {
                    listener.onLeft();
                }
            } else if (velocityY != 0) {
                if (velocityY > 0) {
                    listener.onDown();
                } else {
                    listener.onUp();
                }
            }
            return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            panning = true;
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if (deltaX > 0) {
                    listener.onRightLocked();
                } else {
                    listener.onLeftLocked();
                }
            } else if (deltaY != 0) {
                if (deltaY > 0) {
                    listener.onDownLocked();
                } else {
                    listener.onUpLocked();
                }
            }
            return false;
        }

        @Override
        public boolean panStop(float x, float y, int pointer, int button) {
            listener.onPanDone();
            return false;
        }
    }
}

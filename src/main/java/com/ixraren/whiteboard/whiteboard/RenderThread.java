/*
 * Render loop for a WhiteboardSurface. It sleeps until the whiteboard reports a pending update or
 * redraw, then locks the surface canvas and draws. A pending redraw takes a full renderTo,
 * otherwise an incremental draw runs; the canvas is then posted. Once running is cleared, the loop
 * exits and releases the whiteboard's cache.
 */
package com.ixraren.whiteboard.whiteboard;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * 白板渲染线程
 */
public class RenderThread extends Thread {
    private SurfaceHolder surfaceHolder;
    private WhiteboardSurface whiteboard;
    /**
     * Volatile so that a setRunning call from another thread is seen by the loop without extra
     * locking.
     */
    private volatile boolean running = false;

    public RenderThread(SurfaceHolder surfaceHolder, WhiteboardSurface whiteboard) {
        this.surfaceHolder = surfaceHolder;
        this.whiteboard = whiteboard;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void run() {
        Canvas c;
        while (running) {
            c = null;
            //无需绘制时一直休眠，等待中断唤醒
            while (running && !whiteboard.getNeedUpdate() && !whiteboard.getNeedRedraw()) {
                try {
                    // The only way out of this sleep is an interrupt. Code that sets a need flag
                    // or calls setRunning(false) must also interrupt this thread, or the change is
                    // never noticed.
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException ignored) {
                }
            }
            // Re-checked after waking so that a stop request skips drawing altogether.
            if (!running) break;
            try {
                c = surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    if (c != null) {
                        // A full redraw wins over an incremental update when both flags are set.
                        if (whiteboard.getNeedRedraw()) {
                            whiteboard.renderTo(c);
                        } else {
                            whiteboard.draw(c);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // lockCanvas can return null, for example while the surface is not ready. Only a
                // canvas that was actually locked may be unlocked and posted.
                if (c != null) {
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
        whiteboard.releaseCache();
    }
}

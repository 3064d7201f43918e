/*
 * Draws one bitmap across a SurfaceHolder's window from its own thread, through EGL and the GL10
 * interface, and redraws it until stopped is set. run first gets the display, picks a config,
 * creates the window surface and context and makes them current on this thread. It then wraps the
 * bitmap in a GlTexture and loops: each pass rebuilds the quad for the current surface size, draws
 * it and swaps buffers. When the loop ends, run frees the texture's bitmap copy and releases EGL
 * on the same thread that set it up, because the context is current only there.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class AdRenderThread extends Thread {
    /**
     * Source image handed to GlTexture in run. GlTexture draws it into its own padded copy, and
     * only that copy is recycled at the end, never this bitmap.
     */
    public Bitmap bitmap;
    private EGLContext eglContext;
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private GL10 gl;
    /**
     * Set by another thread to end the draw loop. It is checked once per pass, so the frame in
     * progress still draws and swaps.
     */
    public boolean stopped = false;
    private SurfaceHolder surfaceHolder;

    public AdRenderThread(SurfaceHolder surfaceHolder, Bitmap bitmap) {
        this.surfaceHolder = surfaceHolder;
        this.bitmap = bitmap;
    }

    /**
     * Unbinds the surface and context first, so neither is current when it is destroyed, then
     * destroys both and terminates the display. Fields can still be null after a setup that failed
     * partway, which is why both callers wrap this in a try.
     */
    private void releaseEgl() {
        this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
        this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
        this.egl.eglTerminate(this.eglDisplay);
    }

    @Override
    public final void run() {
        Logger2.info("AdThread", "run");
        try {
            this.egl = (EGL10) EGLContext.getEGL();
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            this.egl.eglInitialize(this.eglDisplay, new int[2]);
            // Attribute list closed by EGL_NONE. Both eglChooseConfig calls get the same list, so
            // the count from the first call matches the array the second call fills.
            int[] configAttribs = new int[]{12324, 5, 12323, 6, 12322, 5, 12325, 16, EGL10.EGL_NONE};
            int[] numConfigs = new int[1];
            // With no array passed, this call only writes the number of matching configs into
            // numConfigs. The second call fills an array of that size, and its first entry is
            // used.
            this.egl.eglChooseConfig(this.eglDisplay, configAttribs, null, 0, numConfigs);
            EGLConfig config = null;
            int i = numConfigs[0];
            // With no match, config stays null and goes on as null to the surface and context
            // calls.
            if (i != 0) {
                EGLConfig[] configs = new EGLConfig[i];
                this.egl.eglChooseConfig(this.eglDisplay, configAttribs, configs, i, numConfigs);
                config = configs[0];
            }
            this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, config, this.surfaceHolder, null);
            // Failures here and below are only logged; run still goes on to the draw loop unless
            // something throws.
            if (this.eglSurface == EGL10.EGL_NO_SURFACE) {
                Logger2.debug("ERROR:", "EGL_NO_SURFACE");
                int eglGetError = this.egl.eglGetError();
                if (eglGetError == EGL10.EGL_BAD_DISPLAY) {
                    Logger2.debug("ERROR:", "EGL_BAD_DISPLAY");
                }
                if (eglGetError == EGL10.EGL_BAD_DISPLAY) {
                    Logger2.debug("ERROR:", "EGL_BAD_DISPLAY");
                }
                if (eglGetError == EGL10.EGL_NOT_INITIALIZED) {
                    Logger2.debug("ERROR:", "EGL_NOT_INITIALIZED");
                }
                if (eglGetError == EGL10.EGL_BAD_CONFIG) {
                    Logger2.debug("ERROR:", "EGL_BAD_CONFIG");
                }
                if (eglGetError == EGL10.EGL_BAD_ATTRIBUTE) {
                    Logger2.debug("ERROR:", "EGL_BAD_ATTRIBUTE");
                }
                if (eglGetError == EGL10.EGL_BAD_ALLOC) {
                    Logger2.debug("ERROR:", "EGL_BAD_ALLOC");
                }
                if (eglGetError == EGL10.EGL_BAD_MATCH) {
                    Logger2.debug("ERROR:", "EGL_BAD_MATCH");
                }
            }
            this.eglContext = this.egl.eglCreateContext(this.eglDisplay, config, EGL10.EGL_NO_CONTEXT, null);
            if (this.eglContext == EGL10.EGL_NO_CONTEXT) {
                Logger2.debug("ERROR:", "no CONTEXT");
            }
            if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                Logger2.debug("ERROR:", "bind failed ECODE:" + this.egl.eglGetError());
            }
            this.gl = (GL10) this.eglContext.getGL();
        } catch (Exception e) {
            // An exception anywhere in setup releases whatever EGL objects exist and ends the
            // thread without drawing.
            e.printStackTrace();
            try {
                releaseEgl();
            } catch (Exception ignored) {
            }
            return;
        }
        // The texture upload needs the context current on this thread, so it has to come after
        // eglMakeCurrent.
        GlTexture glTexture = new GlTexture(this.gl, this.bitmap);
        while (!this.stopped) {
            // The frame size is read on every pass, so a resize takes effect on the next frame.
            Rect surfaceFrame = this.surfaceHolder.getSurfaceFrame();
            GL10 gl = this.gl;
            int width = surfaceFrame.width();
            int height = surfaceFrame.height();
            float right = (float) width;
            float top = (float) height;
            // The corners sit at plus and minus width and height, and glOrthof below spans the
            // same range, so the quad fills the viewport at any size; for 1080x1920 the corners
            // run from (-1080,-1920) to (1080,1920).
            float[] vertices = new float[]{-right, -top, right, -top, -right, top, right, top};
            // Coordinates stop at widthRatio and heightRatio, so only the part of the padded
            // texture that holds the bitmap is sampled. The top vertices (y = +height) get t = 0,
            // which puts the bitmap's first row at the top; for example, a 300x200 bitmap in a
            // 512x256 texture uses s up to 0.586 and t up to 0.781.
            float[] texCoords = new float[]{0.0f, glTexture.heightRatio, glTexture.widthRatio, glTexture.heightRatio, 0.0f, 0.0f, glTexture.widthRatio, 0.0f};
            // 32 bytes hold 8 floats, four 2D points. The buffer is direct and in native order
            // because GL reads it outside the Java heap, and both buffers are rebuilt every frame.
            ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(32);
            texCoordBytes.order(ByteOrder.nativeOrder());
            glTexture.texCoordBuffer = texCoordBytes.asFloatBuffer();
            glTexture.texCoordBuffer.put(texCoords);
            glTexture.texCoordBuffer.position(0);
            ByteBuffer vertexBytes = ByteBuffer.allocateDirect(32);
            vertexBytes.order(ByteOrder.nativeOrder());
            glTexture.vertexBuffer = vertexBytes.asFloatBuffer();
            glTexture.vertexBuffer.put(vertices);
            glTexture.vertexBuffer.position(0);
            // Viewport and projection are reset on every pass so they follow the current size.
            gl.glViewport(0, 0, width, height);
            gl.glClear(16640);
            gl.glMatrixMode(5889);
            gl.glLoadIdentity();
            gl.glOrthof(-right, right, -top, top, -1.0f, 1.0f);
            gl.glEnableClientState(32884);
            gl.glEnableClientState(32888);
            // Two floats per point, tightly packed (stride 0), for both arrays.
            gl.glVertexPointer(2, 5126, 0, glTexture.vertexBuffer);
            gl.glTexCoordPointer(2, 5126, 0, glTexture.texCoordBuffer);
            // The six indices in GlTexture.indexBuffer (0,1,2,1,2,3) pick out the quad's four
            // corners.
            gl.glDrawElements(5, 6, 5123, glTexture.indexBuffer);
            gl.glDisableClientState(32884);
            gl.glDisableClientState(32888);
            // The loop has no delay of its own; the next pass starts as soon as the swap returns.
            this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
        }
        GL10 gl = this.gl;
        gl.glDisable(3553);
        if (glTexture.textureId != 0) {
            gl.glDeleteTextures(1, new int[]{glTexture.textureId}, 0);
            glTexture.textureId = 0;
        }
        // This is the padded copy GlTexture made, not the caller's bitmap. Setting it to null
        // keeps a second cleanup from touching it.
        if (glTexture.bitmap != null) {
            if (!glTexture.bitmap.isRecycled()) {
                glTexture.bitmap.recycle();
            }
            glTexture.bitmap = null;
        }
        try {
            releaseEgl();
        } catch (Exception ignored) {
        }
        Logger2.info("AdThread", "exit_gl");
    }
}

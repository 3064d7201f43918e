/*
 * Turns a bitmap into an OpenGL texture whose sides are powers of two and keeps what
 * AdRenderThread draws with. That includes the share of the texture the bitmap fills, a six-index
 * list for a quad, and the vertex and texture-coordinate buffers the thread refills each frame.
 * The constructor issues GL calls, so it must run on a thread that has a context current.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlTexture {
    Bitmap bitmap;
    private int height;
    ShortBuffer indexBuffer;
    private int textureHeight;
    int textureId;
    private int textureWidth;
    FloatBuffer texCoordBuffer;
    FloatBuffer vertexBuffer;
    private int width;
    float widthRatio = 1.0f;
    float heightRatio = 1.0f;

    public GlTexture(GL10 gl, Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.textureHeight = GlTexture.nextPowerOfTwo(this.height);
        this.textureWidth = GlTexture.nextPowerOfTwo(this.width);
        // Share of the texture the bitmap fills; a 300x200 bitmap in a 512x256 texture gives 0.586
        // across and 0.781 down.
        this.widthRatio = ((float) this.width) / ((float) this.textureWidth);
        this.heightRatio = ((float) this.height) / ((float) this.textureHeight);
        Bitmap textureBitmap = Bitmap.createBitmap(this.textureWidth, this.textureHeight, bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        // The bitmap is drawn at the top-left, and the rest of the padded texture is left out by
        // the ratios.
        new Canvas(textureBitmap).drawBitmap(bitmap, 0.0f, 0.0f, null);
        this.bitmap = textureBitmap;
        gl.glEnable(3553);
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        gl.glBindTexture(3553, textureIds[0]);
        GLUtils.texImage2D(3553, 0, this.bitmap, 0);
        gl.glTexParameterx(3553, 10241, 9729);
        gl.glTexParameterx(3553, 10240, 9729);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(12);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = byteBuffer.asShortBuffer();
        this.indexBuffer.put(new short[]{(short) 0, (short) 1, (short) 2, (short) 1, (short) 2, (short) 3});
        this.indexBuffer.position(0);
    }

    /**
     * Computes 1 << floor(log2 i) and doubles it when that is below i: 300 gives 256 and then 512,
     * while 256 gives 256. If rounding puts the log just under an exact power, the doubling still
     * lands on the right value.
     */
    private static int nextPowerOfTwo(int i) {
        int log = 1 << ((int) (Math.log((double) i) / Math.log(2.0d)));
        return log >= i ? log : log << 1;
    }
}

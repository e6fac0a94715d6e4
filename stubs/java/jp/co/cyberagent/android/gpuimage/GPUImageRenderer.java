// Stand-in for GPUImage's renderer (jp.co.cyberagent.android.gpuimage.GPUImageRenderer), in the
// form of the fork the app uses (video input from a MediaPlayer, setSourceSize). OpenGL does not
// run here: the settings are kept and the GL callbacks draw nothing.
package jp.co.cyberagent.android.gpuimage;

import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GPUImageRenderer implements GLSurfaceView.Renderer {
    private GPUImageFilter filter;
    private MediaPlayer mediaPlayer;
    private int sourceWidth;
    private int sourceHeight;
    private Rotation rotation = Rotation.NORMAL;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setUpSurfaceTexture(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}

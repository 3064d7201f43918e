/*
 * Carries a render view, device and time range to a player component, plus a retry flag that
 * FilePC consumes once.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.TextureView;

import com.elvoro.iVMS.business.component.play.param.p.BasePCDevice;

public class PlayParam
{
    private BasePCDevice device;
    private TimeRange timeRange;
    public Object surface;
    public boolean retry = false;

    public PlayParam(final Object surface, final BasePCDevice basePCDevice, final TimeRange timeRange) {
        this.surface = surface;
        this.device = basePCDevice;
        this.timeRange = timeRange;
    }

    /**
     * Unwraps the view into what the player draws on: a SurfaceView's holder or a TextureView's
     * SurfaceTexture, which is null until the texture exists; any other object gives null.
     */
    public final Object getRenderSurface() {
        if (this.surface instanceof SurfaceView) {
            return ((SurfaceView)this.surface).getHolder();
        }
        if (this.surface instanceof TextureView) {
            return ((TextureView)this.surface).getSurfaceTexture();
        }
        return null;
    }

    public BasePCDevice getDevice() {
        return this.device;
    }

    public TimeRange getTimeRange() {
        return this.timeRange;
    }
}

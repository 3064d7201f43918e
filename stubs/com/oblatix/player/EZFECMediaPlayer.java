// Stand-in for the EZ fisheye (FEC) media player SDK (com.oblatix.player; native library not available
// here). Nothing is corrected or drawn: each FEC sub-port keeps the parameters, rotation and PTZ point
// the code sets, and answers from them.
package com.oblatix.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import java.util.HashMap;
import java.util.Map;

public class EZFECMediaPlayer extends EZMediaPlayer {
    // setParamFEC update types
    static final int FEC_UPDATE_ZOOM = 2;
    static final int FEC_UPDATE_WIDESCAN = 4;
    static final int FEC_UPDATE_PTZ = 8;

    public static class EZFECTransformElement {
        public float fAxisX;
        public float fAxisY;
        public float fAxisZ;
        public float fValue;
    }

    public static class EZPTZParam {
        public float x;
        public float y;
    }

    public static class EZCYCLE_PARAM {
        public float radiusLeft;
        public float radiusTop;
        public float radiusRight;
        public float radiusBottom;
    }

    public static class EZFISHEYE_PARAM {
        public EZPTZParam ptzParam = new EZPTZParam();
        public float zoom;
        public float wideScanOffset;
        public EZCYCLE_PARAM cycleParam = new EZCYCLE_PARAM();
    }

    private static final class SubPort {
        int placeType;
        int correctType;
        final EZFISHEYE_PARAM param = new EZFISHEYE_PARAM();
        final EZFECTransformElement rotate = new EZFECTransformElement();
        SurfaceHolder holder;
        SurfaceTexture texture;
    }

    private final Map<Integer, SubPort> subPorts = new HashMap<>();
    private int nextSubPort;
    private int currentPtzPort = -1;
    private int ptzOutlineMode;

    public EZFECMediaPlayer(EZStreamClientManager manager, InitParam initParam) {
        super(manager, initParam);
    }

    /** Makes a sub-port for the mounting and correction types; its number, or -1. */
    public synchronized int createFEC(int placeType, int correctType) {
        if (placeType < 0 || correctType < 0) {
            return -1;
        }
        SubPort p = new SubPort();
        p.placeType = placeType;
        p.correctType = correctType;
        p.param.ptzParam.x = 0.5f;
        p.param.ptzParam.y = 0.5f;
        p.param.zoom = 1f;
        int port = nextSubPort++;
        subPorts.put(port, p);
        return port;
    }

    public synchronized boolean destroyFEC(int port) {
        if (currentPtzPort == port) {
            currentPtzPort = -1;
        }
        return subPorts.remove(port) != null;
    }

    public synchronized boolean setDisplay(int port, SurfaceHolder holder) {
        SubPort p = subPorts.get(port);
        if (p == null) {
            return false;
        }
        p.holder = holder;
        return true;
    }

    public synchronized boolean setDisplayEx(int port, SurfaceTexture texture) {
        SubPort p = subPorts.get(port);
        if (p == null) {
            return false;
        }
        p.texture = texture;
        return true;
    }

    public synchronized boolean setParamFEC(int port, int updateType, float zoom, float wideScanOffset, float x, float y,
                                            float radiusLeft, float radiusTop, float radiusRight, float radiusBottom) {
        SubPort p = subPorts.get(port);
        if (p == null) {
            return false;
        }
        if ((updateType & FEC_UPDATE_ZOOM) != 0) {
            p.param.zoom = zoom;
        }
        if ((updateType & FEC_UPDATE_WIDESCAN) != 0) {
            p.param.wideScanOffset = wideScanOffset;
        }
        if ((updateType & FEC_UPDATE_PTZ) != 0) {
            p.param.ptzParam.x = x;
            p.param.ptzParam.y = y;
        }
        if (radiusLeft != 0 || radiusTop != 0 || radiusRight != 0 || radiusBottom != 0) {
            p.param.cycleParam.radiusLeft = radiusLeft;
            p.param.cycleParam.radiusTop = radiusTop;
            p.param.cycleParam.radiusRight = radiusRight;
            p.param.cycleParam.radiusBottom = radiusBottom;
        }
        return true;
    }

    public synchronized EZFISHEYE_PARAM getParamFEC(int port) {
        SubPort p = subPorts.get(port);
        if (p == null) {
            return null;
        }
        EZFISHEYE_PARAM copy = new EZFISHEYE_PARAM();
        copy.ptzParam.x = p.param.ptzParam.x;
        copy.ptzParam.y = p.param.ptzParam.y;
        copy.zoom = p.param.zoom;
        copy.wideScanOffset = p.param.wideScanOffset;
        copy.cycleParam.radiusLeft = p.param.cycleParam.radiusLeft;
        copy.cycleParam.radiusTop = p.param.cycleParam.radiusTop;
        copy.cycleParam.radiusRight = p.param.cycleParam.radiusRight;
        copy.cycleParam.radiusBottom = p.param.cycleParam.radiusBottom;
        return copy;
    }

    /** Adds the rotation (axes) and scale (fValue) given to the sub-port's 3D view. */
    public synchronized boolean setFish3DRotate(int port, EZFECTransformElement element) {
        SubPort p = subPorts.get(port);
        if (p == null || element == null) {
            return false;
        }
        p.rotate.fAxisX += element.fAxisX;
        p.rotate.fAxisY += element.fAxisY;
        p.rotate.fAxisZ += element.fAxisZ;
        p.rotate.fValue += element.fValue;
        return true;
    }

    public synchronized EZFECTransformElement getFish3DRotate(int port) {
        SubPort p = subPorts.get(port);
        if (p == null) {
            return null;
        }
        EZFECTransformElement copy = new EZFECTransformElement();
        copy.fAxisX = p.rotate.fAxisX;
        copy.fAxisY = p.rotate.fAxisY;
        copy.fAxisZ = p.rotate.fAxisZ;
        copy.fValue = p.rotate.fValue;
        return copy;
    }

    public synchronized boolean setPTZoutLineShowMode(int mode) {
        ptzOutlineMode = mode;
        return true;
    }

    /** The sub-port whose PTZ point is nearest to (x, y), or -1 when there is none. */
    public synchronized int getCurrentPTZPortFEC(int reserved, float x, float y) {
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (Map.Entry<Integer, SubPort> e : subPorts.entrySet()) {
            float dx = e.getValue().param.ptzParam.x - x;
            float dy = e.getValue().param.ptzParam.y - y;
            float d = dx * dx + dy * dy;
            if (d < bestDistance) {
                bestDistance = d;
                best = e.getKey();
            }
        }
        return best;
    }

    public synchronized boolean setCurrentPTZPortFEC(int port) {
        if (!subPorts.containsKey(port)) {
            return false;
        }
        currentPtzPort = port;
        return true;
    }

    /** Moves the PTZ point by how far window is from refWindow; the result goes to out (0..1). */
    public synchronized boolean setPTZToWindow(int port, EZPTZParam origin, EZPTZParam refWindow, EZPTZParam window,
                                               EZPTZParam out) {
        if (!subPorts.containsKey(port) || origin == null || window == null || out == null) {
            return false;
        }
        float refX = refWindow == null ? 0f : refWindow.x;
        float refY = refWindow == null ? 0f : refWindow.y;
        out.x = Math.min(1f, Math.max(0f, origin.x + window.x - refX));
        out.y = Math.min(1f, Math.max(0f, origin.y + window.y - refY));
        return true;
    }
}

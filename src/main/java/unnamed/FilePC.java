/*
 * Plays a local media file through a Player port onto a SurfaceView or TextureView. play obtains a
 * port and, under the shared lock, runs a fixed sequence of player calls; any failure undoes the
 * steps already taken, frees the port and restores the STOP state. Pause, resume, seek and the
 * time queries need an open port and a status past START, and set error 5607 otherwise.
 * BasePC.openPortCount is raised when a port is obtained and lowered on every failure path here.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.elvoro.iVMS.business.component.play.pc.BasePC;
import com.elvoro.iVMS.business.component.play.util.PCConstant;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public final class FilePC extends BasePC
{
    /**
     * Set by releaseResources, which the constructor calls, so it is non-null by the time play
     * passes it to setFileRefCB.
     */
    private PlayerCallBack.PlayerFileRefCB fileRefCallback;

    public FilePC(final PlayParam playParam) {
        super(playParam);
        this.fileRefCallback = null;
        this.releaseResources();
    }

    @Override
    public final boolean open(final String s) {
        return false;
    }

    @Override
    public final boolean play() {
        synchronized (this.lock) {
            Logger2.info("FilePC", "PlaySdk Version:" + Player.getInstance().getSdkVersion());
            final FilePlayParam filePlayParam = (FilePlayParam)super.getPlayParam();
            // Holds the result of play; it becomes true only after awaitShortFrame succeeds,
            // directly or through the one retry.
            boolean awaitShortFrame = false;
            // Fails with 5606 if no surface becomes available, and with 5607 if a port is already
            // held, so a second play without stop is rejected.
            if (!this.waitForSurface()) {
                this.errorCode = 5606;
            }
            else if (-1 != this.playPort) {
                this.errorCode = 5607;
            }
            else {
                this.playStatus = PlayStatus.START;
                // Registers this object for surface events: a SurfaceView through its holder, a
                // TextureView through its surface texture listener.
                if (filePlayParam.getRenderSurface() instanceof SurfaceHolder) {
                    ((SurfaceHolder)filePlayParam.getRenderSurface()).addCallback(this);
                }
                else if (filePlayParam.surface instanceof TextureView) {
                    ((TextureView)this.playParam.surface).setSurfaceTextureListener(this);
                }
                // From here each failure reports the player's last error, undoes completed steps
                // in reverse (stop, closeFile, freePort as needed), resets playPort to -1 and
                // lowers openPortCount, leaving the object ready for another play.
                this.playPort = Player.getInstance().getPort();
                if (-1 == this.playPort) {
                    this.playStatus = PlayStatus.STOP;
                    this.reportError(Player.getInstance().getLastError(this.playPort));
                }
                else {
                    ++BasePC.openPortCount;
                    if (!Player.getInstance().setFileRefCB(this.playPort, this.fileRefCallback)) {
                        this.playStatus = PlayStatus.STOP;
                        this.reportError(Player.getInstance().getLastError(this.playPort));
                        Player.getInstance().freePort(this.playPort);
                        this.playPort = -1;
                        --BasePC.openPortCount;
                    }
                    else if (!Player.getInstance().openFile(this.playPort, filePlayParam.filePath)) {
                        this.playStatus = PlayStatus.STOP;
                        this.reportError(Player.getInstance().getLastError(this.playPort));
                        Player.getInstance().freePort(this.playPort);
                        this.playPort = -1;
                        --BasePC.openPortCount;
                    }
                    else {
                        // Software decoding is forced before the display callback and audio sync
                        // are set up.
                        Player.getInstance().setHardDecode(this.playPort, PCConstant.DECODE_TYPE.SOFT.getIndex());
                        if (!Player.getInstance().setDisplayCB(this.playPort, this.displayCallback)) {
                            this.playStatus = PlayStatus.STOP;
                            this.reportError(Player.getInstance().getLastError(this.playPort));
                            Player.getInstance().closeFile(this.playPort);
                            Player.getInstance().freePort(this.playPort);
                            this.playPort = -1;
                            --BasePC.openPortCount;
                        }
                        else if (!Player.getInstance().syncToAudio(this.playPort, 1)) {
                            this.playStatus = PlayStatus.STOP;
                            this.reportError(Player.getInstance().getLastError(this.playPort));
                            Player.getInstance().closeFile(this.playPort);
                            Player.getInstance().freePort(this.playPort);
                            this.playPort = -1;
                            --BasePC.openPortCount;
                        }
                        else if (!this.playSound()) {
                            this.playStatus = PlayStatus.STOP;
                            this.reportError(Player.getInstance().getLastError(this.playPort));
                            Player.getInstance().stop(this.playPort);
                            Player.getInstance().closeFile(this.playPort);
                            Player.getInstance().freePort(this.playPort);
                            this.playPort = -1;
                            --BasePC.openPortCount;
                        }
                        else {
                            // b is true on failure; a render surface that is neither a
                            // SurfaceHolder nor a SurfaceTexture, including null when the
                            // TextureView has no texture yet, counts as failure.
                            final boolean b = filePlayParam.getRenderSurface() instanceof SurfaceHolder ? (!Player.getInstance().play(this.playPort, (SurfaceHolder)filePlayParam.getRenderSurface())) : (filePlayParam.getRenderSurface() instanceof SurfaceTexture ? !Player.getInstance().playEx(this.playPort, (SurfaceTexture)filePlayParam.getRenderSurface()) : true);
                            if (b) {
                                this.playStatus = PlayStatus.STOP;
                                this.reportError(Player.getInstance().getLastError(this.playPort));
                                Player.getInstance().closeFile(this.playPort);
                                Player.getInstance().freePort(this.playPort);
                                this.playPort = -1;
                                --BasePC.openPortCount;
                            }
                            else if (!Player.getInstance().setFileEndCB(this.playPort, this.playEndCallback)) {
                                this.playStatus = PlayStatus.STOP;
                                this.reportError(Player.getInstance().getLastError(this.playPort));
                                Player.getInstance().stop(this.playPort);
                                Player.getInstance().closeFile(this.playPort);
                                Player.getInstance().freePort(this.playPort);
                                this.playPort = -1;
                                --BasePC.openPortCount;
                            }
                            else if (!this.awaitShortFrame()) {
                                Player.getInstance().stop(this.playPort);
                                Player.getInstance().closeFile(this.playPort);
                                Player.getInstance().freePort(this.playPort);
                                this.playPort = -1;
                                --BasePC.openPortCount;
                                if (filePlayParam.retry) {
                                    filePlayParam.retry = false;
                                    awaitShortFrame = this.play();
                                }
                                else {
                                    this.reportError(200);
                                    this.playStatus = PlayStatus.STOP;
                                }
                            }
                            else {
                                this.playStatus = PlayStatus.PLAY;
                                awaitShortFrame = true;
                            }
                        }
                    }
                }
            }
            return awaitShortFrame;
        }
    }

    @Override
    public final void stop() {
        synchronized (this.lock) {
            // STOP is set before closing so status checks elsewhere see the stop at once.
            this.playStatus = PlayStatus.STOP;
            if (this.playPort >= 0) {
                this.closePlayer();
            }
            super.stop();
        }
    }

    @Override
    public final boolean pause2() {
        if (-1 != this.playPort && PlayStatus.PLAY == this.playStatus) {
            // Player.pause takes 1 to pause and 0 to resume; pausing is allowed only from PLAY.
            if (!Player.getInstance().pause(this.playPort, 1)) {
                this.reportError(Player.getInstance().getLastError(this.playPort));
                return false;
            }
            this.playStatus = PlayStatus.PAUSE;
            return true;
        }
        else {
            this.errorCode = 5607;
            return false;
        }
    }

    @Override
    public final boolean resume() {
        // Resuming is allowed only from PAUSE.
        if (-1 != this.playPort && PlayStatus.PAUSE == this.playStatus) {
            if (!Player.getInstance().pause(this.playPort, 0)) {
                this.reportError(Player.getInstance().getLastError(this.playPort));
                return false;
            }
            this.playStatus = PlayStatus.PLAY;
            return true;
        }
        else {
            this.errorCode = 5607;
            return false;
        }
    }

    @Override
    public final boolean seekToTime(final long n) {
        // n is a target in the units of getPosition, the file's total time, and is mapped linearly
        // to a frame: with a total time of 200, 5000 frames and n = 50, the frame is 50 / 200 *
        // 5000 = 1250.
        if (-1 != this.playPort && PlayStatus.STOP != this.playStatus && PlayStatus.START != this.playStatus) {
            final long position = this.getPosition();
            // A total time of zero or below, including the -1 error value, cannot serve as a
            // divisor for the frame mapping, so the seek ends here.
            if (position <= 0L) {
                return false;
            }
            int n2;
            if (-1 != this.playPort && PlayStatus.STOP != this.playStatus && PlayStatus.START != this.playStatus) {
                n2 = Player.getInstance().getFileTotalFrames(this.playPort);
                if (-1 == n2) {
                    this.reportError(Player.getInstance().getLastError(this.playPort));
                }
            }
            else {
                this.errorCode = 5607;
                n2 = -1;
            }
            if (!Player.getInstance().setCurrentFrameNum(this.playPort, (int)(n / (double)position * n2))) {
                this.reportError(Player.getInstance().getLastError(this.playPort));
                return false;
            }
            return true;
        }
        else {
            this.errorCode = 5607;
            return false;
        }
    }

    @Override
    public final long getPosition() {
        if (-1 != this.playPort && PlayStatus.STOP != this.playStatus && PlayStatus.START != this.playStatus) {
            // Returns the total file time from getFileTime, not the played time; -1 signals
            // failure after the error is reported.
            final long fileTime = Player.getInstance().getFileTime(this.playPort);
            if (-1L == fileTime) {
                this.reportError(Player.getInstance().getLastError(this.playPort));
            }
            return fileTime;
        }
        this.errorCode = 5607;
        return -1L;
    }

    @Override
    public final int getStatus() {
        if (-1 != this.playPort && PlayStatus.STOP != this.playStatus && PlayStatus.START != this.playStatus) {
            // Returns the played time rather than a status code, or -1 on failure.
            final int playedTime = Player.getInstance().getPlayedTime(this.playPort);
            if (-1 == playedTime) {
                this.reportError(Player.getInstance().getLastError(this.playPort));
            }
            return playedTime;
        }
        this.errorCode = 5607;
        return -1;
    }

    @Override
    public final void releaseResources() {
        // Installs a no-op file-reference callback, which play later passes to setFileRefCB.
        this.fileRefCallback = new PlayerCallBack.PlayerFileRefCB() {
            @Override
            public final void onFileRefDone(final int n) {
            }
        };
    }

    @Override
    public final boolean playSound() {
        // A sound failure is reported but not treated as fatal: focus is set and true is returned
        // either way, so play continues without sound.
        if (!Player.getInstance().playSound(this.playPort)) {
            this.reportError(Player.getInstance().getLastError(this.playPort));
        }
        this.focus = true;
        return true;
    }

    @Override
    public final boolean isBuffering() {
        return false;
    }

    /**
     * Position, ready and end listeners are accepted and ignored for file playback.
     */
    @Override
    public final void setPositionListener(final PlaybackPlayer.PositionListener positionListener) {
    }

    @Override
    public final void setReadyListener(final PlaybackPlayer.ReadyListener readyListener) {
    }

    @Override
    public final void setEndListener(final ItemProvider.Item item) {
    }
}

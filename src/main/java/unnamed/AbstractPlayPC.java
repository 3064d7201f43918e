/*
 * Base for stream-fed playback components that push raw data into a Player port and read the
 * player's current system time. Incoming data is dropped once status is STOP; a type 1 chunk
 * arriving while no port is open opens the player, and every other chunk is fed to the open port
 * with bounded retries. seekToTime, getPosition and getStatus are final fixed stubs, so subclasses
 * cannot override them. calendar and sysTime are reused on every time query instead of being
 * reallocated.
 */
package unnamed;

import com.elvoro.iVMS.business.component.play.pc.BasePC;
import com.elvoro.iVMS.business.component.play.util.CTimer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.MediaPlayer.PlayM4.Player;

public abstract class AbstractPlayPC extends BasePC
{
    protected CTimer.Task timer;
    protected PlaybackPlayer.PositionListener callback;
    protected boolean ready;
    /**
     * Reused by getSystemTimeMillis to turn the player's separate date fields into epoch
     * milliseconds.
     */
    private Calendar calendar;
    private Player.MPSystemTime sysTime;

    public AbstractPlayPC(final PlayParam playParam) {
        super(playParam);
        this.timer = null;
        this.callback = null;
        this.ready = false;
        this.calendar = new GregorianCalendar();
        this.sysTime = new Player.MPSystemTime();
    }

    @Override
    public final void setPositionListener(final PlaybackPlayer.PositionListener callback) {
        this.callback = callback;
    }

    @Override
    public final void writeRawStream(final int n, final byte[] array, final int n2) {
        if (PlayStatus.STOP == this.playStatus) {
            return;
        }
        super.writeRawStream(n, array, n2);
        // The feed path runs unless this is a type 1 chunk and no port is open yet; only that one
        // case falls through to openPlayer below.
        if (1 != n || -1 != this.playPort) {
            // A rejected chunk is retried every 10 ms up to 2000 times, about 20 seconds, and is
            // then dropped; a STOP status ends the wait early.
            for (int i = 0; i < 2000; ++i) {
                if (PlayStatus.STOP == this.playStatus) {
                    return;
                }
                if (Player.getInstance().inputData(this.playPort, array, n2)) {
                    break;
                }
                try {
                    Thread.sleep(10L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        // On a failed open the display latch is counted down, so any thread awaiting it is
        // released instead of waiting on a display that will not come.
        if (!this.openPlayer(array, n2)) {
            this.displayed = false;
            if (this.displayLatch.getCount() > 0L) {
                this.displayLatch.countDown();
            }
        }
    }

    @Override
    public final boolean seekToTime(final long n) {
        return false;
    }

    @Override
    public final long getPosition() {
        return 0L;
    }

    protected final long getSystemTimeMillis() {
        // Needs an open port and a status that is neither STOP nor START; otherwise it sets 5607
        // and returns -1.
        if (-1 != this.playPort && PlayStatus.STOP != this.playStatus && PlayStatus.START != this.playStatus) {
            // The fields are cleared first so that a year still at 0 after the call shows the
            // player filled nothing.
            this.sysTime.year = 0;
            this.sysTime.month = 0;
            this.sysTime.day = 0;
            this.sysTime.hour = 0;
            this.sysTime.min = 0;
            this.sysTime.sec = 0;
            if (!Player.getInstance().getSystemTime(this.playPort, this.sysTime)) {
                this.reportError(Player.getInstance().getLastError(this.playPort));
                return -1L;
            }
            final int year = this.sysTime.year;
            final int month = this.sysTime.month;
            final int day = this.sysTime.day;
            final int hour = this.sysTime.hour;
            final int min = this.sysTime.min;
            final int sec = this.sysTime.sec;
            if (year == 0) {
                this.reportError(Player.getInstance().getLastError(this.playPort));
                return -1L;
            }
            // Calendar months are zero-based, so a player month of 3 becomes index 2; the other
            // fields pass through unchanged.
            this.calendar.set(year, month - 1, day, hour, min, sec);
            return this.calendar.getTimeInMillis();
        }
        else {
            this.errorCode = 5607;
            return -1L;
        }
    }

    @Override
    public final int getStatus() {
        return 0;
    }
}

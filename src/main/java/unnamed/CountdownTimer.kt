package unnamed

import android.os.CountDownTimer

/**
 * A countdown of the given length that ticks once a second (onTick with the time left) and calls
 * onFinish at the end; start and cancel as android.os.CountDownTimer.
 */
abstract class CountdownTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000L)

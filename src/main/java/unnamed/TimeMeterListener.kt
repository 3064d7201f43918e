package unnamed

/** Hears a TimeMeter: the seconds left once a second (0 last), then onFinish. */
interface TimeMeterListener {
    fun onTick(remainTime: Long)

    fun onFinish() {}
}

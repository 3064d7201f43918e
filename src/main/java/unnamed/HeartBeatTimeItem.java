package unnamed;

/**
 * 心跳时间列表项 · Heart beat time list item
 */
public final class HeartBeatTimeItem {
    /**
     * 时间 · Time
     */
    public String time;
    /**
     * 是否被选中 · Whether it is selected or not
     */
    public boolean checked;

    /**
     * New items always start unchecked.
     */
    public HeartBeatTimeItem(String time) {
        this.time = time;
        checked = false;
    }
}

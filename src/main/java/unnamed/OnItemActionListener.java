package unnamed;

/**
 * item的点击和移除操作监听器 item click and remove operations listener
 *
 */
public interface OnItemActionListener {

    /**
     * position is the index of the item in the adapter's list.
     */
    void onItemSelected(int position);

    void onItemRemoved(int position);

}

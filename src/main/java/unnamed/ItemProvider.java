package unnamed;

/**
 * Gives the items (recorded files, pictures) that the players and albums show.
 */
public interface ItemProvider {

    /** One item, e.g. the file a recording is written to. */
    interface Item {
    }
}

/*
 * Plain holder of a section title; toString returns the name unchanged, null included.
 */
package unnamed;

/** A section title row of the favourites channel picker. */
public class TitleItem {
    public String name;

    public TitleItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

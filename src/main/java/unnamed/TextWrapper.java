/*
 * Holds one mutable public string, set by the constructor.
 */
package unnamed;

public class TextWrapper {
    public String name;

    public TextWrapper(String name) {
        this.name = name;
    }
}

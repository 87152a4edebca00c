/*
 * Wraps one mutable string so it can be passed around and changed.
 */
package unnamed;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}

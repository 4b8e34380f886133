/*
 * Holds three public strings with getters and setters; the third is stored in the field three,
 * which callers may also set directly.
 */
package unnamed;

public class TripleHolder {
    public String first;
    public String second;
    public String three;

    public String getThird() {
        return this.three;
    }

    public void setThird(String three) {
        this.three = three;
    }

    public String getFirst() {
        return this.first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return this.second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}

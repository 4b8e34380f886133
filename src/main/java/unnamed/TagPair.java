/*
 * Pairs a Payload with a String label, given to the constructor and read through getters.
 */
package unnamed;

public class TagPair {
    public Payload payload;
    public String label;

    public TagPair(Payload payload, String label) {
        this.payload = payload;
        this.label = label;
    }

    public Payload getPayload() { return payload; }
    public String getLabel() { return label; }
}

/*
 * Appends fifteen public volatile long fields to the inherited counter state; nothing here reads
 * or writes them, so their only effect is to enlarge each instance's memory layout.
 */
package unnamed;

public class CounterRecord extends AtomicCounterHolder {
    public volatile long pad0;
    public volatile long pad1;
    public volatile long pad2;
    public volatile long pad3;
    public volatile long pad4;
    public volatile long pad5;
    public volatile long pad6;
    public volatile long pad7;
    public volatile long pad8;
    public volatile long pad9;
    public volatile long pad10;
    public volatile long pad11;
    public volatile long pad12;
    public volatile long pad13;
    public volatile long pad14;
}

/*
 * Accepts paired HTML and CSS strings through put, and adds close.
 */
package unnamed;

public interface TextSink extends TransferListener {

    void put(String html, String css);

    void close();

}

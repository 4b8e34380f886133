/*
 * Immutable description of a source: its url, length and MIME type.
 */
package unnamed;

public class SourceInfo {
  public final String url;
  public final long length;
  public final String mimeType;

  public SourceInfo(String url, long length, String mime) {
    this.url = url;
    this.length = length;
    this.mimeType = mime;
  }

  @Override
  public String toString() {
    // Quotes url and mime, e.g. SourceInfo{url='a', length=3, mime='b'}.
    return "SourceInfo{" +
        "url='" + url + '\'' +
        ", length=" + length +
        ", mime='" + mimeType + '\'' +
        '}';
  }
}

/*
 * Mutable holder of a name and a CloudUploadTaskType value.
 */
package unnamed;

public class NamedResource {
  public String name;
  public CloudUploadTaskType resource;
}

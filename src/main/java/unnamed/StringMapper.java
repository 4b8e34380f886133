/*
 * Maps one string to another through its single method.
 */
package unnamed;

public interface StringMapper {

  public String map(String value);

}

package unnamed;

/**
 * A functional interface (callback) that maps a value to a value of the same type.
 * May throw a checked exception.
 */
public interface ThrowingFunction {
  /**
   * Maps one Operand to another and may throw any checked exception.
   */
  @NonNull
  Operand apply(@NonNull Operand t) throws Exception;
}

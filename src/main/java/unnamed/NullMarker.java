package unnamed;

/**
 * Stands for JSON null. Its text "null" is what nullIfNullLiteral compares against.
 */
final class NullMarker {

  NullMarker() {
    this((byte)0);
  }

  private NullMarker(byte dummy) { }

  @Override
  protected final Object clone() {
    // Returns the same instance, so a copy still compares equal by identity.
    return this;
  }

  @Override
  public final String toString() {
    return "null";
  }

  @Override
  public final boolean equals(Object obj) {
    // Equal to Java null as well as to itself, so a null check through equals treats the marker
    // and null alike.
    return obj == null || obj == this;
  }

}

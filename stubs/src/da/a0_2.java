// Compile-only stand-in for a protobuf (InvalidProtocolBufferException) internal.
package da;

public class a0_2 extends java.io.IOException {}

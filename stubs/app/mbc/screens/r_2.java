// Stand-in for Firebase messaging's generated encoder holder (ProtoEncoderDoNotUse, shrunk to r_2 and
// named by the merged class under this package): the encoder of messaging events.
package app.mbc.screens;

public final class r_2 {
    public static final j5.ProtobufEncoder a = new j5.ProtobufEncoder();
}

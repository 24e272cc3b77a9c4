// Stand-in for Firebase messaging's generated encoder holder (ProtoEncoderDoNotUse, moved by the shrinker and
// named by the merged class under this package): the encoder of messaging events.
package app.mbc.screens;

public final class ProtoEncoderDoNotUse {
    public static final j5.ProtobufEncoder a = new j5.ProtobufEncoder();
}

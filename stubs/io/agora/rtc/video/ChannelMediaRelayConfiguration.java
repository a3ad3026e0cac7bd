// Stands in for the Agora RTC SDK's ChannelMediaRelayConfiguration (io.agora.rtc.video, not served
// by any registry): the channels a stream is relayed to. Nothing here sets them.
package io.agora.rtc.video;

public class ChannelMediaRelayConfiguration {
}

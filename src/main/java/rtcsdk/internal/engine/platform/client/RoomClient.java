package rtcsdk.internal.engine.platform.client;

/**
 * Marks the room client of the RTC SDK copy (QNRTCClient).
 */
public interface RoomClient {
}

/*
 * Abstract class with no members, so subclasses inherit no state or behavior.
 */
package rtc.track.listener;

public abstract class PlaybackBase {
}

/*
 * Declares an empty class with no members in the mixing package.
 */
package app.rtc.engine.media.audio.mixing;

public class Placeholder {
}

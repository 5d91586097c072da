/*
 * Empty class with no fields, constructors or methods of its own.
 */
package rtc.track.camera;

public class ConstructorTag {
}

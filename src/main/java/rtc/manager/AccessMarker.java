/*
 * An empty public class with no fields, methods or behavior.
 */
package rtc.manager;

public class AccessMarker {
}

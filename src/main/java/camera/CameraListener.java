/*
 * Interface with no methods; CameraSettings keeps one instance of it in its listener property.
 */
package camera;

public interface CameraListener {
}

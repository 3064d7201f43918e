/*
 * Plain mutable holder of a width and a height; the no-argument constructor leaves both at 0, so a
 * reader may get an unset size.
 */
package unnamed;

/**
 * EventBus event of the QR code scanner: the camera preview's size is known. width/height are
 * the size (px) the preview view should take (QrCameraManager posts it, QrCodeCaptureActivity
 * resizes its SurfaceView). The capture screen's source calls it PreviewSizeEvent.
 */
public class QrCodeResultEvent {

    public int width;
    public int height;

    public QrCodeResultEvent() {
    }

    public QrCodeResultEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package unnamed;

/**
 * EventBus event: a QR code scan finished.
 */
public class QrCodeResultEvent {
}

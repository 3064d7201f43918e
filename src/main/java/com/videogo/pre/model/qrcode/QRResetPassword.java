/*
 * Holds the parsed fields through plain setters, and decides from generation and proVersion alone
 * whether the scanned code can be handled.
 */
package com.videogo.pre.model.qrcode;

/**
 * A device's reset-password QR code as read by QrResetPasswordParser: its generation (1 or 2),
 * the scanned text and, for generation 2, the protocol version the code declares.
 */
public class QRResetPassword {
    /** The highest reset protocol version this app can handle. */
    public static final int SUPPORTED_PRO_VERSION = 1;

    private int generation;
    private String originValue;
    private int proVersion;

    public int getGeneration() { return generation; }
    public void setGeneration(int generation) { this.generation = generation; }
    public String getOriginValue() { return originValue; }
    public void setOriginValue(String originValue) { this.originValue = originValue; }
    public int getProVersion() { return proVersion; }
    public void setProVersion(int proVersion) { this.proVersion = proVersion; }

    /** Whether the app can handle the code: first-generation codes, or a protocol version it knows. */
    public boolean isCorrectProVersion() {
        // Example: generation 2 passes with proVersion 1 and fails with proVersion 2. Generation 1
        // passes at any version, and any other generation always fails.
        return generation == 1 || (generation == 2 && proVersion <= SUPPORTED_PRO_VERSION);
    }
}

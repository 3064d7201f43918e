package unnamed;

/**
 * Declares accessor pairs for string beginTime and endTime values.
 */
public interface TimeRangeRealmInterface {
    String realmGet$beginTime();

    String realmGet$endTime();

    void realmSet$beginTime(String value);

    void realmSet$endTime(String value);
}

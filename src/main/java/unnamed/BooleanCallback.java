package unnamed;

public interface BooleanCallback {
    void onResult2(boolean result);
}

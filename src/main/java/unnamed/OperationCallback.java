package unnamed;

public interface OperationCallback {
    void onStart();

    void onSuccess();

    void onError();
}

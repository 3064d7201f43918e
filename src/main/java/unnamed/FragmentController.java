package unnamed;

/** What a page of the local-device main screen may ask of it (BaseFragment.setController). */
public interface FragmentController {

    /** Leave the page, as the back key does. */
    void back();
}

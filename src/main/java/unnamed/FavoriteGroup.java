package unnamed;

/**
 * A favourites group as the lists and the group picker show it: a CameraGroup kept by
 * FavoriteManager.
 */
public class FavoriteGroup extends CameraGroup {

    public FavoriteGroup(String name) {
        super(name);
    }
}

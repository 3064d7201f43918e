package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.videogo.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public final class AppManagerFileNameGenerator extends Md5FileNameGenerator {
    final AppManager appManager;

    public AppManagerFileNameGenerator(final AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public final synchronized String generate(String imageUri) {
        String fileId = Uri.parse(imageUri).getQueryParameter("fileId");
        return TextUtils.isEmpty(fileId) ? super.generate(imageUri)
                : super.generate(fileId);
    }
}

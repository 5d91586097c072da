/*
 * Media client on the shared BaseClient plumbing; its one operation, updateMediaInfo, returns null
 * and touches neither the binder nor the proxy.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_new;

import android.content.Context;
import android.media.MediaMetadata;

import com.hihonor.mcs.connect.api.media.MediaClient;
import com.hihonor.mcs.connect.task.Task;

import dorlerel.dorlerel.honor_if.dorlerel.BaseClient;

public class MediaClientImpl extends BaseClient implements MediaClient {
    public static volatile MediaClientImpl instance;

    public MediaClientImpl(Context context) {
        super(context);
    }

    @Override
    public Task<Void> updateMediaInfo(MediaMetadata metadata) {
        return null;
    }
}

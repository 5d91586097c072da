// Stand-in for the app's servers (see StandIn): the media host's upload (pictures, crops,
// recordings, the account's avatar), stored by name and size, answered with the stored file's
// address; and reports (a topic, reply or live message reported for a reason), stored as sent.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UploadApi implements StandIn.Api {
    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // A multipart form: the file part (upfile) and plain fields (t, lastTime, ...).
        s.on("v1/upload.php", r -> store(st, r));
        // The account page's avatar: stored as any upload, and the signed-in user's picture.
        s.on("v1/uploadAvatar.php", r -> {
            JsonObject user = r.needUser();
            String url = store(st, r);
            user.addProperty("imgPath", url);
            return url;
        });
    }

    private static String store(Store st, Req r) {
        String type = r.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw new StandIn.Fail("1301", "没有文件");
        }
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        JsonObject upload = new JsonObject();
        for (String part : body.split("--" + type.substring(b + 9).replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = PART.matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (m.group(2) != null) {
                upload.addProperty("name", m.group(2));
                upload.addProperty("size", content.length());
            } else {
                upload.addProperty(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (!upload.has("name") || upload.get("size").getAsInt() == 0) {
            throw new StandIn.Fail("1301", "没有文件");
        }
        st.add("uploads", upload);
        String name = upload.get("name").getAsString();
        String url = "https://img.media.example/u/" + upload.get("id").getAsString() + name.substring(Math.max(0, name.lastIndexOf('.')));
        upload.addProperty("url", url);
        return url;
    }
}

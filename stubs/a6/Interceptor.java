// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package a6;

import q2.Options;
import s2.Resource;

public interface Interceptor {
    Resource transform(Resource resource, Options options);
}

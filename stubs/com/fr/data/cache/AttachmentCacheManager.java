// Stand-in for the core library's cache of uploaded attachments, keyed by session id.
package com.fr.data.cache;

import com.fr.cache.Attachment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AttachmentCacheManager {
    private static final Map<String, Attachment> CACHE = new ConcurrentHashMap<String, Attachment>();

    public static void putAttachment(String id, Attachment attachment) {
        CACHE.put(id, attachment);
    }

    // null when nothing is cached under the id
    public static Attachment getAttachment(String id) {
        return CACHE.get(id);
    }
}
